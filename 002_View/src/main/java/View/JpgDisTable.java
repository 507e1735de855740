package View;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Die Tabelle der Bezirksauswahl, eine Zeile waehlbar.
 */
public class JpgDisTable extends JTable {

	public JpgDisTable(JpgDisTableModel model) {
		super(model);
		// One row only, so the district choice is always a single district.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
