/*
 * Runs the interactive map-loading flow: the user picks a JPG or SVG map and then, optionally, a
 * reference-point file, and the locations are read from a CSV file beside the map. For a JPG map,
 * the distinct non-empty district names of those locations are offered for selection, and only the
 * chosen district's locations are kept. The project path and the reference-file path are then
 * stored in the program properties, and the map goes to the panel as an SVG or JPG canvas.
 * Cancelling the map or district choice, or a read error, returns before properties or panel
 * change.
 */
package Model.Io;

import Model.District;
import Model.Language.LocationTransform;
import Model.Location;
import Model.Properties.ProgramProperties;

import View.JPGDistricts;
import View.MainPanel;

import interfaces.PropertieConstants;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * "Datei > Karte laden": waehlt eine JPG- oder SVG-Karte, die Datei ihrer Referenzpunkte (optional)
 * und liest ihre Standorte; bei einer JPG-Karte wird der Bezirk gewaehlt.
 */
public class LoadMap implements PropertieConstants {

	public LoadMap(MainPanel panel) {
		ProgramProperties properties = ProgramProperties.getInstance();
		JFileChooser chooser = new JFileChooser(properties.getProperty(CURRENT_PROJECT_PATH));
		chooser.setDialogTitle(LocationTransform.getInstance().getLangValue("GpsModulLoadMap", "Karte laden"));
		chooser.setFileFilter(new FileNameExtensionFilter("JPG, SVG", "jpg", "jpeg", "svg"));
		// Cancelling here returns at once, before the reference-file chooser opens.
		if (chooser.showOpenDialog(panel) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File map = chooser.getSelectedFile();
		String picture = map.getAbsolutePath();

		// Ohne Datei (Abbrechen) beginnt die Karte ohne Referenzpunkte.
		chooser = new JFileChooser(map.getParentFile());
		chooser.setDialogTitle(LocationTransform.getInstance().getLangValue("GpsModulLoadGpsFile",
				"Referenzpunkte laden"));
		String gpsFile = "";
		if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
			gpsFile = chooser.getSelectedFile().getAbsolutePath();
		}

		Vector<Location> locations;
		try {
			// Any exception from reading or parsing the CSV, including a malformed line, is
			// logged, shown to the user and ends the flow.
			locations = readLocations(picture);
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("LoadMap readLocations", ex);
			String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
			String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionReadLocations",
					"Es ist ein Fehler beim Einlesen der Standorte aufgetreten.");
			JOptionPane.showMessageDialog(null, message + "\n\n" + ex.getMessage(), frameHeader,
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		String district = "";
		// SVG maps skip district selection and keep every location, and district stays "".
		if (!picture.toLowerCase().endsWith(".svg")) {
			Vector<District> districts = new Vector<District>();
			Vector<String> names = new Vector<String>();
			for (Location location : locations) {
				if (!location.getDistrict().isEmpty() && !names.contains(location.getDistrict())) {
					names.add(location.getDistrict());
					// Numbers follow first appearance: districts A, B, A, C give A=1, B=2, C=3.
					districts.add(new District(districts.size() + 1, location.getDistrict()));
				}
			}
			if (!districts.isEmpty()) {
				// The panel's owner must be a Dialog, otherwise this cast throws
				// ClassCastException.
				district = JPGDistricts.showBezirksSelection((Dialog) panel.getOwner(), true, districts);
				if (district == null || district.isEmpty()) {
					return;
				}
				Vector<Location> districtLocations = new Vector<Location>();
				for (Location location : locations) {
					if (location.getDistrict().equals(district)) {
						districtLocations.add(location);
					}
				}
				locations = districtLocations;
			}
		}

		// Reached only after every choice succeeded, so a cancelled load leaves the stored paths
		// unchanged.
		properties.setProperty(CURRENT_PROJECT_PATH, map.getParent());
		properties.setProperty(CURRENT_PROJECT_GPS_FILE, gpsFile);
		if (picture.toLowerCase().endsWith(".svg")) {
			panel.addSvgCanvas(picture, gpsFile, locations);
		} else {
			panel.addJpgCanvas(picture, gpsFile, locations, district);
		}
	}

	/**
	 * Liest die Standorte aus der CSV-Datei neben der Karte (gleicher Name, Endung .csv), ein
	 * Standort je Zeile: oid;name;bezirk;x;y;#rrggbb. Ohne x und y hat er keine Position.
	 *
	 * @return die Standorte, leer wenn es die Datei nicht gibt
	 */
	private static Vector<Location> readLocations(String picture) throws IOException {
		Vector<Location> locations = new Vector<Location>();
		// The extension after the last dot is replaced, so /maps/city.jpg is paired with
		// /maps/city.csv.
		File file = new File(picture.substring(0, picture.lastIndexOf('.')) + ".csv");
		if (!file.isFile()) {
			return locations;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			// The limit -1 keeps trailing empty fields, so "7;Park;;;;#00ff00" still yields six
			// parts; a line with fewer than six fields throws ArrayIndexOutOfBoundsException.
			String[] teile = line.split(";", -1);
			Point2D position = null;
			if (!teile[3].trim().isEmpty() && !teile[4].trim().isEmpty()) {
				// A position is built only when both x and y are non-blank; if either is blank,
				// the location has no position.
				position = new Point2D.Double(Double.parseDouble(teile[3].trim()), Double.parseDouble(teile[4].trim()));
			}
			locations.add(new Location(Integer.parseInt(teile[0].trim()), teile[1].trim(), teile[2].trim(), position,
					Color.decode(teile[5].trim())));
		}
		return locations;
	}
}
