/*
 * Presents a vector of District objects as a read-only two-column table, one row per element in
 * vector order; only the header of the second column is localised.
 */
package View;

import Model.District;
import Model.Language.LocationTransform;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Die Bezirke einer JPG-Karte: Spalte 0 die Nummer, Spalte 1 der Name.
 */
public class JpgDisTableModel extends AbstractTableModel {

	/**
	 * The caller's vector itself is kept, and the row count and values are read from it on each
	 * call.
	 */
	private final Vector<District> districts;

	public JpgDisTableModel(Vector<District> districts) {
		this.districts = districts;
	}

	public int getRowCount() {
		return districts.size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Nr." : LocationTransform.getInstance().getLangValue("GpsModulJPGDiaBezirk", "Bezirk");
	}

	public Object getValueAt(int row, int column) {
		District district = districts.get(row);
		// Every column other than 0 returns the name.
		return column == 0 ? district.getNr() : district.getName();
	}
}
