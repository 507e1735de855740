/*
 * Walks a directory tree and rewrites the paths stored in settings files so that they point into a
 * folder of the same name under the current user's home, cut at the first occurrence of a fixed
 * folder name (the marker folder). listDir recurses and passes names containing fls to change_fls,
 * and names containing both properties and AZA to change_properties. Each of these loads the file
 * as UTF-8 Properties, rebases path values at the marker folder and saves the result over the same
 * file. change_properties also pushes its values to ProgramProperties, while change_fls changes
 * only the file. Failures are logged, not thrown.
 */
package Model;

import Model.Properties.ProgramProperties;

import interfaces.PropertieConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Properties;

public class ReadDirectory implements PropertieConstants{

    public void listDir(File dir) throws IOException {
            File[] files = dir.listFiles();
            if ( files != null) {
                for (int i = 0; i < files.length; i++) {

                    String fileName = files[i].getName();

                    // Only the name is tested, not the type, so a directory whose name matches is
                    // also handed to the change methods before it is descended into; opening it
                    // then fails with FileNotFoundException, which is logged. One file can match
                    // both the fls and the properties test.
                    if( fileName.contains("fls")){

                        change_fls(files[i].getAbsolutePath());

                    }
                    if( fileName.contains("properties")){

                        if( fileName.contains("Drulo") ){

                        }

                        if( fileName.contains("AZA") ){
                            change_properties(files[i].getAbsolutePath());
                        }
                    }

                    if ( files[i].isDirectory()) {
                            listDir( files[i]);
                    }
                }
            }
    }

