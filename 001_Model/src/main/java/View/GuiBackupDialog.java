/*
 * Swing dialog that backs up a database schema into a zip file, or restores one from such a zip,
 * by switching a CardLayout between a start card, a backup card and a restore card. The
 * constructors check the schema, user, password and version strings, then jbInit builds every
 * panel and registers the dialog itself as listener for its nine buttons, so actionPerformed
 * routes each click by comparing the event source. Message texts are injected through setters
 * before showDialog, and each message box shown here uses built-in German text when the injected
 * text is null or blank. startTheBackup and startTheRestore do their work on a new thread, share
 * the progress bars, cursor and button enablement with the event handlers, and notify an optional
 * BackupActionListener when they end. The last chosen folder is kept either in a
 * ChangeFilePathInterface supplied by the caller or in a local string.
 */
package View;

import Model.BackupAction;
import Model.CreateDatabase;
import Model.CreateInfoFile;
import Model.DBBackup;
import Model.DeleteBackupFile;
import Model.ExceptionLogging;
import Model.GetSQLServerVersion;
import Model.Pfade;
import Model.ReadDirectory;
import Model.UnzipFolder;
import Model.ZipDir;

import interfaces.BackupActionListener;
import interfaces.ChangeFilePathInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

/**
 * The dialog is its own ActionListener, so a new button must be added both to the registration
 * list at the end of jbInit and to a source check in actionPerformed.
 */
public class GuiBackupDialog extends JDialog implements ActionListener
{
    public static final String AZA100_BACKUP      = "aza100";
    public static final String DRULO_BACKUP       = "drulo";
    /**
     * Fixed dialog size in pixels, used by jbInit both for setSize and for centring the window on
     * the screen.
     */
    private final int SIZEX                       = 630;
    private final int SIZEY                       = 400;

    private String                backupSchema;
    /**
     * Optional shared store for the last chooser folder; when it is set and non-blank it wins over
     * fileChooserPath as start folder, and each approved selection is written back into it.
     */
    private ChangeFilePathInterface    choosenPath;

    private JPanel                menuPanel;
    /**
     * Holds the three cards under the names status1, status2 and status3; actionPerformed and both
     * workers cast its layout to CardLayout to switch between them.
     */
    private JPanel                statusPanel;
    private JPanel                status1Panel;
    private JPanel                buttonsPanel;
    private JPanel                status2Panel;
    private JPanel                status3Panel;

    private ImageIcon             iconFastLogo;

    private JButton               startbackupButton;
    private JButton               abbrechenButton;
    private JButton               backupzurueckButton;
    private JButton               restorezurueckButton;
    private JButton               backupButton;
    private JButton               restoreButton;
    private JLabel                logoLabel;

    private JLabel                infoLabel;
    private JButton               startrestoreButton;
    private JPanel                footer2;
    private JPanel                footer3;
    /**
     * Recreated on each click of a "..." button, so nothing but the start folder carries over from
     * one chooser opening to the next.
     */
    private JFileChooser          fc;

    /**
     * Read-only field holding the full target zip path; an empty field blocks Start Backup, and
     * the backup worker reads it again as the zip destination and as the file to delete on
     * failure.
     */
    private JTextField            backupname;
    private JButton               openSaveDialog;
    private JPanel                backupBeschreibung;
    private JLabel                backuptext;
    /**
     * Last approved chooser selection, written by both the save and the open dialog.
     */
    private String                filename;
    private JPanel                restoreBeschreibung;
    private JButton               openOpenDialog;
    private JLabel                restoretext;
    private JTextField            restorename;
    /**
     * Credentials and version used by both workers, filled by validateParameter or the setters;
     * only the validateParameter path lowercases the schema.
     */
    private String                schema;
    private String                pass;
    private String                user;
    private String                prog_Version;

    /**
     * Starts true and only validateParameter ever clears it, so a second call with good values
     * does not set it back to true.
     */
    private boolean               paramOK                 = true;
    /**
     * Fallback start folder used when choosenPath is null or blank; approved selections update it
     * only while choosenPath is null.
     */
    private String                fileChooserPath         = "";

    /**
     * Made indeterminate by showprogbarRestore on the click, then shown and hidden by the restore
     * worker.
     */
    private JProgressBar          progBarRestore;
    private JPanel                progBarPanelRestore;

    /**
     * Injected message texts; a null or blank value makes the matching message box use built-in
     * German text and the title "Info", "Achtung" or "Fehler".
     */
    private String                msgSetBackupName;
    private String                msgBackupErstellt;
    private String                msgChooseBackupname;
    private String                msgOverwriteFiles;
    private String                msgRestoreFinish;

    private String                msgQuestionAzaProperties;
    private String                attention;
    private String                info;
    private String                dialogTitel;
    private String                msgInvalidUser;

    /**
     * Passed unchanged to UnzipFolder at the start of a restore, with no fallback in this class.
     */
    private String                messageBox1Unzip;
    private String                messageBox1TitelUnzip;
    private String                messageBox2Unzip;
    private String                messageBox2TitelUnzip;
    private String                messageBox3Unzip;
    private String                messageBox3TitelUnzip;
    private String                messageBoxSQLDUMP;

    /**
     * Made indeterminate by showProgBarBackup on the click, then shown and hidden by the backup
     * worker.
     */
    private JProgressBar          progBarBackup;
    private JPanel                progBarPanelBackup;

    /**
     * Written by the restore worker: set to true before CreateDatabase and cleared only when that
     * throws SQLException, which decides whether the dump is loaded.
     */
    private boolean               validUser                      = true;
    
    /**
     * Optional; both workers call it at the end of every run that reaches their last step,
     * including a restore the user declined.
     */
    private BackupActionListener  backupActionListener;

