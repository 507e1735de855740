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
        File data = new File(Files.createTempDirectory("home").toFile(), "FastGmbh");
        for (String name : new String[] { "Backup.sql", "projekt/karte.jpg", "projekt/Thumbs.db", "alt.zip",
                                          "drulo/daten.txt", "korrelator.txt" }) {
            new File(data, name).getParentFile().mkdirs();
            Files.write(new File(data, name).toPath(), "inhalt".getBytes());
        }
        File zip = File.createTempFile("backup", ".zip");
        ZipDir zipDir = new ZipDir();
        zipDir.createZipFile(data.getPath(), zip.getPath(), 0, "aza100");

        List<String> names = new ArrayList<String>();
        try (ZipFile archive = new ZipFile(zip)) {
            archive.stream().forEach(entry -> names.add(entry.getName()));
        }
        Collections.sort(names);
        assertEquals(List.of("FastGmbh/Backup.sql", "FastGmbh/projekt/karte.jpg"), names);
        assertTrue(zipDir.getsqlDump());

        Files.write(new File(data, "Backup.sql").toPath(), new byte[0]);
        zipDir.createZipFile(data.getPath(), zip.getPath(), 0, "aza100");
        assertFalse(zipDir.getsqlDump());
    }
}
