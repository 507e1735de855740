package Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class GetSQLServerVersion {

    private String sqlServerPfad;

    public GetSQLServerVersion(String sqlServerPfad) {
        this.sqlServerPfad = sqlServerPfad;
    }

    /**
     * Runs mysqladmin -V and cuts the version text from its output.
     */
    public String getSQLVersion(){

        String cmdAntwort = "";

        // The quoted form is kept apart from the stored path, so every call quotes it once.
        String sqlServerPfad = formathPath(this.sqlServerPfad);


        String versionCommand = "cmd /c " + sqlServerPfad + System.getProperty("file.separator") + "mysqladmin -V";

        try {
            Process process = Runtime.getRuntime().exec (versionCommand);

            BufferedReader in = new BufferedReader( new InputStreamReader(process.getInputStream()));

            String input;

            // Lines are joined without separators.
            while( (input = in.readLine()) != null )
                cmdAntwort = (cmdAntwort+input);
            in.close();

        }
        catch (IOException e) { ExceptionLogging.getInstance().loggExceptions("GetSQLServerVersion getSQLVersion",e)
        ; }

        // Takes from the last "ver" up to the first ", ". If either is missing, or the comma comes
        // first, the whole output is returned.
        int indexVer = cmdAntwort.toLowerCase().lastIndexOf("ver");
        int endIndexDistrib = cmdAntwort.toLowerCase().indexOf(", ");

        if( indexVer >= 0 && endIndexDistrib > indexVer )
            cmdAntwort = cmdAntwort.substring(indexVer,endIndexDistrib);

        return cmdAntwort;
        
    }

    // Quotes every path segment that contains a space, for use on the cmd line
    private String formathPath(String path){

        String seperator = System.getProperty("file.separator");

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

}
