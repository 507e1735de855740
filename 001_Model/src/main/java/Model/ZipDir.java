/*
 * Packs files of a directory tree into one zip archive, choosing them by schema. A schema
 * containing drulo takes drulo, sql and biz files, and one containing aza takes other files except
 * zip files and a fixed set of excluded names. Entry names are the path from the marker folder
 * onward. While scanning, sqlDump records whether a non-empty .sql file was seen, and getsqlDump
 * reports it after createZipFile returns. file and sqlDump are shared fields, so an instance
 * handles one run at a time.
 */
package Model;

import interfaces.ZipCompressionRates;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class ZipDir implements ZipCompressionRates {
    
    private boolean sqlDump;
    private File file;
    
    String seperator = System.getProperty("file.separator");

    /**
     * Kompress goes to ZipOutputStream.setLevel, so it must be 0 to 9, or -1 for the default
     * level, or IllegalArgumentException follows. The two schema tests are case-sensitive and can
     * both match, which adds both file sets to the same archive.
     */
    public void createZipFile (String dir,
                               String zipFileName,int Kompress,String schema)
    throws IOException {

        // Reset on each call, so getsqlDump reflects only this archive.
        sqlDump = false;

        File dirZip = new File(dir);

        try (ZipOutputStream zipOut = new ZipOutputStream(
                                         new FileOutputStream(zipFileName))) {

            zipOut.setLevel(Kompress);

            if( schema.contains("drulo") ){
                zipDruloFiles(dirZip, zipOut);
            }
        
            if( schema.contains("aza") ){
                zipAZAFiles(dirZip, zipOut);
            }

        }
            
    }

    /**
     * Adds drulo, sql and biz files; a file matching several checks is added once, since a
     * second entry of the same name is refused and skipped.
     */
    public void zipDruloFiles(File dirZip,ZipOutputStream zipOut)
    throws IOException{

        String fileName = "";
        String newFileName = "";

        byte[] buf = new byte[4096];

        File[] fileArray = dirZip.listFiles();

        for ( int i=0; i < fileArray.length; i++){

            file = fileArray[i];
            fileName = file.getAbsolutePath();

            if( fileName.toLowerCase().contains("drulo") && file.isFile() ){

                FileInputStream inFile = new FileInputStream(file);

                if( fileName.contains("FastGmbh")){

                    fileName = fileName.substring
                               (fileName.indexOf("FastGmbh"),fileName.length());

                    newFileName = "FastGmbh" +
                                  fileName.substring(fileName.indexOf(seperator), fileName.length());
                }
                try{
                    zipOut.putNextEntry(
                                        new ZipEntry(newFileName));

                    int len;
                    while((len = inFile.read(buf)) > 0) {
                        zipOut.write(buf,0,len);
                    }
                }catch(ZipException ez){
                    ez.printStackTrace();
                }finally{
                    inFile.close();
                }
            }

            // fileName may be shortened by the branch above, so the file itself is opened.
            if( fileName.toLowerCase().contains("sql") && file.isFile() ){

                FileInputStream inFile = new FileInputStream(file);

                if( fileName.contains("FastGmbh")){

                    fileName = fileName.substring
                               (fileName.indexOf("FastGmbh"),fileName.length());

                    newFileName = "FastGmbh" +
                                  fileName.substring(fileName.indexOf(seperator), fileName.length());
                }
                try{
                    zipOut.putNextEntry(
                                        new ZipEntry(newFileName));

                    int len;
                    while((len = inFile.read(buf)) > 0) {
                        zipOut.write(buf,0,len);
                    }
                }catch(ZipException ez){
                    ez.printStackTrace();
                }finally{
                    inFile.close();
                }
            }
            // Checked for every item, and case-sensitively: a non-empty item ending in lower-case
            // .sql sets the flag even if it was not added.
            if( fileName.endsWith(".sql") && file.length() > 0){
                sqlDump = true;
            }

            if( fileName.toLowerCase().contains("biz") && file.isFile() ){

                FileInputStream inFile = new FileInputStream(file);

                if( fileName.contains("FastGmbh")){

                    fileName = fileName.substring
                               (fileName.indexOf("FastGmbh"),fileName.length());

                    newFileName = "FastGmbh" +
                                  fileName.substring(fileName.indexOf(seperator), fileName.length());
                }
                try{
                    zipOut.putNextEntry(
                                        new ZipEntry(newFileName));

                    int len;
                    while((len = inFile.read(buf)) > 0) {
                        zipOut.write(buf,0,len);
                    }
                }catch(ZipException ez){
                    ez.printStackTrace();
                }finally{
                    inFile.close();
                }
            }

            // The recursion reuses zipOut and overwrites the shared file field, but the next pass
            // of this loop sets file again from fileArray.
            if (fileArray[i].isDirectory()) {
                zipDruloFiles( fileArray[i], zipOut);
            }
        }

    }

    public void zipAZAFiles(File dirZip,ZipOutputStream zipOut)
    throws IOException{

        byte[] buf = new byte[4096];
        File[] fileArray;

        fileArray = dirZip.listFiles();

        String fileName="";
        String newFileName = "";

        for ( int i=0; i<fileArray.length; i++) {

            file = fileArray[i];
            fileName = file.getAbsolutePath();

            // Tested before the exclusion filter, so a dump in an excluded path still sets the
            // flag.
            if( fileName.endsWith(".sql") && file.length() > 0 ){
                sqlDump = true;
            }
            
            // Exclusion looks at the whole absolute path, so an excluded word in any parent folder
            // name skips that whole branch. The .zip test is case-sensitive; the name tests are
            // not.
            if( !(fileName.endsWith(".zip") || fileName.toLowerCase().contains("drulo") ||
                    fileName.toLowerCase().contains("korrelator") || 
                    fileName.toLowerCase().contains("azsms") || 
                    fileName.toLowerCase().contains("lokal300") ||
                    fileName.toLowerCase().contains("krk") ) ){

                if (fileArray[i].isDirectory()) {
                    zipAZAFiles( fileArray[i], zipOut);
                }else{

                    BufferedInputStream inFile =
                        new BufferedInputStream(
                                                new FileInputStream(fileName));

                    if( fileName.contains("FastGmbh")){

                        fileName = fileName.substring
                                   (fileName.indexOf("FastGmbh"),fileName.length());

                        newFileName = "FastGmbh" +
                                      fileName.substring(fileName.indexOf(seperator), fileName.length());
                    }

                    // Thumbs.db files are opened and then only closed, never added.
                    if( !newFileName.contains("Thumbs.db")){
                        
                        try{
                            zipOut.putNextEntry(
                                                new ZipEntry(newFileName));
                        }catch(ZipException ez){
                            ExceptionLogging.getInstance().loggExceptions("zipAZAFiles",ez);
                        }
                        
                        int len;
                        while((len = inFile.read(buf)) > 0) {
                            zipOut.write(buf,0,len);
                        }
                        inFile.close();
                    }else{
                        inFile.close();
                    }
                }
            }
        }
        
    }
    
    /**
     * Meaningful only after createZipFile has run.
     */
    public boolean getsqlDump(){
        return sqlDump;
    }
}
