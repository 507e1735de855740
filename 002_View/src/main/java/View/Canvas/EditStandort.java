package View.Canvas;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>
 * Title: EditStandort
 * </p>
 * <p>
 * Description: Edit Standort dient zum Auswählen des aktuellen Standortes im
 * Rahmen der Justage. Es k&ouml;nnen keine Standorte hinzugef&uuml;gt oder
 * entfernt werden. Es kann nur der Standort ausgewählt werden.
 * </p>
 */

public class EditStandort extends JDialog implements ActionListener {

	/**
	 * Um den ausgewählten Standort auszuw&auml;hlen.
	 */
	private JButton standortOK;
	/**
	 * Um die Auswahl abzubrechen, kein Standort wird ausgew&auml;hlt
	 */
	private JButton cancelStandort;
	
	/**
	 * Hinterlegt die aktuellen Standorte mit Ihren Langen und Breitengraden.
	 */
	private JScrollPane scrollPane;
	
	/**
	 * Eine Panel für die Buttons
	 */
	private JPanel buttonPanel;
	
	/**
	 * Der ausgewählte Standort
	 */
	private static JustagePunkt justPunkt;
	
	/**
	 * Der Tittel des Fensters
	 */
	private String title;
	
	/**
	 * Hinterlegt die Standorte
	 */
	private JustagePunktTable valueTab; 

	/**
	 * Startet die Auswahl der Standorte. Es wird eine Liste mit Standorten übergeben.
	 * @return JustagePunkt ausgewählter Standort oder null
	 * @param owner Dialog
	 * @param modal boolean ist das Window modal
	 * @param standorte Vector<JustagePunkt> definiert die möglichen Standpunkte
	 * @param titel String der Tittel des Fensters
	 */
	public static JustagePunkt showStandortSelection(Dialog owner, boolean modal,
			Vector<JustagePunkt> standorte, String titel) {
		// The result travels through a static field, so it is reset first; a window closed without
		// pressing a button leaves it null. Only a modal dialog blocks in the constructor until
		// closed; with modal false this returns null at once, before any choice is made.
		justPunkt=null;
		new EditStandort(owner, modal, standorte, titel);
		return justPunkt;
	}

	/**
	 * Erzeugt einen neuen EditStandort und setzt den Titel.
	 * @param standorte Vector Standpunkte die zur Auswahl stehen.
	 * @param titel String
	 */
	private EditStandort(Vector<JustagePunkt> standorte,String titel) {
		// This constructor has no owner and no modality, so jbInit shows a non-modal dialog and
		// the caller cannot wait for the choice.
		try {
			title=titel;
			jbInit(standorte);
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("EditStandort EditStandort Methode",ex);
		}
	}

	/**
	 * Erzeugt einen neuen EditStandort und setzt den Titel.
	 * @param standorte Vector Standpunkte die zur Auswahl stehen.
	 * @param titel String
	 * @param owner Frame
	 * @param modal boolean
	 */
	private EditStandort(Frame owner,boolean modal,Vector<JustagePunkt> standorte,String titel) {
		// The owner and modality must be set by super before jbInit calls setVisible, because a
		// modal dialog blocks inside jbInit until it is disposed.
		super(owner,modal);
		try {
			title=titel;
			jbInit(standorte);
		} catch (Exception ex) {
			// Construction errors are logged and swallowed, so the caller then sees the static
			// result unchanged, normally null.
			ProgramProperties.getInstance().loggException("EditStandort EditStandort Methode",ex);
		}
	}

	/**
	 * Erzeugt einen neuen EditStandort und setze den Titel.
	 * @param standorte Vector Standpunkte die zur Auswahl stehen.
	 * @param titel String
	 * @param owner Dialog
	 * @param modal boolean
	 */
	private EditStandort(Dialog owner,boolean modal,Vector<JustagePunkt> standorte,String titel) {
		super(owner,modal);
		try {
			title=titel;
			jbInit(standorte);
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("EditStandort EditStandort Methode",ex);
		}
	}

	/**
	 * Initialisiert die Datentabelle um einen Standort zu wählen.
	 * @param standorte
	 * @throws Exception
	 */
	private void jbInit(Vector<JustagePunkt> standorte) throws Exception {
		this.setTitle(title);
		valueTab = new JustagePunktTable(new JustagePunktTableModel(standorte));
		valueTab.validate();
		Dimension dim = valueTab.getPreferredSize();
		// Only the height is fixed, to ten table rows, so longer lists scroll; the width stays the
		// table's preferred width.
		dim.height = 10 * valueTab.getRowHeight();
		scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(valueTab);
		scrollPane.setPreferredSize(dim);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		String tmp=LocationTransform.getInstance().getLangValue("GpsModulEditStandortSelect","Auswählen");
		standortOK = new JButton(tmp);
		tmp=LocationTransform.getInstance().getLangValue("GpsModulEditStandortChancel","Abbrechen");
		cancelStandort = new JButton(tmp);
		buttonPanel.add(standortOK);
		buttonPanel.add(cancelStandort);
		cancelStandort.addActionListener(this);
		standortOK.addActionListener(this);
		this.setLayout(new BorderLayout());
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.pack();
		// Centering uses the packed dialog size; e.g. a 1920 x 1080 screen and a 400 x 300 dialog
		// give location (760, 390).
		dim=this.getPreferredSize();
		this.setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().width/2-dim.getWidth()/2),(int)(Toolkit.getDefaultToolkit().getScreenSize().height/2-dim.getHeight()/2));
		// Must stay last: for a modal dialog this call blocks until dispose, and every component
		// has to be in place before that.
		this.setVisible(true);
	}
	
	/**
	 * Übernimmt den in der Liste ausgewählten Standort oder bricht die Auswahl ab
	 * @param e ActionEvent Auswählen oder Abbrechen
	 */
	public void actionPerformed(ActionEvent e) {
		// Pressing OK with no row selected does nothing and keeps the dialog open.
		if ((e.getSource()==this.standortOK)&&!(valueTab.getSelectionModel().isSelectionEmpty())) {
			int row=valueTab.getSelectedRow();
			justPunkt=valueTab.getJustagePunkt(row);
			dispose();
		}
		// Cancel clears any earlier selection, so the caller gets null.
		if (e.getSource()==cancelStandort) {
			justPunkt=null;
			dispose();
		}
	}
}