    /**
     * Rebases Currentprojectpath and CurrentProjectGpsFile. It then writes the rebased project
     * path to every key containing Path, except MySQLServerPath and BackupPath keys, and to
     * Currentprojectpath, and it writes the GPS path to CurrentProjectGpsFile. Each written key is
     * also passed to ProgramProperties.
     */
    public void change_properties(String filename){

        String seperator = System.getProperty("file.separator");
        String newpath = System.getProperty("user.home");
        String newProjectPfad = "";
        String newGPSPfad = "";

        Properties defaults = new Properties();

        try{

            loadFile(defaults, filename);

            String Projectpfad = defaults.getProperty("Currentprojectpath");
            
            // A missing value stays null here and becomes an empty string only when the key loop
            // below writes it to some key.
            if( Projectpfad != null && !Projectpfad.equalsIgnoreCase("")){

                // FastGmbh is found case-insensitively in a lower-cased copy; the path itself
                // keeps its case.
                String lowerCasePfad = Projectpfad.toLowerCase();

                if( lowerCasePfad.contains("FastGmbh".toLowerCase()) ){

                    // Cuts the value so that it starts at the marker folder, keeping everything
                    // after it.
                    newProjectPfad = Projectpfad.substring
                                     (lowerCasePfad.indexOf("FastGmbh".toLowerCase())
                                     ,Projectpfad.length());

                    // Example: d:\old\fastgmbh\proj\a becomes FastGmbh\proj\a, then
                    // <user.home>\FastGmbh\proj\a. If nothing follows fastgmbh, the path becomes
                    // <user.home>\FastGmbh.
                    String newFileName = "FastGmbh" + (newProjectPfad.indexOf(seperator) < 0 ? "" :
                                         newProjectPfad.substring(newProjectPfad.indexOf(seperator)
                                                                 ,newProjectPfad.length()));

                    Projectpfad = newpath + seperator + newFileName;
                }
            }
            
            // The same rebasing as above, applied to the GPS file value.
            String gpsProjectPfad = defaults.getProperty("CurrentProjectGpsFile");
            
            if( gpsProjectPfad != null && !gpsProjectPfad.equalsIgnoreCase("")){

                String lowerCasePfad = gpsProjectPfad.toLowerCase();

                if( lowerCasePfad.contains("FastGmbh".toLowerCase()) ){
                    
                    newGPSPfad = gpsProjectPfad.substring
                                     (lowerCasePfad.indexOf("FastGmbh".toLowerCase())
                                     ,gpsProjectPfad.length());

                    String newFileName = "FastGmbh" + (newGPSPfad.indexOf(seperator) < 0 ? "" :
                                         newGPSPfad.substring(newGPSPfad.indexOf(seperator)
                                                                 ,newGPSPfad.length()));

                    gpsProjectPfad = newpath + seperator + newFileName;
                }
            }
            
                
            // setProperty on a key that already exists only replaces its value, so changing values
            // while iterating the key set adds no keys and does not disturb the iterator.
            Iterator<Object> iter = defaults.keySet().iterator();

            while( iter.hasNext() ){
                
                String keyString =(String) iter.next();

                // Every such key gets the rebased project path, not a rebased copy of its own
                // value. Example: a key ExportPath holding e:\y is set to the same <user.home>
                // path as Currentprojectpath.
                if( keyString.contains("Path")){

                    if( !keyString.contains("MySQLServerPath")
                        && !keyString.contains("BackupPath") ){
                        
                        if( Projectpfad == null )
                            Projectpfad = "";

                        defaults.setProperty(keyString,Projectpfad);
                        ProgramProperties.getInstance().setProperty(keyString,Projectpfad);                        
                    }                                        
                }else
                    if( keyString.contains("Currentprojectpath")
                        && !keyString.contains("BackupPath")
                        && !keyString.contains("MySQLServerPath")){
                        
                        if( Projectpfad == null )
                            Projectpfad = "";

                        defaults.setProperty(keyString,Projectpfad);
                        ProgramProperties.getInstance().setProperty(keyString,Projectpfad);
                    }
                
                // Tested apart from the chain above, so a key that matches both a Path test and
                // CurrentProjectGpsFile is written twice and ends up with the GPS value.
                if( keyString.contains("CurrentProjectGpsFile") 
                        && !keyString.contains("MySQLServerPath")
                        && !keyString.contains("BackupPath")){
                    
                    if( gpsProjectPfad == null )
                        gpsProjectPfad = "";
                    
                    defaults.setProperty(keyString,gpsProjectPfad);
                    ProgramProperties.getInstance().setProperty(keyString,gpsProjectPfad);
                }                                              
            }

            // store rewrites the whole file, unchanged entries included, in its own key order and
            // escaping.
            saveFile(defaults, filename);

        } catch (java.io.FileNotFoundException e) {
            ExceptionLogging.getInstance().loggExceptions("ReadDirectory change_properties",e);
        } catch (java.io.IOException e) {
            ExceptionLogging.getInstance().loggExceptions("ReadDirectory change_properties",e);
        }
    }

