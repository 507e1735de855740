/*
 * The constructor does all the work: it writes a four-line info file in a fixed subfolder of the
 * user's home folder, holding the schema with the program version, today's date, the current time
 * and the SQL server version. If the file cannot be opened, a Swing error dialog is shown and the
 * constructor returns without throwing. A write that fails still ends in IOException, after the
 * writer is closed.
 */
package Model;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class CreateInfoFile
{
    
    public CreateInfoFile(String prog_Version, String schema, String sqlVersion)
    throws IOException
    {
        SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat time = new SimpleDateFormat("HH-mm-ss");
        String zeit = time.format(new Date());
        String datum = date.format(new Date());
        // The folder must already exist.
        String seperator = System.getProperty("file.separator");
        String filename = System.getProperty("user.home") + seperator +
                          "FastGmbh" +
                          seperator + "Backupinfo.biz";
        FileWriter fw = null;
        try
        {
            fw = new FileWriter(filename);
        }catch (IOException ex)
        {
            JOptionPane.showMessageDialog(null,"Fehler in der Verzeichnissanagabe",
                                   "Fehler",JOptionPane.ERROR_MESSAGE);
            return;
        }

        try
        {
            fw.write(schema+"-Version: " + prog_Version);
            fw.write("\r\n");
            fw.write("Datum: " + datum);
            fw.write("\r\n");
            fw.write("Uhrzeit: " + zeit);
            fw.write("\r\n");
            // The last line gets no line break.
            fw.write("SQLServerVer: " + sqlVersion);
        }finally
        {
            fw.close();
        }
    }
}
