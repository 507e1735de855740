/*
 * Checks a backup ZIP and extracts it into a target folder. checkzipfile first scans the entries
 * for one whose name ends in Backupinfo.biz and reads its first line, expected as
 * "<schema>-Version: <version>". It compares both parts with its arguments and, on any mismatch,
 * shows one of three error dialogs and returns. Only after all checks pass does a second pass over
 * the entries write files, so a rejected archive leaves the target untouched. zipOK reports the
 * outcome, and setDeleteProperties decides whether existing .properties files are overwritten.
 */
package Model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

/**
 * Prueft ein Backuparchiv anhand seiner Infodatei Backupinfo.biz und packt es aus.
 */
public class UnzipFolder {

    /**
     * Reset to false at the start of every checkzipfile call and set true only after every entry
     * has been written.
     */
    public boolean zipOK;

    private String  msg1;
    private String  titel1;
    private String  msg2;
    private String  titel2;
    private String  msg3;
    private String  titel3;
    private String  schema;
    private boolean deleteProperties;

    public UnzipFolder(String msg1, String titel1, String msg2, String titel2, String msg3,
                       String titel3) {
        // A null argument falls back to a built-in German text, so callers may pass null for any
        // message or title.
        this.msg1 = msg1 != null ? msg1 : "Die ausgewählte Datei ist keine gültige Backupdatei";
        this.titel1 = titel1 != null ? titel1 : "Fehler";
        this.msg2 = msg2 != null ? msg2 : "Die Backupdatei gehört zu einer anderen Datenbank";
        this.titel2 = titel2 != null ? titel2 : "Fehler";
        this.msg3 = msg3 != null ? msg3
                                 : "Die Backupdatei wurde mit einer anderen Programmversion erstellt";
        this.titel3 = titel3 != null ? titel3 : "Fehler";
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setDeleteProperties(boolean deleteProperties) {
        this.deleteProperties = deleteProperties;
    }

    /**
     * Packt zipFile unter targetDir aus, wenn seine Infodatei "<schema>-Version: <version>" mit
     * beiden uebereinstimmt; sonst bleibt zipOK false und die Meldung wird gezeigt.
     */
    public void checkzipfile(String zipFile, String targetDir, String version, String schema) {
        zipOK = false;
        setSchema(schema);
        try (ZipFile zip = new ZipFile(zipFile)) {
            String info = null;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // If several entries end in Backupinfo.biz, the last one read wins, and only its
                // first line counts.
                if (entry.getName().endsWith("Backupinfo.biz")) {
                    BufferedReader in = new BufferedReader(
                        new InputStreamReader(zip.getInputStream(entry)));
                    info = in.readLine();
                    in.close();
                }
            }
            if (info == null || !info.contains("-Version: ")) {
                JOptionPane.showMessageDialog(null, msg1, titel1, JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Example: "aza100-Version: 2.0" splits at the marker into "aza100", which is compared
            // with the schema, and, after the marker's 10 characters, "2.0", which is compared
            // with version.
            if (!info.substring(0, info.indexOf("-Version: ")).equals(this.schema)) {
                JOptionPane.showMessageDialog(null, msg2, titel2, JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (!info.substring(info.indexOf("-Version: ") + 10).equals(version)) {
                JOptionPane.showMessageDialog(null, msg3, titel3, JOptionPane.ERROR_MESSAGE);
                return;
            }
            byte[] buf = new byte[4096];
            entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(targetDir, entry.getName());
                // Directory entries are not written, because mkdirs on each file creates their
                // folders. An existing .properties file is kept unless setDeleteProperties(true)
                // was called, while one that does not exist yet is always extracted.
                if (entry.isDirectory()
                    || (target.getName().endsWith(".properties") && target.exists()
                        && !deleteProperties)) {
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            }
            zipOK = true;
        } catch (IOException e) {
            ExceptionLogging.getInstance().loggExceptions("UnzipFolder checkzipfile", e);
            JOptionPane.showMessageDialog(null, msg1, titel1, JOptionPane.ERROR_MESSAGE);
        }
    }
}
