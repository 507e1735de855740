/*
 * Builds data folders of small files under a temporary home, zips them with ZipDir.createZipFile
 * for a given schema and compares the sorted entry names. The expected lists show which files are
 * left out and that each entry is stored under the data folder's name.
 */
package Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;

public class ZipDirTest {

    @Test
    public void zipsTheDataFolderWithoutArchivesOtherProductsAndThumbs() throws Exception {
        File data = dataFolder("Backup.sql", "projekt/karte.jpg", "projekt/Thumbs.db", "alt.zip",
                               "drulo/daten.txt", "korrelator.txt");
        File zip = File.createTempFile("backup", ".zip");
        ZipDir zipDir = new ZipDir();
        zipDir.createZipFile(data.getPath(), zip.getPath(), 0, "aza100");

        // Of six files only Backup.sql and the jpg remain: for schema aza100 the zip archive,
        // Thumbs.db, the drulo folder and korrelator.txt are all left out.
        assertEquals(List.of("FastGmbh/Backup.sql", "FastGmbh/projekt/karte.jpg"), names(zip));
        assertTrue(zipDir.getsqlDump());

        // Emptying Backup.sql makes getsqlDump report false on the next run, so the flag follows
        // whether the dump has content.
        Files.write(new File(data, "Backup.sql").toPath(), new byte[0]);
        zipDir.createZipFile(data.getPath(), zip.getPath(), 0, "aza100");
        assertFalse(zipDir.getsqlDump());
    }

    @Test
    public void zipsEachDruloFileOnceAndPassesOverFoldersNamedLikeThem() throws Exception {
        File data = dataFolder("drulo_Backup.sql", "Backupinfo.biz", "karte.jpg");
        new File(data, "sqlarchiv").mkdirs();
        File zip = File.createTempFile("backup", ".zip");
        new ZipDir().createZipFile(data.getPath(), zip.getPath(), 0, "drulo");

        // With schema drulo, the dump and the info file each appear once, the jpg is left out, and
        // the empty sqlarchiv folder adds no entry.
        assertEquals(List.of("FastGmbh/Backupinfo.biz", "FastGmbh/drulo_Backup.sql"), names(zip));
        try (ZipFile archive = new ZipFile(zip)) {
            assertEquals("inhalt", new String(archive.getInputStream(archive.getEntry("FastGmbh/drulo_Backup.sql"))
                                                  .readAllBytes()));
        }
    }

    private static File dataFolder(String... names) throws Exception {
        File data = new File(Files.createTempDirectory("home").toFile(), "FastGmbh");
        for (String name : names) {
            new File(data, name).getParentFile().mkdirs();
            Files.write(new File(data, name).toPath(), "inhalt".getBytes());
        }
        return data;
    }

    private static List<String> names(File zip) throws Exception {
        List<String> names = new ArrayList<String>();
        try (ZipFile archive = new ZipFile(zip)) {
            archive.stream().forEach(entry -> names.add(entry.getName()));
        }
        Collections.sort(names);
        return names;
    }
}
