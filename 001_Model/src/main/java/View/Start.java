package View;

import Model.Pfade;

import interfaces.ChangeFilePathInterface;

import java.io.IOException;
import java.sql.SQLException;

import javax.swing.UIManager;

public class Start implements ChangeFilePathInterface
{
	String fileChooserPath = "";

	public static void main(final String[] args) throws SQLException, ClassNotFoundException, IOException
	{
		// Pfade is a shared instance, so these paths must be set before the dialog is built, since
		// it may read them.
		Pfade pfade = Pfade.getInstance();
		String seperator = System.getProperty("file.separator");
		pfade.setsqlServerPfad(System.getProperty("MySQLServerPath", "D:\\Programme\\MySQL\\MySQL Server 5.0\\bin"));
		// Backup file and directory share the data folder in user.home.
		pfade.setbackupPfad(System.getProperty("user.home") + seperator + "FastGmbh" + seperator + "Backup.sql");
		pfade.setbackupVerzeichniss(System.getProperty("user.home") + seperator + "FastGmbh" + seperator);
		pfade.setdbScriptPfad("D:\\test\\Drulo\\dbscript\\createdb.sql");

		GuiBackupDialog Backup = new GuiBackupDialog("aza100", "root", "root", "2.0.6.33");			
		Backup.setChoosenPath(new Start());
		
		// Das GUI wird bei allen folgenden Aufrufen dem SystemLook angepasst :)
		try {
			// The dialog is created above, before the system look and feel is set, so only
			// components built afterwards pick it up.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e1) {			
			e1.printStackTrace();
		}
		
		//Dialog ohne dauerhaft dokumente Laden anzeigen...
		Backup.showDialog();
	}

	/**
	 * set FileChooserPath
	 */
	@Override
	public void setFileChooserPath(String path)
	{
		// Stored per Start instance; main hands one to the dialog.
		fileChooserPath = path;
	}

  /**
	 * @return FileChooserPath, depends on user selection, depends on last
	 *         selected path
	 */
	@Override
	public String getFileChooserPath()
	{
		return fileChooserPath;
	}

	
}
