/*
 * Drives the real backup dialog end to end. startDialog starts the program once, finds the showing
 * GuiBackupDialog and records the event state of every backup action. Before each test, setUp
 * rebuilds the data folder and the aza100.messung table with one row, and a DialogRobot answers
 * file choosers and message boxes. The backup and restore helpers click through the dialog like a
 * user, queueing the file to choose first. The tests then inspect the ZIP, the database, the
 * restored files and the recorded events, all sharing one dialog and the local server.
 */
package View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Model.BackupAction;
import Model.Pfade;
import Model.Properties.ProgramProperties;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The backup dialog as View.Start opens it, run against the MariaDB server on this machine
 * (root/root) with mysqldump and mysql reached through the cmd stand-in in stubs/.
 */
public class BackupDialogTest {

    private static File home;
    private static File data;
    private static GuiBackupDialog dialog;
    /**
     * A synchronized list, since the listener may add to it from a thread other than the one
     * running the test.
     */
    private static final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
    private DialogRobot robot;

    @BeforeClass
    public static void startDialog() throws Exception {
        home = Files.createTempDirectory("home").toFile();
        data = new File(home, "FastGmbh");
        // Both properties are set before Start.main, so the program started there sees the
        // temporary home from its first read.
        System.setProperty("user.home", home.getPath());
        System.setProperty("MySQLServerPath", "/usr/bin");
        Start.main(new String[0]);
        // Start.main returns with the dialog open; the last showing GuiBackupDialog among all
        // windows is taken.
        for (Window window : Window.getWindows()) {
            if (window instanceof GuiBackupDialog && window.isShowing()) {
                dialog = (GuiBackupDialog) window;
            }
        }
        dialog.setBackupActionListener(e -> events.add(e.getEventState()));
    }

    @Before
    public void setUp() throws Exception {
        robot = new DialogRobot();
        events.clear();
        // Set again here because backupErrorPaths points the path at a folder that does not exist.
        Pfade.getInstance().setsqlServerPfad("/usr/bin");
        new File(data, "projekt").mkdirs();
        write(new File(data, "projekt/daten.txt"), "Messdaten");
        // Both paths lie inside an old home's data folder, so a restore is expected to rewrite
        // them to the current data folder.
        write(new File(data, "projekt/projekt.fls"),
              "Pojectpath=/home/alt/FastGmbh/Projekt2\nProjectGpsFile=/home/alt/FastGmbh/Projekt2/Karte.gps\n");
        write(new File(data, "AZA.properties"),
              "Currentprojectpath=/home/alt/FastGmbh/Projekt2\nMySQLServerPath=/usr/bin\n");
        try (Connection con = connect(); Statement st = con.createStatement()) {
            st.executeUpdate("CREATE DATABASE IF NOT EXISTS aza100");
            st.executeUpdate("CREATE TABLE IF NOT EXISTS aza100.messung (id INT PRIMARY KEY, wert VARCHAR(20))");
            // Emptying and refilling the table gives every test exactly one row, id 1 with "eins",
            // whatever a previous test left behind.
            st.executeUpdate("DELETE FROM aza100.messung");
            PreparedStatement insert = con.prepareStatement("INSERT INTO aza100.messung VALUES (?, ?)");
            insert.setInt(1, 1);
            insert.setString(2, "eins");
            insert.executeUpdate();
        }
    }

    @After
    public void tearDown() {
        robot.stopAnswering();
    }

    @Test
    public void startOpensTheDialogWithLogoAndBothButtons() throws Exception {
        assertTrue(dialog.isShowing());
        assertTrue(DialogRobot.find(dialog, JLabel.class).getIcon().getIconWidth() > 0);
        assertTrue(DialogRobot.findButton(dialog, "Backup").isEnabled());
        assertTrue(DialogRobot.findButton(dialog, "Restore").isEnabled());

        DialogRobot.click(dialog, "Backup");
        JButton auswahl = (JButton) DialogRobot.findButton(dialog, "...");
        // Converted to dialog coordinates, the chooser button's bounds must lie fully inside the
        // dialog, so the button is not cut off on the backup panel.
        Rectangle bereich = SwingUtilities.convertRectangle(auswahl.getParent(), auswahl.getBounds(), dialog);
        assertTrue(new Rectangle(dialog.getSize()).contains(bereich));
        DialogRobot.click(dialog, "Zurück");
    }

