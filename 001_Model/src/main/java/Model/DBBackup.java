/*
 * Builds Windows cmd command lines that run the MySQL command-line tools from a given server
 * folder, either dumping a schema to a file or reading a file back into a schema. Both paths go
 * through formathPath first, and the dump file is joined on through cmd redirection. startBackup
 * reports success from the process exit code, while startRestore waits for the process and returns
 * nothing. I/O and interruption failures go to ExceptionLogging.
 */
package Model;

import java.io.IOException;
import java.util.StringTokenizer;


public class DBBackup{

    // Quotes every path segment that contains a space, for use on the cmd line
    private String formathPath(String path){

        String seperator = System.getProperty("file.separator");
        // Separators count as delimiters, so the empty segments that doubled separators make
        // disappear, and a leading separator is dropped here and put back on the return line.
        // Example on Windows: C:\Program Files\MySQL\bin becomes C:\"Program Files"\MySQL\bin.
        StringTokenizer st = new StringTokenizer(path,seperator);

        String newString = "";

        while( st.hasMoreTokens() ){

            String temp = st.nextToken();

            if( temp.contains(" ") ){

                if( newString.equals("") ){
                    newString = '"'+temp+'"';
                }else{
                    newString = newString + seperator + '"' + temp + '"';
                }
            }else{
                if( newString.equals("") ){
                    newString = temp;
                }else{
                    newString = newString + seperator + temp;
                }
            }
        }
        return path.startsWith(seperator) ? seperator + newString : newString;
    }

    /**
     * Runs mysqldump through cmd and blocks until it ends; returns false when it could not be run
     * or ended with an error.
     */
    public boolean startBackup( String SQLServerPfad,String user,String pass,
                            String Pfad, String schema){

        Pfad = formathPath(Pfad);
        SQLServerPfad = formathPath( SQLServerPfad);

        StringBuffer buff = new StringBuffer(100);
        // cmd /c is needed because > redirection is a shell feature; Runtime.exec starts no shell,
        // so without cmd the > would reach mysqldump as an argument.
        buff.append("cmd /c ");
        buff.append(SQLServerPfad);
        buff.append(System.getProperty("file.separator") + "mysqldump -u");
        buff.append(user);
        buff.append(" -p");
        buff.append(pass);
        // --hex-blob writes binary columns as hex literals, so the dump stays plain text.
        buff.append(" --hex-blob");
        buff.append(" --default-character-set=utf8");
        buff.append(" --databases ");
        buff.append(schema);
        buff.append(" > ");
        buff.append(Pfad);

        try{
            Process process = Runtime.getRuntime().exec
                                 ( buff.toString());

            return process.waitFor() == 0;
        }catch( IOException e ){
            ExceptionLogging.getInstance().loggExceptions("DBBackup startBackup",e);
        }catch( InterruptedException e ){
            ExceptionLogging.getInstance().loggExceptions("DBBackup startBackup",e);
        }
        return false;
    }

    public void startRestore( String SQLServerPfad,String user,String pass,
                              String Pfad, String schema){

        Pfad = formathPath(Pfad);
        SQLServerPfad = formathPath(SQLServerPfad);

        StringBuffer buff = new StringBuffer(250);
        buff.append("cmd /c ");
        buff.append(SQLServerPfad);
        buff.append(System.getProperty("file.separator") + "mysql -u");
        buff.append(user);
        buff.append(" -p");
        buff.append(pass);
        buff.append(" --default-character-set=utf8 ");
        buff.append(schema);
        buff.append(" < ");
        buff.append(Pfad);

        try{
            Process process = Runtime.getRuntime().exec(buff.toString());
            process.waitFor();
        }catch( IOException e ){
            ExceptionLogging.getInstance().loggExceptions("DBBackup startRestore",e);
        }catch( InterruptedException e ){
            ExceptionLogging.getInstance().loggExceptions("DBBackup startRestore",e);
        }

    }
}
