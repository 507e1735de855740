/*
 * Saves the panel's reference points to a file the user picks, and records that path as the
 * current reference-point file in the program properties. If there are no reference points, it
 * only shows an information message. On a JPG map with a district name, the file name
 * "<district>.gps" is suggested in the chooser's start directory.
 */
package Model.Io;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.MainPanel;

import interfaces.PropertieConstants;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * "Datei > Karte speichern": speichert die Referenzpunkte der Karte in eine gewaehlte Datei.
 */
public class SaveMap implements PropertieConstants {

	public SaveMap(MainPanel panel) {
		// The owner is the parent of both the message and the save dialog, so it must be a
		// Component.
		Component owner = (Component) panel.getOwner();
		if (panel.isPunkteListeEmpty()) {
			JOptionPane.showMessageDialog(owner, LocationTransform.getInstance().getLangValue("GpsModulSaveMapEmpty",
					"Es sind keine Referenzpunkte vorhanden."), "Info", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		JFileChooser chooser = new JFileChooser(ProgramProperties.getInstance().getProperty(CURRENT_PROJECT_PATH));
		chooser.setDialogTitle(LocationTransform.getInstance().getLangValue("GpsModulSaveMap", "Karte speichern"));
		// Auf einer JPG-Karte wird der Bezirk als Dateiname vorgeschlagen.
		if (panel.getVersion() == MainPanel.JPG_VIEWING && !panel.getJpgDistrictName().isEmpty()) {
			// For district "Nord", the suggested file is Nord.gps in the directory the chooser
			// opened at.
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), panel.getJpgDistrictName() + ".gps"));
		}
		if (chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {
			String path = chooser.getSelectedFile().getAbsolutePath();
			panel.saveGpsPointList(path);
			ProgramProperties.getInstance().setProperty(CURRENT_PROJECT_GPS_FILE, path);
		}
	}
}