    @Test
    public void backupZipsDumpInfoFileAndDataFolder() throws Exception {
        File zip = backup(dialog);

        try (ZipFile archive = new ZipFile(zip)) {
            assertTrue(new String(archive.getInputStream(archive.getEntry("FastGmbh/Backup.sql")).readAllBytes(),
                                  StandardCharsets.UTF_8).contains("eins"));
            assertTrue(new String(archive.getInputStream(archive.getEntry("FastGmbh/Backupinfo.biz")).readAllBytes(),
                                  StandardCharsets.UTF_8).startsWith("aza100-Version: 2.0.6.33"));
            assertTrue(archive.getEntry("FastGmbh/projekt/daten.txt") != null);
        }
        // The file name, read from the text field before the start, holds the schema and version
        // around a middle part this test does not check.
        assertTrue(zip.getName().startsWith("Backup_aza100_") && zip.getName().endsWith("_Ver. 2.0.6.33.zip"));
        // After the backup the working files are gone from the data folder, and exactly one
        // finished event was sent.
        assertFalse(new File(data, "Backup.sql").exists());
        assertFalse(new File(data, "Backupinfo.biz").exists());
        assertEquals(Collections.singletonList(BackupAction.BACKUP_FINISHED_EVENT), events);
    }

    @Test
    public void backupErrorPaths() throws Exception {
        GuiBackupDialog wrongPassword = new GuiBackupDialog("aza100", "root", "falsch", "2.0.6.33");
        wrongPassword.showDialog();
        DialogRobot.click(wrongPassword, "Backup");
        // Starting without a chosen location only shows a hint; with the location chosen, the
        // wrong password makes the backup fail and leaves the target folder empty.
        DialogRobot.click(wrongPassword, "Start Backup");
        assertTrue(robot.waitForMessage("Bitte zuerst Speicherort für Backupdatei festlegen"));

        File folder = Files.createTempDirectory("backup").toFile();
        robot.files.add(folder);
        DialogRobot.click(wrongPassword, "...");
        DialogRobot.click(wrongPassword, "Start Backup");
        assertTrue(robot.waitForMessage("Fehler beim Backup erstellen"));
        assertEquals(0, folder.list().length);

        // No mysqladmin and mysqldump there: the version stays open and the dump fails.
        Pfade.getInstance().setsqlServerPfad("/nicht/da");
        // Cleared so that the next wait cannot match the message left over from the attempt
        // before.
        robot.messages.clear();
        DialogRobot.click(wrongPassword, "Start Backup");
        assertTrue(robot.waitForMessage("Fehler beim Backup erstellen"));
        wrongPassword.dispose();

        // mysqldump writes its head, then ends with an error for a schema that isn't there.
        GuiBackupDialog unknownSchema = new GuiBackupDialog("aza_fehlt", "root", "root", "2.0.6.33");
        unknownSchema.showDialog();
        robot.messages.clear();
        Pfade.getInstance().setsqlServerPfad("/usr/bin");
        robot.files.add(folder);
        DialogRobot.click(unknownSchema, "Backup");
        DialogRobot.click(unknownSchema, "...");
        DialogRobot.click(unknownSchema, "Start Backup");
        assertTrue(robot.waitForMessage("Fehler beim Backup erstellen"));
        // Even though mysqldump already wrote output, no archive is left in the folder.
        assertEquals(0, folder.list().length);
        unknownSchema.dispose();
    }

    @Test
    public void restoreBringsBackDatabaseAndFilesAndRelocatesPaths() throws Exception {
        File zip = backup(dialog);
        try (Connection con = connect(); Statement st = con.createStatement()) {
            // Dropping the schema and changing a file ensure the checks below see restored state,
            // not what stayed in place.
            st.executeUpdate("DROP DATABASE aza100");
        }
        write(new File(data, "projekt/daten.txt"), "geändert");
        events.clear();

        restore(dialog, zip);
        assertTrue(robot.waitForMessage("Restore beendet"));

        try (Connection con = connect(); Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT wert FROM aza100.messung")) {
            assertTrue(rs.next());
            assertEquals("eins", rs.getString(1));
        }
        assertEquals("Messdaten", new String(Files.readAllBytes(new File(data, "projekt/daten.txt").toPath()),
                                               StandardCharsets.UTF_8));
        Properties fls = new Properties();
        fls.load(Files.newBufferedReader(new File(data, "projekt/projekt.fls").toPath()));
        // Both paths that lay under the old data folder now start with the current one, and the
        // in-memory program setting was rewritten the same way.
        assertEquals(data.getPath() + "/Projekt2", fls.getProperty("Pojectpath"));
        assertEquals(data.getPath() + "/Projekt2/Karte.gps", fls.getProperty("ProjectGpsFile"));
        assertEquals(data.getPath() + "/Projekt2",
                     ProgramProperties.getInstance().getProperty("Currentprojectpath"));
        // The dump extracted for the restore is removed again, and only one restore-finished event
        // is sent.
        assertFalse(new File(data, "Backup.sql").exists());
        assertEquals(Collections.singletonList(BackupAction.RESTORE_FINISHED_EVENT), events);
    }

