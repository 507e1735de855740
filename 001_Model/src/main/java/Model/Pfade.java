/*
 * Keeps four path strings in public static fields, reached through a lazily created singleton. Its
 * setters and getters read and write those same fields, so every caller shares one copy and the
 * fields can also be used directly; each is null until set.
 */
package Model;

import java.io.IOException;

public class Pfade{

    private static Pfade instance;

    public static String sqlServerPfad;
    public static String backupPfad;
    public static String backupVerzeichniss;
    public static String dbScriptPfad;

    private Pfade() throws java.io.IOException {
    }

    /**
     * Synchronized, so two first calls at the same time still create only one instance.
     */
    public static synchronized Pfade getInstance(){
        if(instance == null){
            try {
                instance = new Pfade();
            }
            catch (IOException ex) {
            }
        }
        return instance;
    }

    public void setsqlServerPfad(String path){
        sqlServerPfad = path;
    }

    public void setbackupPfad(String path){
        backupPfad = path;
    }

    public void setbackupVerzeichniss(String path){
        backupVerzeichniss = path;
    }

    public void setdbScriptPfad(String path){
        dbScriptPfad = path;
    }

    public String getsqlServerPfad(){
        return sqlServerPfad;
    }

    public String getbackupPfad(){
        return backupPfad;
    }

    public String getbackupVerzeichniss(){
        return backupVerzeichniss;
    }

    public String getdbScriptPfad(){
        return dbScriptPfad;
    }
}
