/*
 * Tests UnzipFolder against small archives built on the fly, with a DialogRobot thread answering
 * the error dialogs and recording their texts. One test checks each rejection reason and that
 * nothing is extracted. The other checks that an existing .properties file survives extraction
 * until deleteProperties is set.
 */
package Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import View.DialogRobot;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UnzipFolderTest {

    /**
     * The robot starts in this field initializer, so it runs from construction on; tearDown stops
     * it so that later tests get no stray answers.
     */
    private final DialogRobot robot = new DialogRobot();
    private File target;

    @Before
    public void setUp() throws Exception {
        target = Files.createTempDirectory("restore").toFile();
    }

    @After
    public void tearDown() {
        robot.stopAnswering();
    }

    @Test
    public void rejectsArchivesThatAreNoBackupOfThisSchemaAndVersion() throws Exception {
        // An archive with no info file, one for another schema, one for another version and a
        // missing file each leave zipOK false and show their matching message.
        assertRejected(zip("FastGmbh/daten.txt", "x"), "keine gültige Backupdatei");
        assertRejected(zip("FastGmbh/Backupinfo.biz", "drulo-Version: 2.0\r\nDatum: 01.01.2020"),
                       "anderen Datenbank");
        assertRejected(zip("FastGmbh/Backupinfo.biz", "aza100-Version: 1.9\r\nDatum: 01.01.2020"),
                       "anderen Programmversion");
        // The missing archive makes ZipFile throw, so the IOException path shows the same text as
        // an archive without an info file.
        assertRejected(new File(target, "fehlt.zip"), "keine gültige Backupdatei");
        assertFalse(new File(target, "FastGmbh").exists());
    }

    @Test
    public void keepsAnExistingPropertiesFileUnlessAskedToReplaceIt() throws Exception {
        File zip = zip("FastGmbh/Backupinfo.biz", "aza100-Version: 2.0\r\nDatum: 01.01.2020",
                       "FastGmbh/AZA.properties", "alt=nein", "FastGmbh/projekt/daten.txt", "daten");
        File properties = new File(target, "FastGmbh/AZA.properties");
        properties.getParentFile().mkdirs();
        Files.write(properties.toPath(), "vorhanden=ja".getBytes(StandardCharsets.UTF_8));

        // Passing nulls selects the built-in messages, which are the texts that assertRejected
        // matches against.
        UnzipFolder unzip = new UnzipFolder(null, null, null, null, null, null);
        unzip.checkzipfile(zip.getPath(), target.getPath(), "2.0", "aza100");
        assertTrue(unzip.zipOK);
        // The properties file written before extraction is kept, while the new project file is
        // still extracted next to it.
        assertEquals("vorhanden=ja", read(properties));
        assertEquals("daten", read(new File(target, "FastGmbh/projekt/daten.txt")));

        unzip.setDeleteProperties(true);
        unzip.checkzipfile(zip.getPath(), target.getPath(), "2.0", "aza100");
        assertEquals("alt=nein", read(properties));
    }

    private void assertRejected(File zip, String message) throws Exception {
        UnzipFolder unzip = new UnzipFolder(null, null, null, null, null, null);
        unzip.checkzipfile(zip.getPath(), target.getPath(), "2.0", "aza100");
        assertFalse(unzip.zipOK);
        assertTrue(robot.waitForMessage(message));
    }

    /**
     * Arguments come as name/text pairs, so an odd count fails on the missing text.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File zip = File.createTempFile("backup", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
