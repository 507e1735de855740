/*
 * Shows a dialog for the serial port name and baud rate of the GPS receiver, prefilled from a new
 * SerialParametersGPSMaus, and writes both into ProgramProperties when confirmed. Both
 * constructors only call jbInit, which builds the fields and buttons, centres the window and makes
 * it visible, so a modal dialog blocks its constructor until it is closed. actionPerformed serves
 * both buttons: confirming stores and saves the two values, and either button disposes the dialog.
 */
package View.GuiComm;

import Model.ComGps.SerialParametersGPSMaus;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import interfaces.PropertieConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Einstellung der Schnittstelle der GPS-Maus (Port und Geschwindigkeit); Übernehmen speichert sie
 * in den Programmeinstellungen, sie gelten ab dem nächsten Start des Empfangs. Der Dialog baut
 * und zeigt sich im Konstruktor.
 */
public class GuiCom extends JDialog implements ActionListener {

	/**
	 * The rates are offered as strings because the selected item is stored in the settings as text
	 * without conversion.
	 */
	private static final String[] BAUD_RATEN = { "4800", "9600", "19200", "38400", "57600",
			"115200" };

	private JTextField portFeld;

	private JComboBox<String> baudAuswahl;

	private JButton commit;

	private JButton chancel;

	public GuiCom(JDialog owner, boolean modal) {
		super(owner, modal);
		// A failure while building is only logged, so the constructor can return a dialog that is
		// partly built and not shown.
		try {
			jbInit();
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiCom GuiCom Methode", ex);
		}
	}

	/**
	 * JDialog's no-argument constructor makes a non-modal dialog, so this constructor returns as
	 * soon as the dialog is visible.
	 */
	public GuiCom() {
		try {
			jbInit();
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiCom GuiCom Methode", ex);
		}
	}

	private void jbInit() throws Exception {
		LocationTransform lang = LocationTransform.getInstance();
		setTitle(lang.getLangValue("GpsModulComFrametext", "Serielle Schnittstelle"));
		setLayout(new BorderLayout());

		SerialParametersGPSMaus parameter = new SerialParametersGPSMaus();

		portFeld = new JTextField(parameter.getPortName(), 15);
		baudAuswahl = new JComboBox<String>(BAUD_RATEN);
		// A non-editable combo box ignores an item that is not in its list: a stored rate of 2400
		// leaves 4800 selected, and Übernehmen would then save 4800.
		baudAuswahl.setSelectedItem(String.valueOf(parameter.getBaudRate()));

		JPanel eingabePanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		eingabePanel.add(new JLabel(lang.getLangValue("GpsModulComLabPort", "Schnittstelle:")), c);
		c.gridx = 1;
		eingabePanel.add(portFeld, c);
		c.gridx = 0;
		c.gridy = 1;
		eingabePanel.add(new JLabel(lang.getLangValue("GpsModulComLabBaud", "Geschwindigkeit (Baud):")), c);
		c.gridx = 1;
		eingabePanel.add(baudAuswahl, c);

		// Buttons
		commit = new JButton(lang.getLangValue("GpsModulKoordButCommit", "Übernehmen"));
		chancel = new JButton(lang.getLangValue("GpsModulKoordButChancel", "Abbrechen"));
		commit.addActionListener(this);
		chancel.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
		buttonPanel.add(commit);
		buttonPanel.add(chancel);

		getContentPane().add(eingabePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// pack must come before getSize, otherwise the size used for centring is still zero.
		pack();
		Dimension dim = getSize();
		// Centres on the screen: on a 1920 x 1080 screen a 300 x 120 dialog goes to (810, 480).
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - dim.width / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - dim.height / 2);
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == commit) {
			ProgramProperties properties = ProgramProperties.getInstance();
			// Trimming drops surrounding spaces; an empty field is stored as an empty port name.
			properties.setProperty(PropertieConstants.GPS_COM_PORT, portFeld.getText().trim());
			properties.setProperty(PropertieConstants.GPS_BAUD_RATE, (String) baudAuswahl.getSelectedItem());
			try {
				// If saving fails, the error is logged, the new values stay set in memory only,
				// and the dialog still closes.
				properties.saveProperties();
			} catch (IOException ex) {
				properties.loggException("GuiCom actionPerformed", ex);
			}
			dispose();
		}
		if (e.getSource() == chancel) {
			// Cancel discards the inputs, since nothing was written to the settings before this
			// point.
			dispose();
		}
	}
}