    @Test
    public void restoreErrorPaths() throws Exception {
        File zip = backup(dialog);
        GuiBackupDialog wrongPassword = new GuiBackupDialog("aza100", "root", "falsch", "2.0.6.33");
        wrongPassword.showDialog();
        DialogRobot.click(wrongPassword, "Restore");
        // Without a chosen backup file the restore shows a hint; with the file chosen, the wrong
        // password yields the login message.
        DialogRobot.click(wrongPassword, "Start Restore");
        assertTrue(robot.waitForMessage("Bitte zuerst Backupdatei auswählen"));

        robot.files.add(zip);
        DialogRobot.click(wrongPassword, "...");
        DialogRobot.click(wrongPassword, "Start Restore");
        assertTrue(robot.waitForMessage("Fehler ! Bitte Benutzername und Passwort überprüfen"));

        // With the host's own texts the dialog is unlocked and cleared the same way.
        wrongPassword.setmsgRestoreFinish("Wiederherstellung beendet");
        wrongPassword.setMsgInvalidUser("Anmeldung abgelehnt");
        DialogRobot.click(wrongPassword, "Start Restore");
        assertTrue(robot.waitForMessage("Anmeldung abgelehnt"));
        assertTrue(DialogRobot.findButton(wrongPassword, "Start Restore").isEnabled());
        assertFalse(new File(data, "Backup.sql").exists());
        wrongPassword.dispose();

        GuiBackupDialog otherSchema = new GuiBackupDialog("drulo", "root", "root", "2.0.6.33");
        otherSchema.showDialog();
        // A backup of aza100 restored through a dialog for schema drulo is stopped by the schema
        // check on the info file.
        restore(otherSchema, zip);
        assertTrue(robot.waitForMessage("anderen Datenbank"));
        otherSchema.dispose();
    }

    @Test
    public void choosersReopenInTheLastChosenFolder() throws Exception {
        File zip = backup(dialog);
        robot.chooserFolders.clear();
        DialogRobot.click(dialog, "Restore");
        DialogRobot.click(dialog, "...");
        // The restore chooser opens in the folder where the backup was last saved, so both
        // choosers share the last chosen path.
        assertEquals(zip.getParentFile(), robot.chooserFolders.get(0));
        DialogRobot.click(dialog, "Zurück");
    }

    /**
     * Queues a fresh folder for the chooser, reads the proposed archive path from the text field
     * and starts the backup. The start button must be disabled while the backup runs, and the
     * helper returns once the success message was shown.
     */
    private File backup(GuiBackupDialog backupDialog) throws Exception {
        File folder = Files.createTempDirectory("backup").toFile();
        robot.files.add(folder);
        DialogRobot.click(backupDialog, "Backup");
        DialogRobot.click(backupDialog, "...");
        File zip = new File(DialogRobot.find(backupDialog, JTextField.class).getText());
        DialogRobot.click(backupDialog, "Start Backup");
        assertFalse(DialogRobot.findButton(backupDialog, "Start Backup").isEnabled());
        assertTrue(robot.waitForMessage("Backup wurde erstellt"));
        return zip;
    }

    /**
     * Unlike backup, this helper returns without waiting for a result, so each caller waits for
     * the message it expects.
     */
    private void restore(GuiBackupDialog restoreDialog, File zip) throws Exception {
        robot.files.add(zip);
        DialogRobot.click(restoreDialog, "Restore");
        DialogRobot.click(restoreDialog, "...");
        DialogRobot.click(restoreDialog, "Start Restore");
        assertFalse(DialogRobot.findButton(restoreDialog, "Start Restore").isEnabled());
    }

    /**
     * Connects without a default schema, so every statement names aza100 explicitly.
     */
    private static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost/", "root", "root");
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
