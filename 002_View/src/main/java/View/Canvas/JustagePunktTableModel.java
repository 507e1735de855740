/*
 * Read-only table model over a shared vector of reference points, which it keeps as given and
 * reads live. The columns are pixel X, pixel Y, and the formatted longitude and latitude, with
 * localized headers for the last two. Whoever changes the vector must fire a table-change event
 * for the table to refresh.
 */
package View.Canvas;

import Model.Language.LocationTransform;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Die Referenzpunkte einer Karte, eine Zeile je Punkt mit Pixel, Laenge und Breite.
 */
public class JustagePunktTableModel extends AbstractTableModel {

	private final Vector<JustagePunkt> punkte;

	public JustagePunktTableModel(Vector<JustagePunkt> punkte) {
		this.punkte = punkte;
	}

	public int getRowCount() {
		return punkte.size();
	}

	public int getColumnCount() {
		return 4;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "X";
		case 1:
			return "Y";
		case 2:
			return LocationTransform.getInstance().getLangValue("GpsModulKoordLabLength", "Länge:");
		default:
			// Any column index other than 0 to 2 falls through to latitude; getColumnCount keeps
			// indexes within 0 to 3.
			return LocationTransform.getInstance().getLangValue("GpsModulKoordlabwitdh", "Breite:");
		}
	}

	public Object getValueAt(int row, int column) {
		JustagePunkt punkt = punkte.get(row);
		switch (column) {
		case 0:
			// Pixel values come back as Integer, while the degree columns come back as
			// preformatted strings.
			return punkt.getGpsPunkt().getPixelX();
		case 1:
			return punkt.getGpsPunkt().getPixelY();
		case 2:
			return punkt.getGpsPunkt().getStringGpsLaenge();
		default:
			return punkt.getGpsPunkt().getStringGpsBreite();
		}
	}

	public JustagePunkt getJustagePunkt(int row) {
		return punkte.get(row);
	}
}
