/*
 * Builds a temporary home whose data folder holds two .fls files and AZA.properties, runs
 * ReadDirectory.listDir over it and checks which stored paths were rewritten.
 */
package Model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The rewriting of stored paths that the restore runs over the data folder in user.home.
 */
public class ReadDirectoryTest {

    @Test
    public void keepsPathsOutsideTheDataFolderAndMovesTheDataFolderItself() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // Redirecting user.home makes the code under test treat the temporary folder as home; the
        // property stays changed for the rest of the JVM.
        System.setProperty("user.home", home.getPath());
        File data = new File(home, "FastGmbh");
        new File(data, "Projekt3").mkdirs();
        write(new File(data, "Projekt3/Projekt.fls"),
              "Pojectpath=/home/alt/FastGmbh/Projekt3\nProjectGpsFile=/mnt/karten/Karte.gps\nExportPath=/mnt/export\n");
        write(new File(data, "fremd.fls"), "Pojectpath=/mnt/fremd\n");
        write(new File(data, "AZA.properties"), "Currentprojectpath=/home/alt/FastGmbh\n");

        new ReadDirectory().listDir(data);

        Properties fls = load(new File(data, "Projekt3/Projekt.fls"));
        // Only a path under an old data folder is rewritten: its old prefix is replaced by the
        // current data folder, so .../Projekt3 becomes <data>/Projekt3. The paths under /mnt stay
        // as written, and the setting in AZA.properties is moved the same way.
        assertEquals(data.getPath() + "/Projekt3", fls.getProperty("Pojectpath"));
        assertEquals("/mnt/karten/Karte.gps", fls.getProperty("ProjectGpsFile"));
        assertEquals("/mnt/export", fls.getProperty("ExportPath"));
        assertEquals("/mnt/fremd", load(new File(data, "fremd.fls")).getProperty("Pojectpath"));
        assertEquals(data.getPath(), load(new File(data, "AZA.properties")).getProperty("Currentprojectpath"));
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            properties.load(in);
        }
        return properties;
    }
}