    /**
     * Ownerless variant; like the other two constructors it validates first and builds the UI only
     * when all four values are present.
     */
    public GuiBackupDialog(String schema, String dbUser, String dbPassw, String version)
    {
        try
        {
            // validateParameter sets paramOK as a side effect; if any value was null or empty the
            // exception below skips jbInit.
            this.validateParameter(schema,dbUser,dbPassw,version);
            if(!paramOK)
            {
                throw new IllegalArgumentException("Fehler bei Parameter");
            }
            this.jbInit();
        }
        catch(Exception e)
        {
            // Logged and not rethrown, so the constructor still returns; when jbInit was skipped,
            // its components stay null.
            ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog GuiBackupDialog",
                                                          e);
        }
    }
    
    /**
     * Same sequence as the ownerless constructor, but the dialog gets a Frame owner and the given
     * modality.
     */
    public GuiBackupDialog(Frame owner, boolean modal, String schema, String dbUser, String dbPassw, String version)
    {
        super(owner, modal);
        try
        {
            this.validateParameter(schema,dbUser,dbPassw,version);
            if(!paramOK)
            {
                throw new IllegalArgumentException("Fehler bei Parameter");
            }
            this.jbInit();
        }
        catch(Exception e)
        {
            ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog GuiBackupDialog",
                                                          e);
        }
    }

    /**
     * Same sequence again, with a Dialog as owner.
     */
    public GuiBackupDialog(Dialog owner, boolean modal, String schema, String dbUser, String dbPassw, String version)
    {
        super(owner, modal);
        try
        {
            this.validateParameter(schema,dbUser,dbPassw,version);
            if(!paramOK)
            {
                throw new IllegalArgumentException("Fehler bei Parameter");
            }
            this.jbInit();
        }
        catch(Exception e)
        {
            ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog GuiBackupDialog",
                                                          e);
        }
    }

    /**
     * Checks each value for null or empty and stores only the valid ones; an invalid value leaves
     * its field as it was and clears paramOK, while a value of spaces passes. Example: schema
     * "AZA", user "admin", pass "", version "2.1" stores "aza", "admin" and "2.1", keeps the old
     * password and sets paramOK to false.
     */
    public void validateParameter(String schema, String user, String pass, String version)
    {
        if(schema == null || schema.equals(""))
        {
            paramOK = false;
        }
        else
        {
            // Lowercased here, so the dump, the zip, the restore and the generated file name all
            // see the lowercase schema.
            this.schema = schema.toLowerCase();
        }
        if(user == null || user.equals(""))
        {
            paramOK = false;
        }
        else
        {
            this.user = user;
        }
        if(pass == null || pass.equals(""))
        {
            paramOK = false;
        }
        else
        {
            this.pass = pass;
        }
        if(version == null || version.equals(""))
        {
            paramOK = false;
        }
        else
        {
            this.prog_Version = version;
        }
    }

    /**
     * No checks and no effect on paramOK; the value is used by the next backup or restore run.
     */
    public void setuser(String dbuser)
    {
        this.user = dbuser;
    }

    public void setpass(String dbPassw)
    {
        this.pass = dbPassw;
    }

    /**
     * Stored as given, without the lowercasing that validateParameter applies.
     */
    public void setschema(String schema)
    {
        this.schema = schema;
    }

    public void setazaVersion(String version)
    {
        // Changes the version used in the next generated file name and the value passed to
        // CreateInfoFile and checkzipfile.
        this.prog_Version = version;
    }

    public String getUser()
    {
        return this.user;
    }

    public String getPass()
    {
        return this.pass;
    }

    public String getSchema()
    {
        return this.schema;
    }

    public String getBackupSchema()
    {
        return this.backupSchema;
    }

    public String getazaVersion()
    {
        return this.prog_Version;
    }

    public String getmessageBoxSQLDUMP()
    {
        return this.messageBoxSQLDUMP;
    }

    public void setmessageBoxSQLDUMP(String description)
    {
        this.messageBoxSQLDUMP = description;
    }

    public void setattention(String description)
    {
        this.attention = description;
    }

    public String getattention()
    {
        return this.attention;
    }

    public void setinfo(String description)
    {
        this.info = description;
    }

    public String getinfo()
    {
        return this.info;
    }
    /**
     * @param choosenPath
     *            the choosenPath to set
     */
    public void setChoosenPath(ChangeFilePathInterface choosenPath)
    {
        this.choosenPath = choosenPath;
    }

    /**
     * @return the choosenPath
     */
    public ChangeFilePathInterface getChoosenPath()
    {
        return choosenPath;
    }
    /**
     * Text des Abbrechen Button setzen
     * 
     * @param description
     */
    public void setAbbrechenButton(String description)
    {
        // Writes straight to the button, so it needs the components built by jbInit; the other
        // text setters down to setRestoreZurueckButton share this rule.
        this.abbrechenButton.setText(description);
    }

    /**
     * Info Label setzen
     * 
     * @param description
     */
    public void setInfoLabel(String description)
    {
        this.infoLabel.setText(description);
    }

    /**
     * Text des Start Backup Buttons setzen
     * 
     * @param description
     */
    public void setStartBackupButton(String description)
    {
        this.startbackupButton.setText(description);
    }

    /**
     * Text des Restore Button setzen
     * 
     * @param description
     */
    public void setRestoreButton(String description)
    {
        this.restoreButton.setText(description);
    }

    /**
     * Text für backuptext setzen
     * 
     * @param description
     */
    public void setbackuptext(String description)
    {
        this.backuptext.setText(description);
    }

    /**
     * Text des Backup Button setzen
     * 
     * @param description
     */
    public void setBackupButton(String description)
    {
        this.backupButton.setText(description);
    }

    /**
     * Text des BackupZurück Button setzen
     * 
     * @param description
     */
    public void setBackupZurueckButton(String description)
    {
        this.backupzurueckButton.setText(description);
    }
    /**
     * Text für restoretext setzen
     * @param description
     */
    public void setRestoretext(String description)
    {
        this.restoretext.setText(description);
    }
    /**
     * Text des StartRestoreButtons setzen
     * @param description
     */
    public void setStartRestoreButton(String description)
    {
        this.startrestoreButton.setText(description);
    }
    /**
     * Text des RestoreZurück Buttons setzen
     * @param description
     */
    public void setRestoreZurueckButton(String description)
    {
        this.restorezurueckButton.setText(description);
    }

    public void setmsgSetBackupName(String description)
    {
        // Only stored; the text is read when the matching message box opens, so it can still
        // change while the dialog is showing.
        this.msgSetBackupName = description;
    }

    public void setmsgBackupErstellt(String description)
    {
        this.msgBackupErstellt = description;
    }
    public void setmsgChooseBackupname(String description)
    {
        this.msgChooseBackupname = description;
    }

    public void setmsgOverwriteFiles(String description)
    {
        this.msgOverwriteFiles = description;
    }

    public String getOverwriteFiles()
    {
        return this.msgOverwriteFiles;
    }

    public void setmsgRestoreFinish(String description)
    {
        this.msgRestoreFinish = description;
    }

    public void setMessageBox1Unzip(String messageBox1Unzip)
    {
        this.messageBox1Unzip = messageBox1Unzip;
    }

    public void setMessageBox1TitelUnzip(String messageBox1TitelUnzip)
    {
        this.messageBox1TitelUnzip = messageBox1TitelUnzip;
    }

    public void setMessageBox2Unzip(String messageBox2Unzip)
    {
        this.messageBox2Unzip = messageBox2Unzip;
    }

    public void setMessageBox2TitelUnzip(String messageBox2TitelUnzip)
    {
        this.messageBox2TitelUnzip = messageBox2TitelUnzip;
    }

    public void setMessageBox3Unzip(String messageBox3Unzip)
    {
        this.messageBox3Unzip = messageBox3Unzip;
    }

    public void setMessageBox3TitelUnzip(String messageBox3TitelUnzip)
    {
        this.messageBox3TitelUnzip = messageBox3TitelUnzip;
    }

    public void setdialogTitel(String titel)
    {
        this.dialogTitel = titel;
    }

    public void setMsgQuestionAzaProperties(String msgQuestionAzaProperties)
    {
        this.msgQuestionAzaProperties = msgQuestionAzaProperties;
    }

    public void setMsgInvalidUser(String msgInvalidUser)
    {
        this.msgInvalidUser = msgInvalidUser;
    }

    public String getmsgInvalidUser()
    {
        return this.msgInvalidUser;
    }

    public String getmsgRestoreFinish()
    {
        return msgRestoreFinish;
    }

    public String getMessageBox1Unzip()
    {
        return messageBox1Unzip;
    }

    public String getMessageBox1TitelUnzip()
    {
        return messageBox1TitelUnzip;
    }

    public String getMessageBox2Unzip()
    {
        return messageBox2Unzip;
    }

    public String getMessageBox2TitelUnzip()
    {
        return messageBox2TitelUnzip;
    }

    public String getMessageBox3Unzip()
    {
        return messageBox3Unzip;
    }

    public String getMessageBox3TitelUnzip()
    {
        return messageBox3TitelUnzip;
    }

    public String getMsgQuestionAzaProperties()
    {
        return msgQuestionAzaProperties;
    }

    public void showDialog()
    {
        // The title comes from dialogTitel, so setdialogTitel must run before this call; for a
        // modal dialog setVisible blocks here until the dialog closes.
        setTitle(dialogTitel);
        setVisible(true);
    }

    /**
     * Switches the eight navigation and action buttons together; the Abbrechen button is not among
     * them and stays usable during a run.
     */
    public void setButtonsEnabled(boolean value)
    {
        this.restoreButton.setEnabled(value);
        this.backupButton.setEnabled(value);
        this.startbackupButton.setEnabled(value);
        this.startrestoreButton.setEnabled(value);
        this.backupzurueckButton.setEnabled(value);
        this.restorezurueckButton.setEnabled(value);
        this.openOpenDialog.setEnabled(value);
        this.openSaveDialog.setEnabled(value);
    }

    /**
     * Each branch is a separate if on the event source, so a click runs only the branch of the
     * button that fired it; the card names used here must match those added in jbInit.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == abbrechenButton)
        {
            // Durch Abbrechen Fenster schliessen
            this.dispose();
        }
        // Disabling Restore keeps the user in backup mode; the backup card's Zurück button, or
        // setButtonsEnabled(true) at the end of a backup, enables it again.
        if(e.getSource() == backupButton)
        {
            // Backup Fenster wird aktiviert
            CardLayout cl = (CardLayout)statusPanel.getLayout();
            cl.show(this.statusPanel, "status2");
            // wenn Backup aktiviert wird der Restore Butto deaktiviert
            this.restoreButton.setEnabled(false);
        }
        // Mirror of the backup branch: the restore card is shown and Backup is locked until Zurück
        // or the end of a restore.
        if(e.getSource() == restoreButton)
        {
            // Restore Fenster wird aktiviert
            CardLayout cl = (CardLayout)statusPanel.getLayout();
            cl.show(this.statusPanel, "status3");
            // wenn Restore aktiviert wird der Backupbutton deaktiviert
            this.backupButton.setEnabled(false);
        }
        if(e.getSource() == startbackupButton)
        {
            // The field can only be filled by an approved save dialog, so an empty field means no
            // folder was chosen yet.
            if(this.backupname.getText().length() == 0) // Prüft ob
            // Backup
            // ausgewählt wurde
            {
                if((this.msgSetBackupName != null)
                   && (!this.msgSetBackupName.trim().equals("")))
                {
                    // A null parent places the box over a default frame rather than over this
                    // dialog.
                    JOptionPane.showMessageDialog(null,
                                                  this.msgSetBackupName,
                                                  this.getinfo(),
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(null,
                                                  "Bitte zuerst Speicherort für Backupdatei festlegen",
                                                  "Info",
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
            }
            else
            {
                // wenn Backup ausgewählt wurde wird Balkenanzeige
                // gestartet und das Backup wird gestartet
                this.showProgBarBackup();
                // The bar is set indeterminate on the event thread just before the worker starts;
                // the worker makes it visible later.
                this.startTheBackup();
            }
        }
        if(e.getSource() == backupzurueckButton)
        {
            // Clearing the path makes Start Backup blocked again when the backup card is opened
            // next time.
            this.backupname.setText("");
            // zurück zum Menüpanel
            CardLayout cl = (CardLayout)statusPanel.getLayout();
            cl.show(this.statusPanel, "status1");
            // Restorebutton wird aktiviert
            this.restoreButton.setEnabled(true);
        }
        if(e.getSource() == startrestoreButton)
        {
            // The field is filled only by an approved open dialog, so an empty field means no zip
            // was chosen.
            if(this.restorename.getText().length() == 0) // Prüft ob
            // Backup ausgewählt wurde
            {
                if((this.msgChooseBackupname != null)
                   && (!this.msgChooseBackupname.trim().equals("")))
                {
                    JOptionPane.showMessageDialog(null,
                                                  this.msgChooseBackupname,
                                                  this.getinfo(),
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(null,
                                                  "Bitte zuerst Backupdatei auswählen",
                                                  "Info",
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
            }
            else
            {
                // Wenn Backup ausgewählt wurde, Balkenanzeige starten
                // und Restore starten
                this.showprogbarRestore();
                // The bar is set indeterminate here, but the worker shows it only after the user
                // has answered both questions.
                this.startTheRestore();
            }
        }
        if(e.getSource() == restorezurueckButton)
        {
            // Clearing the chosen zip makes Start Restore blocked again until a new file is
            // picked.
            this.restorename.setText("");
            CardLayout cl = (CardLayout)statusPanel.getLayout();
            cl.show(this.statusPanel, "status1");
            // BackupButton wird wieder aktiviert
            this.backupButton.setEnabled(true);
        }
        if(e.getSource() == openSaveDialog)
        {
            // The file name is built when the chooser opens, not when the backup starts. For
            // schema aza and version 2.1 it becomes "\Backup_aza_<HH-mm-ss>_<dd.MM.yyyy>_Ver.
            // 2.1.zip". The leading separator joins it to the chosen directory.
            SimpleDateFormat df = new SimpleDateFormat(
                    "HH-mm-ss_dd.MM.yyyy");
            // The time stamp is taken when the chooser opens, so waiting long before Start Backup
            // does not change the file name.
            String Datum = df.format(new Date());
            String dateiname =  System.getProperty("file.separator") + "Backup_" + this.schema+ "_" + Datum + "_" + "Ver. "
                                + this.prog_Version + ".zip";
            // The caller's stored folder wins when it is non-blank; otherwise the local fallback
            // is used as start folder.
            if((this.choosenPath != null)
               && (!this.choosenPath.getFileChooserPath().trim().equals("")))
            {
                this.fc = new JFileChooser(this.choosenPath.getFileChooserPath());
            }
            else
            {
                this.fc = new JFileChooser(this.fileChooserPath);
            }
            // Only directories can be picked; the generated file name is appended to the chosen
            // directory below.
            this.fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // showSaveDialog blocks the event thread until the chooser closes; cancelling leaves
            // backupname and the stored folders untouched.
            int erg = fc.showSaveDialog(this);
            if(erg == JFileChooser.APPROVE_OPTION)
            {
                File file = fc.getSelectedFile();
                this.filename = file.toString();
                this.backupname.setText(this.filename + dateiname);
                // The chosen directory becomes the start folder for both choosers next time; the
                // local string is updated only when no choosenPath exists.
                if(this.choosenPath != null)
                {
                    this.choosenPath.setFileChooserPath(this.filename);
                }
                else if(this.fileChooserPath != null)
                {
                    this.fileChooserPath = this.filename;
                }
            }
        }
        if(e.getSource() == openOpenDialog)
        {
            if((this.choosenPath != null)
               && (!this.choosenPath.getFileChooserPath().trim().equals("")))
            {
                this.fc = new JFileChooser(this.choosenPath.getFileChooserPath());
            }
            else
            {
                if(this.fileChooserPath != null)
                {
                    this.fc = new JFileChooser(this.fileChooserPath);
                }
                else
                {
                    this.fc = new JFileChooser();
                }
            }
            // Without the accept-all filter the zip filter is the only one offered, and it still
            // lists folders so the user can move through the tree.
            this.fc.setAcceptAllFileFilterUsed(false);
            this.fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            javax.swing.filechooser.FileFilter filter = new FileFilter()
            {
                public boolean accept(File f)
                {
                    // Case-insensitive match on the name ending: "DATA.ZIP" passes, "data.zip.bak"
                    // does not.
                    return f.isDirectory()
                           || f.getName().toLowerCase().endsWith(".zip");
                }

                public String getDescription()
                {
                    return "Zip-Files";
                }
            };
            this.fc.setFileFilter(filter);
            this.fc.setMultiSelectionEnabled(false);
            int erg = fc.showOpenDialog(this);
            if(erg == JFileChooser.APPROVE_OPTION)
            {
                File file = fc.getSelectedFile();
                this.filename = file.toString();
                // Holds the full path of the chosen zip, which the restore worker later passes to
                // checkzipfile.
                this.restorename.setText(this.filename);
                if(this.choosenPath != null)
                {
                    // Stores the zip file's full path, not its folder; a JFileChooser given a file
                    // path opens in that file's parent folder.
                    this.choosenPath.setFileChooserPath(this.filename);
                }
                else if(this.fileChooserPath != null)
                {
                    this.fileChooserPath = this.filename;
                }
            }
        }
    }

    /**
     * Runs the backup off the event thread in this order: info file, database dump into
     * Pfade.backupPfad, zip of Pfade.backupVerzeichniss into the chosen file, then deletion of the
     * working files. Success or failure is read from the dump's exit and the ZipDir result
     * afterwards.
     */
    public void startTheBackup()
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                try
                {
                    // A 10 ms pause before the work starts; an interrupt is swallowed and the run
                    // continues.
                    Thread.sleep(10);
                }
                catch(InterruptedException ex)
                {
                }
                // The server version read here goes into the info file; an IOException from
                // CreateInfoFile is only logged and the dump still runs.
                GetSQLServerVersion server = new GetSQLServerVersion(Pfade.sqlServerPfad);
                try
                {
                    new CreateInfoFile(prog_Version, schema, server.getSQLVersion());
                }
                catch(IOException e)
                {
                    ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog startTheBackup",
                                                                  e);
                }
                // Shown only after the info file step; the bar was already made indeterminate by
                // the click handler.
                progBarBackup.setVisible(true);
                
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                DBBackup Back = new DBBackup();
                // The result is kept for the check after zipping; the zip step runs even when the
                // dump reports failure.
                boolean dumpOK = Back.startBackup(Pfade.sqlServerPfad, user, pass,
                                 Pfade.backupPfad, schema);

                ZipDir Fold = new ZipDir();
                try
                {
                    // Zips the working folder into the path from backupname; the 0 and schema
                    // arguments are passed to ZipDir as they stand, and an IOException is only
                    // logged.
                    Fold.createZipFile(Pfade.backupVerzeichniss,
                                       backupname.getText(), 0, schema);
                }
                catch(IOException e1)
                {
                    ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog startTheBackup",
                                                                  e1);
                }
                // The working folder is cleared on both outcomes, before the result is checked.
                new DeleteBackupFile(Pfade.backupVerzeichniss);

                // Prüft, ob der SQL-Dump fehlerfrei durch-
                // gelaufen ist
                if(dumpOK && Fold.getsqlDump())
                {
                    // wenn alles ok ist werden die Buttons wieder
                    // aktiviert und die Balkenanzeige wird ausge-
                    // blendet
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    // Reached only when both dumpOK and ZipDir's getsqlDump are true; cursor,
                    // buttons and bar are reset before the message box opens.
                    setButtonsEnabled(true);
                    progBarBackup.setVisible(false);
                    // Meldung wird angezeigt
                    if((msgBackupErstellt != null)
                       && (!msgBackupErstellt.trim().equals("")))
                    {
                        JOptionPane.showMessageDialog(null,
                                                      msgBackupErstellt,
                                                      getinfo(),
                                                      JOptionPane.INFORMATION_MESSAGE);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(null,
                                                      "Backup wurde erstellt",
                                                      "Info",
                                                      JOptionPane.INFORMATION_MESSAGE);
                        // The switch back to the start card happens only in the fallback-text
                        // branch; with an injected message the backup card stays in view.
                        CardLayout cl = (CardLayout)statusPanel.getLayout();
                        cl.show(statusPanel, "status1");
                    }
                }
                else // wenn SQLDUMP nicht durchläuft
                {
                    // Failure path when either the dump or the zip check failed: the UI is reset,
                    // an error box is shown and then the target zip is removed.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    setButtonsEnabled(true);
                    progBarBackup.setVisible(false);
                    if((messageBoxSQLDUMP != null)
                       && (!messageBoxSQLDUMP.trim().equals("")))
                    {
                        JOptionPane.showMessageDialog(null,
                                                      messageBoxSQLDUMP,
                                                      getinfo(),
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(null,
                                                      "Fehler beim Backup erstellen - Bitte Benutzername und Passwort "
                                                              + "überprüfen",
                                                      "Fehler",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    File f = new File(backupname.getText());
                    // File.delete returns false without an exception when no zip was written, so
                    // this is harmless after an early failure.
                    f.delete();
                }
                // Called from the worker thread, not the event thread; "this" here is the
                // anonymous Runnable, so it is the event source.
                if(backupActionListener != null)
                {
                    backupActionListener.backupActionPerformed(new BackupAction(this,
                                                                                BackupAction.BACKUP_FINISHED_EVENT));
                }
            }
        };
        // Locked before the worker starts, so a second click cannot start a second backup.
        setButtonsEnabled(false);
        Thread backupThread = new Thread(runnable);
        // Each click starts a new thread; a second run is prevented only by the buttons disabled
        // just above.
        backupThread.start();
    }

    /**
     * Starts a worker that asks for confirmation, unpacks the chosen zip through UnzipFolder into
     * the user's home, recreates the database, loads Backup.sql, rescans a folder under the user's
     * home and clears the working folder. Each path after the first question resets bar, cursor
     * and buttons; declining that question only enables Start Restore again.
     */
    public void startTheRestore()
    {
        // Thread für Start Restore
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                String message;
                String titel;
                int m;
                try
                {
                    // A 10 ms pause before the first question; an interrupt is swallowed and the
                    // run continues.
                    Thread.sleep(10);
                }
                catch(InterruptedException ex)
                {
                }
                // Meldung wird ausgewählt

                if((msgOverwriteFiles != null)
                   && (!msgOverwriteFiles.trim().equals("")))
                {
                    // The injected title attention is used only together with the injected text;
                    // with the fallback text the title is fixed as well.
                    message = msgOverwriteFiles;
                    titel = attention;
                }
                else
                {
                    message = "Achtung ! Alle relevanten Daten im FAST-Verzeichniss werden gelöscht";
                    titel = "Achtung";
                }
                // Null options give the standard Yes and No buttons; closing the box returns
                // CLOSED_OPTION, which is handled like No.
                m = JOptionPane.showOptionDialog(null,
                                                 message,
                                                 titel,
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null,
                                                 null,
                                                 null);
                // Wenn weitermachen geklickt wurde starte ich die restoremethode
                if(m == JOptionPane.YES_OPTION)
                {
                    UnzipFolder unzip = new UnzipFolder(
                            messageBox1Unzip, messageBox1TitelUnzip,
                            messageBox2Unzip, messageBox2TitelUnzip,
                            messageBox3Unzip, messageBox3TitelUnzip);
                    // The schema set here is the lowercased one when it came through
                    // validateParameter.
                    unzip.setSchema(schema);
                    // Frage für properties datei überschreiben ?
                    if((msgQuestionAzaProperties != null)
                       && (!msgQuestionAzaProperties.trim().equals("")))
                    {
                        message = msgQuestionAzaProperties;
                        titel = attention;
                    }
                    else
                    {
                        message = "Möchten Sie die Properties Datei überschreiben";
                        titel = "Achtung";
                    }
                    int j = JOptionPane.showOptionDialog(null,
                                                         message,
                                                         titel,
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.QUESTION_MESSAGE,
                                                         null,
                                                         null,
                                                         null);
                    // Yes maps to setDeleteProperties(true); No or a closed box maps to false.
                    if(j == JOptionPane.YES_OPTION)
                    {
                        unzip.setDeleteProperties(true);
                    }
                    else
                    {
                        unzip.setDeleteProperties(false);
                    }
                    // Buttons are locked only after both questions, so until then only Start
                    // Restore is disabled.
                    setButtonsEnabled(false);
                    progBarRestore.setVisible(true);
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Startet Backup einspielen
                    unzip.checkzipfile(restorename.getText(),
                                       System.getProperty("user.home"),
                                       prog_Version,
                                       schema);

                    // zipOK is read as a field once checkzipfile returns; a false value skips the
                    // database steps entirely.
                    if(unzip.zipOK)
                    {
                        // Reset before each attempt, so a failure from an earlier restore does not
                        // carry over.
                        validUser = true;
                        try
                        {
                            // Built only for its effect; an SQLException from it is treated as
                            // wrong user name or password.
                            new CreateDatabase(schema, user, pass);
                        }
                        catch(SQLException e1)
                        {
                            // das bedeutet das der User nicht richtig ist
                            validUser = false;

                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            progBarRestore.setIndeterminate(false);
                            progBarRestore.setVisible(false);
                            ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog startTheBackup",
                                                                          e1);
                        }
                        catch(ClassNotFoundException e1)
                        {
                            // ClassNotFoundException and IOException are logged but leave
                            // validUser true, so the restore still goes on to load the dump.
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            progBarRestore.setIndeterminate(false);
                            progBarRestore.setVisible(false);
                            ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog startTheBackup",
                                                                          e1);
                        }
                        catch(IOException e1)
                        {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            progBarRestore.setIndeterminate(false);
                            progBarRestore.setVisible(false);
                            ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog startTheBackup",
                                                                          e1);
                        }

                        // Restore wird nur ausgeführt, wenn die
                        // Datenbankanmeldung richtig ist
                        if(validUser)
                        {
                            DBBackup Backup = new DBBackup();
                            // Loads Backup.sql from the working folder; the path is plain string
                            // concatenation, so Pfade.backupVerzeichniss must end with a
                            // separator.
                            Backup.startRestore(Pfade.sqlServerPfad,
                                                user,
                                                pass,
                                                Pfade.backupVerzeichniss
                                                        + "Backup.sql",
                                                schema);
                            ReadDirectory dire = new ReadDirectory();
                            File f = new File(System.getProperty("user.home")
                                              + System.getProperty("file.separator") + "FastGmbh");
                            try
                            {
                                // Lists a fixed folder under the user's home; an IOException is
                                // logged and the run still continues to cleanup and the finish
                                // message.
                                dire.listDir(f);
                            }
                            catch(IOException e)
                            {
                                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                progBarRestore.setIndeterminate(false);
                                progBarRestore.setVisible(false);
                                ExceptionLogging.getInstance().loggExceptions("GuiBackupDialog startTheBackup",
                                                                              e);
                            }
                            // alle Backupdateien werden gelöscht
                            new DeleteBackupFile(Pfade.backupVerzeichniss);
                            // Reset again after listDir, which also covers the case where the
                            // IOException branch already reset them.
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            progBarRestore.setIndeterminate(false);
                            progBarRestore.setVisible(false);
                            if((msgRestoreFinish != null)
                               && (!msgRestoreFinish.trim().equals("")))
                            {
                                // The message box is opened from the worker thread and blocks it
                                // until the user closes it.
                                JOptionPane.showMessageDialog(null,
                                                              msgRestoreFinish,
                                                              getinfo(),
                                                              JOptionPane.INFORMATION_MESSAGE);
                            }
                            else
                            {
                                JOptionPane.showMessageDialog(null,
                                                              "Restore beendet",
                                                              "Info",
                                                              JOptionPane.INFORMATION_MESSAGE);
                                // As in the backup worker, only the fallback-text branch switches
                                // back to the start card.
                                CardLayout cl = (CardLayout)statusPanel.getLayout();
                                cl.show(statusPanel, "status1");
                            }
                            // Runs only after the finish message is closed, so the buttons stay
                            // locked while it is open.
                            setButtonsEnabled(true);
                        }
                        else
                        // wenn Benutzername nicht passt wird falche
                        // Meldung angezeigt
                        {
                            // Invalid credentials: the UI is reset and the unpacked working files
                            // are removed without loading the dump.
                            setButtonsEnabled(true);
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            progBarRestore.setIndeterminate(false);
                            progBarRestore.setVisible(false);
                            // alle Backupdateien werden dann gelöscht
                            new DeleteBackupFile(Pfade.backupVerzeichniss);
                            if((msgInvalidUser != null)
                               && (!msgInvalidUser.trim().equals("")))
                            {
                                JOptionPane.showMessageDialog(null,
                                                              msgInvalidUser,
                                                              getinfo(),
                                                              JOptionPane.ERROR_MESSAGE);
                            }
                            else
                            {
                                JOptionPane.showMessageDialog(null,
                                                              "Fehler ! Bitte "
                                                                      + "Benutzername und Passwort überprüfen",
                                                              "Fehler",
                                                              JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                    else
                    // wenn die Zipdatei nicht in Ordnung ist
                    {
                        // Bad zip: the UI is reset and the start card shown, with no message box
                        // from this class.
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        setButtonsEnabled(true);
                        progBarRestore.setIndeterminate(false);
                        progBarRestore.setVisible(false);
                        CardLayout cl = (CardLayout)statusPanel.getLayout();
                        cl.show(statusPanel, "status1");
                    }
                }
                else
                {
                    // The user declined; nothing else was locked, so only this button needs
                    // enabling again.
                    startrestoreButton.setEnabled(true);
                }

                if(backupActionListener != null)
                {
                    // Fires on every path that reaches here, including a declined restore; "this"
                    // is the anonymous Runnable.
                    backupActionListener.backupActionPerformed(new BackupAction(this,
                                                                                BackupAction.RESTORE_FINISHED_EVENT));
                }
            }
        };
        // Locked before the worker starts, so a second click cannot start a second restore.
        startrestoreButton.setEnabled(false);
        Thread restoreThread = new Thread(runnable);
        // A new thread per click; a second run is blocked only by disabling Start Restore above.
        restoreThread.start();

    }

    // Balken für restore wird gestartet
    private void showprogbarRestore()
    {
        // Only switches the bar to indeterminate; the worker sets its visibility after the user's
        // answers.
        progBarRestore.setIndeterminate(true);
    }

    // Balken für backup wird gestartet
    private void showProgBarBackup()
    {
        // Only switches the bar to indeterminate; the worker shows it after writing the info file.
        progBarBackup.setIndeterminate(true);
    }

    /**
     * @return the backupActionListener
     */
    public BackupActionListener getBackupActionListener()
    {
        return backupActionListener;
    }

    /**
     * @param backupActionListener
     *            the backupActionListener to set
     */
    public void setBackupActionListener(BackupActionListener backupActionListener)
    {
        this.backupActionListener = backupActionListener;
    }

    /**
     * Builds the whole component tree; it must run before any text setter or setButtonsEnabled,
     * since those use the components created here.
     */
    private void jbInit() throws Exception
    {
        try // die schaltflächen und Labels sollen im Systemstyle dargestellt
        // werden
        {
            // The look and feel is set for the whole application and applies to components created
            // afterwards; on failure the stack trace is printed and the current look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        this.setLayout(new BorderLayout());

        this.menuPanel = new JPanel();
        this.menuPanel.setLayout(new BorderLayout());
        this.menuPanel
            .setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        this.statusPanel = new JPanel();
        this.statusPanel.setLayout(new CardLayout());
        this.statusPanel
            .setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        this.status1Panel = new JPanel();
        this.status1Panel.setLayout(new BorderLayout());

        this.status2Panel = new JPanel();
        this.status2Panel.setLayout(new BorderLayout());

        this.status3Panel = new JPanel();
        this.status3Panel.setLayout(new BorderLayout());

        this.buttonsPanel = new JPanel();

        // Buttons für Backup und Restore
        this.backupButton = new JButton();
        if(this.backupButton.getText() != null)
        {
            this.backupButton.setText("Backup");
        }
        this.restoreButton = new JButton();
        if(this.restoreButton.getText() != null)
        {
            this.restoreButton.setText("Restore");
        }

        // erstellt wird das layout für backup und restore
        this.buttonsPanel.setLayout(new GridBagLayout());
        // REMAINDER width puts each button in a row of its own, so Backup and Restore stack
        // vertically in the menu column.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        this.buttonsPanel.add(this.backupButton, gbc);

        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        this.buttonsPanel.add(this.restoreButton, gbc);

        // Loaded through the class loader from the classpath; if the resource is missing,
        // getResource returns null, the ImageIcon constructor throws, jbInit stops here and the
        // constructor logs it.
        this.iconFastLogo = new ImageIcon(
            this.getClass().getClassLoader().getResource("Images/FastLogo.gif"));
        this.logoLabel = new JLabel(this.iconFastLogo);
        this.menuPanel.add(this.logoLabel, BorderLayout.NORTH);
        this.menuPanel.add(this.buttonsPanel, BorderLayout.CENTER);

        this.infoLabel = new JLabel();
        if(this.infoLabel.getText() != null)
        {
            this.infoLabel
                .setText("\n  Bitte wählen Sie in der linken Navigationsleiste aus");
        }
        this.abbrechenButton = new JButton();
        if(this.abbrechenButton.getText() != null)
        {
            this.abbrechenButton.setText("Abbrechen");
        }

        this.progBarRestore = new JProgressBar();
        this.progBarPanelRestore = new JPanel(new FlowLayout(
            FlowLayout.CENTER));
        this.progBarPanelRestore.add(this.progBarRestore);
        // Both bars start hidden; the workers show and hide them.
        this.progBarRestore.setVisible(false);

        this.progBarBackup = new JProgressBar();
        this.progBarPanelBackup = new JPanel(new FlowLayout(FlowLayout.CENTER));
        this.progBarPanelBackup.add(this.progBarBackup);
        this.progBarBackup.setVisible(false);

        // Panels zusammenbauen
        JPanel beschreibung = new JPanel(new GridBagLayout());
        JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        gbc = new GridBagConstraints();
        // A bottom inset of 22 lifts the info label slightly above the vertical centre of the
        // start card.
        gbc.insets = new Insets(0, 5, 22, 1);
        beschreibung.add(this.infoLabel, gbc);
        footer.add(this.abbrechenButton);

        // The start card shows the info text on the left and the Abbrechen button bottom right.
        this.status1Panel.add(beschreibung, BorderLayout.WEST);
        this.status1Panel.add(footer, BorderLayout.SOUTH);

        this.startbackupButton = new JButton();
        if(this.startbackupButton.getText() != null)
        {
            this.startbackupButton.setText("Start Backup");
        }
        this.backupzurueckButton = new JButton();
        if(this.backupzurueckButton.getText() != null)
        {
            this.backupzurueckButton.setText("Zurück");
        }
        this.backupBeschreibung = new JPanel(new GridBagLayout());
        this.footer2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.backuptext = new JLabel();
        if(this.backuptext.getText() != null)
        {
            this.backuptext
                .setText("<html><br>  Bitte wählen Sie mithilfe der Schaltfläche den Speicherort<br>"
                         + "  der Backupdatei</html>");
        }

        this.backupname = new JTextField(30);
        this.openSaveDialog = new JButton("...");
        // Not editable, so the target path can only come from the save chooser.
        this.backupname.setEditable(false);

        gbc = new GridBagConstraints();
        gbc.insets = new Insets(50, 0, 10, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        // The label spans rows 0 and 1; the path field and the "..." button share row 2 below it.
        gbc.gridheight = 2;
        this.backupBeschreibung.add(this.backuptext, gbc);

        // fill BOTH and the weights set from here carry over to the button added next, since the
        // same gbc is reused.
        gbc.fill = GridBagConstraints.BOTH;
        // The bottom inset of 140 keeps the field row near the top of the backup card, above the
        // progress bar area.
        gbc.insets = new Insets(5, 5, 140, 5);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        // Extra width is split 9 to 1, so the path field grows and the "..." button stays narrow.
        gbc.weightx = 0.9;
        gbc.weighty = 0;
        this.backupBeschreibung.add(this.backupname, gbc);

        gbc.insets = new Insets(5, 5, 140, 5);
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.1;
        gbc.weighty = 0;
        this.backupBeschreibung.add(this.openSaveDialog, gbc);

        this.footer2.add(this.startbackupButton);
        this.footer2.add(this.backupzurueckButton);

        // Backup card: chooser row at the top, progress bar in the middle, Start Backup and Zurück
        // at the bottom right.
        this.status2Panel.add(this.backupBeschreibung, BorderLayout.NORTH);
        this.status2Panel.add(this.progBarPanelBackup, BorderLayout.CENTER);
        this.status2Panel.add(this.footer2, BorderLayout.SOUTH);

        this.startrestoreButton = new JButton();
        if(this.startrestoreButton.getText() != null)
        {
            this.startrestoreButton.setText("Start Restore");
        }
        this.restorezurueckButton = new JButton();
        if(this.restorezurueckButton.getText() != null)
        {
            this.restorezurueckButton.setText("Zurück");
        }
        this.restoreBeschreibung = new JPanel(new GridBagLayout());
        this.footer3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.restoretext = new JLabel();
        if(this.restoretext.getText() != null)
        {
            this.restoretext
                .setText("\n  Bitte wählen Sie mithilfe der Schaltfläche die Backupdatei aus");
        }
        this.restorename = new JTextField(30);
        this.openOpenDialog = new JButton("...");
        // Not editable, so the zip path can only come from the open chooser.
        this.restorename.setEditable(false);

        gbc = new GridBagConstraints();
        gbc.insets = new Insets(50, 0, 10, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        this.restoreBeschreibung.add(this.restoretext, gbc);

        // Same grid as the backup card: label over two rows, then field and "..." button in row 2
        // with a 9 to 1 width split.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 140, 5);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 0.9;
        gbc.weighty = 0;
        this.restoreBeschreibung.add(this.restorename, gbc);

        gbc.insets = new Insets(5, 5, 140, 5);
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.1;
        gbc.weighty = 0;
        this.restoreBeschreibung.add(this.openOpenDialog, gbc);

        this.footer3.add(this.startrestoreButton);
        this.footer3.add(this.restorezurueckButton);

        // Restore card with the same layout as the backup card.
        this.status3Panel.add(this.restoreBeschreibung, BorderLayout.NORTH);
        this.status3Panel.add(this.progBarPanelRestore, BorderLayout.CENTER);
        this.status3Panel.add(this.footer3, BorderLayout.SOUTH);

        // These names are the keys that CardLayout.show uses in actionPerformed and in both
        // workers.
        this.statusPanel.add(this.status1Panel, "status1");
        this.statusPanel.add(this.status2Panel, "status2");
        this.statusPanel.add(this.status3Panel, "status3");

        // ActionListener setzen für alle Buttons
        this.abbrechenButton.addActionListener(this);
        this.backupzurueckButton.addActionListener(this);
        this.restorezurueckButton.addActionListener(this);
        this.backupButton.addActionListener(this);
        this.restoreButton.addActionListener(this);
        this.startbackupButton.addActionListener(this);
        this.startrestoreButton.addActionListener(this);
        this.openSaveDialog.addActionListener(this);
        this.openOpenDialog.addActionListener(this);
        // Panel hinzufügen
        this.getContentPane().add(this.menuPanel, BorderLayout.WEST);
        this.getContentPane().add(this.statusPanel, BorderLayout.CENTER);

        this.setResizable(true);
        // The dialog is released on close, while a worker thread that is already running keeps
        // running.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Fenster auf eine festgelegte Größe setzen --> steht ganz oben in
        // Definition
        this.setSize(SIZEX, SIZEY);
        // Fenster mittig in der Anzeige platzieren
        int locationX =   (Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (this.SIZEX / 2);
        int locationY = (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (this.SIZEY / 2);
        this.setLocation(locationX, locationY);

        // tip für buttons
        this.backupButton.setToolTipText("Backup durchführen");
        this.restoreButton.setToolTipText("Restore durchführen");
        this.abbrechenButton.setToolTipText("Beenden");

        this.openOpenDialog.setToolTipText("Backupdatei auswählen");
        this.openSaveDialog.setToolTipText("Speicherort auswählen");
    }
}
