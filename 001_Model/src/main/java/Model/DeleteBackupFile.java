package Model;

import java.io.File;

/**
 * Loescht die Arbeitsdateien eines Backups, den Dump Backup.sql und die Infodatei Backupinfo.biz,
 * im angegebenen Verzeichnis.
 */
public class DeleteBackupFile {

    /**
     * A missing file is not an error, since the results of delete are ignored.
     */
    public DeleteBackupFile(String dir) {
        new File(dir, "Backup.sql").delete();
        new File(dir, "Backupinfo.biz").delete();
    }
}
