package View.Canvas;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Die Tabelle der Referenzpunkte in EditStandort, eine Zeile waehlbar.
 */
public class JustagePunktTable extends JTable {

	public JustagePunktTable(JustagePunktTableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JustagePunkt getJustagePunkt(int row) {
		// row is a view index. It is converted so a sorted table still returns the right point.
		return ((JustagePunktTableModel) getModel()).getJustagePunkt(convertRowIndexToModel(row));
	}
}
