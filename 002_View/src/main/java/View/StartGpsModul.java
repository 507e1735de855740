package View;

import Model.InterfaceCloseOperation;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Startet das GPS-Modul: ein JDialog mit dem MainPanel. "Datei > Beenden" schliesst ihn und beendet
 * das Programm.
 */
public class StartGpsModul implements InterfaceCloseOperation {

	private final JDialog dialog = new JDialog();

	public static void main(String[] args) {
		StartGpsModul start = new StartGpsModul();
		start.dialog.setTitle("GPS-Modul " + MainPanel.PROGRAMM_VERSION);
		// The module gets this object as its close operation, so "Beenden" ends up in close().
		start.dialog.getContentPane().add(new MainPanel(start, start.dialog));
		// Closing the window frame only disposes the dialog; the JVM exits only through close().
		start.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		start.dialog.setSize(900, 700);
		start.dialog.setLocationRelativeTo(null);
		start.dialog.setVisible(true);
	}

	public void close() {
		// The dialog is disposed before System.exit, which does not return.
		dialog.dispose();
		System.exit(0);
	}
}