    /**
     * Rebases Pojectpath and ProjectGpsFile. It then rebases each key containing Path from that
     * key's own value, writes the rebased project path to keys containing Pojectpath and handles
     * keys containing ProjectGpsFile. Nothing goes to ProgramProperties.
     */
    public void change_fls(String filename){

        String seperator = System.getProperty("file.separator");
        String newpath = System.getProperty("user.home");
        String newProjectPfad = "";

        Properties defaults = new Properties();
        String newFileName = "";

        try{

            loadFile(defaults, filename);

            String Projectpfad = defaults.getProperty("Pojectpath");
            
            if( Projectpfad != null && !Projectpfad.equalsIgnoreCase("")){

                String lowerCasePfad = Projectpfad.toLowerCase();

                if( lowerCasePfad.contains("FastGmbh".toLowerCase()) ){

                    newProjectPfad = Projectpfad.substring
                                     (lowerCasePfad.indexOf("FastGmbh".toLowerCase())
                                     ,Projectpfad.length());

                    newFileName = "FastGmbh" + (newProjectPfad.indexOf(seperator) < 0 ? "" :
                                  newProjectPfad.substring(newProjectPfad.indexOf(seperator)
                                                          ,newProjectPfad.length()));

                    Projectpfad = newpath + seperator + newFileName;
                }
                // A path without fastgmbh is kept as it is.
            }
            
            // The same rebasing for ProjectGpsFile; the rebased or unchanged value stays in
            // GPSPath for the key loop.
            String GPSPath = defaults.getProperty("ProjectGpsFile");
            
            if( GPSPath != null && !GPSPath.equalsIgnoreCase("")){

                String lowerCasePfad = GPSPath.toLowerCase();

                if( lowerCasePfad.contains("FastGmbh".toLowerCase()) ){

                    GPSPath = GPSPath.substring
                               (lowerCasePfad.indexOf("FastGmbh".toLowerCase())
                               ,GPSPath.length());

                    newFileName = "FastGmbh" + (GPSPath.indexOf(seperator) < 0 ? "" :
                                  GPSPath.substring(GPSPath.indexOf(seperator)
                                                   ,GPSPath.length()));

                    GPSPath = newpath + seperator + newFileName;
                }
            }

            Iterator<Object> iter = defaults.keySet().iterator();

            while( iter.hasNext() ){

                String keyString =(String) iter.next();

                // Unlike change_properties, each Path key keeps its own value. Example:
                // D:\a\<marker>\b\c becomes <user.home>\<marker>\b\c.
                if( keyString.contains("Path")){
                    // Only a Path value that contains fastgmbh is moved; any other stays.
                    String pfad = defaults.getProperty(keyString);
                    if( pfad.toLowerCase().contains("FastGmbh".toLowerCase()) ){
                        pfad = pfad.substring(pfad.toLowerCase().indexOf("FastGmbh".toLowerCase()),pfad.length());
                        newFileName = "FastGmbh" + (pfad.indexOf(seperator) < 0 ? "" : pfad.substring(pfad.indexOf(seperator),pfad.length()));

                        pfad = newpath + seperator + newFileName;
                    }

                    defaults.setProperty(keyString,pfad);                    
                }
                else if (keyString.contains("Pojectpath"))
                    {
                    defaults.setProperty(keyString,Projectpfad);
                }                

                // If ProjectGpsFile was present, every key containing that name gets its rebased
                // value, unless that value is empty. If it was absent, GPSPath is null and each
                // matching key is rebased from its own value; setting GPSPath back to null at the
                // end keeps the next matching key on this same branch.
                if( keyString.contains("ProjectGpsFile") ){
                    
                    if( GPSPath != null ){
                        if( !GPSPath.equalsIgnoreCase("") )
                            defaults.setProperty(keyString,GPSPath);
                    }else{                        
                        GPSPath = defaults.getProperty(keyString);
                        if( GPSPath.toLowerCase().contains("FastGmbh".toLowerCase()) ){
                            
                            GPSPath = GPSPath.substring(GPSPath.toLowerCase().indexOf("FastGmbh".toLowerCase()),GPSPath.length());
                            newFileName = "FastGmbh" + (GPSPath.indexOf(seperator) < 0 ? "" : GPSPath.substring(GPSPath.indexOf(seperator),GPSPath.length()));
                            GPSPath    = newpath + seperator + newFileName;
                            defaults.setProperty(keyString,GPSPath);
                        }
                        GPSPath = null;
                    }                    
                }             
            }
            
            saveFile(defaults, filename);

        } catch (java.io.FileNotFoundException e) {
            ExceptionLogging.getInstance().loggExceptions("ReadDirectory change_properties",e);
        } catch (java.io.IOException e) {
            ExceptionLogging.getInstance().loggExceptions("ReadDirectory change_properties",e);
        }
    }

    /**
     * Reads through a UTF-8 Reader instead of Properties.load(InputStream), which assumes
     * ISO-8859-1. Try-with-resources closes the file even when parsing fails.
     */
    private void loadFile(Properties propFile,String fileName)throws IOException
    {
        try (BufferedReader inStream = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),"UTF-8"))) {
            propFile.load(inStream);
        }
    }

    /**
     * Writes UTF-8 to match loadFile and replaces the file's contents.
     */
    private void saveFile(Properties propFile,String fileName)throws IOException
    {
        try (BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName),"UTF-8"))) {
            propFile.store(outStream,"");
        }
    }

}
