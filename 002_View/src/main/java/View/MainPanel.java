/*
 * Builds the main Swing panel of a map viewer, which places a JPG or SVG map canvas between a menu
 * bar and a status bar and links mouse positions on that map to GPS degree values. Loading a map
 * through addJpgCanvas or addSvgCanvas creates the canvas and a GpsBerechnung bound to it. lockGui
 * clears both, drops them and disables the map menus again. Mouse moves show transformed map
 * coordinates, and degree values once at least two reference points exist; a left double-click
 * opens a coordinate dialog. The receive menu opens a serial GPS connection that feeds the same
 * GpsBerechnung and reports signal changes back through gpsObjectHaseChanged, which swaps the icon
 * at the right end of the menu bar.
 */
package View;

import Model.Actions.ZoomInAction;
import Model.Actions.ZoomOutAction;
import Model.ComGps.SerialConnectionException;
import Model.ComGps.SerialParametersGPSMaus;
import Model.InterfaceCloseOperation;
import Model.Io.LoadMap;
import Model.Io.SaveMap;
import Model.Language.LocationTransform;
import Model.Location;
import Model.Properties.ProgramProperties;
import Model.SerialIo.SerialGpsMausConInterface;
import Model.SerialIo.SerialIoGpsMausConnection;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;
import Model.compute.GpsBerechnung;
import Model.compute.GpsPunkt;

import View.Canvas.EditStandort;
import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JPG.JPGCanvas;
import View.Canvas.JustagePunkt;
import View.Canvas.SVG.SVGCanvas;
import View.Canvas.Standort;
import View.GuiComm.GuiCom;
import View.Utility.GpsEvent;
import View.Utility.GpsReciveEventInterface;
import View.Utility.StatusBarSeparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for menu, mouse, slider, component and GPS events, so
 * actionPerformed tells menu items apart by comparing the event source with the menu fields.
 */
public class MainPanel extends JPanel implements MouseMotionListener, MouseListener, ActionListener, Serializable,
		InterfaceShapeSelection, ChangeListener, ComponentListener, GpsReciveEventInterface {

	/**
	 * Die Programm Version
	 */
	public final static String PROGRAMM_VERSION = "2.0.0.7";

	// Versionskonstanten
	/**
	 * Konstante f&uuml;r ein JPG Bild
	 */
	public static final int JPG_VIEWING = 0;

	/**
	 * Konstante f&uuml;r ein SVG Bild
	 */
	public static final int SVG_VIEWING = 1;


	/**
	 * Die Zeichenfläche
	 */
	private GISCanvas canvas;
	/**
	 * Das Statusbarpanel
	 */
	private JPanel statbar;
	/**
	 * Das X-Label in der Statusbar
	 */
	private JLabel pointXLabel;
	/**
	 * Y-Label in der Statusbar
	 */
	private JLabel pointYLabel;
	/**
	 *Label f&uuml;r die L&auml;nge in der Statusbar
	 */
	private JLabel laengeLabel;
	/**
	 * Label f&uuml;r die Breite in der Statusbar
	 */
	private JLabel breiteLabel;
	/**
	 * Das GpsBerechnung Objekt
	 */
	private GpsBerechnung gpsBerechnungen;
	/**
	 * Das Serial I/O Objekt
	 */
	private SerialGpsMausConInterface con;
	/**
	 *Die Menueleiste
	 */
	private JMenuBar mbar;

	/**
	 * Receive menu. It stays disabled until a JPG canvas is loaded or enableSvgButtons runs,
	 * because the connection it opens writes into gpsBerechnungen.
	 */
	private JMenu reciving;
	/**
	 * Start Menueitem
	 */
	private JMenuItem reciveStart;
	/**
	 * Stop Menueitem
	 */
	private JMenuItem reciveStop;

	// Hauptmenues

	private JMenu settings;

	/**
	 * File menu holding save, load and exit.
	 */
	private JMenu datei;

	/**
	 * Save item. It starts disabled and is enabled only together with a loaded map.
	 */
	private JMenuItem speichern;

	/**
	 * Exit item. It stops receiving before the close interface is called.
	 */
	private JMenuItem beenden;

	/**
	 * Settings submenu for the COM port. It is disabled while a serial connection is open.
	 */
	private JMenu communication;

	/**
	 * Opens the GuiCom dialog, made modal to owner when an owner exists.
	 */
	private JMenuItem serially;

	/**
	 * Zoom menu. It is disabled without a map.
	 */
	private JMenu zoom;

	private JMenuItem zoomIn;

	/**
	 * On each map load its Action is replaced by a ZoomOutAction for the new canvas, and then its
	 * text and Ctrl+O are set again.
	 */
	private JMenuItem zoomOut;

	/**
	 * Check box for centring the map. It only takes effect when more than one reference point
	 * exists.
	 */
	private JCheckBoxMenuItem center;

	/**
	 * Load item. Its handler calls lockGui before LoadMap so the previous canvas is removed first.
	 */
	private JMenuItem laden;

	/**
	 * -1 while no map is shown; otherwise JPG_VIEWING or SVG_VIEWING.
	 */
	private int version;

	/**
	 * Label in der Statusbar zur Information an den User
	 */
	private JLabel infoLabelState;

	/**
	 * Interface f&uuml;r das Beenden des Mainframes
	 */
	private InterfaceCloseOperation interClosOper;

	/**
	 * Its action listener is registered in addJpgCanvas and addSvgCanvas, not in jbInit.
	 */
	private JMenuItem resetZoom;
	/**
	 * Besitzer Dialog
	 */
	private JDialog owner;

	/**
	 * Groups the four location display items so that one of them is selected at a time;
	 * getSelectedShape reads the selection.
	 */
	private ButtonGroup bg;

	/**
	 * Submenu for the location display mode. It is disabled without a map and while receiving.
	 */
	private JMenu standortAuswahl;

	private JMenuItem circleListe;

	private JMenuItem locationName;

	private JMenuItem loggerNummer;

	private JMenuItem keineAuswahl;

	/**
	 * Reference point menu holding the display, edit and delete entries.
	 */
	private JMenuItem positionMenu;

	/**
	 * Selected by default; getJustageShape returns "JUSTAGESHAPE" only while this item is
	 * selected.
	 */
	private JRadioButtonMenuItem refPunkteAn;

	private JRadioButtonMenuItem refPunkteAus;

	/**
	 * Gr&ouml;&szlig;en&auml;nderung der Markierung
	 */
	private JMenu shapeStyle;

	/**
	 * Menu item that hosts the panel containing the marker size slider.
	 */
	private JMenuItem sliderItem;

	/**
	 * Marker size slider with range 1 to 10; stateChanged passes its value to ShapeFactory as the
	 * zoom factor.
	 */
	private JSlider slide;

	/**
	 * Der JPG Bild Distriktname
	 */
	private String jpgDistrictName;

	/**
	 * Der Menu Eintrag f&uuml;r das &Auml;ndern eines Referenzpunktes
	 */
	private JMenuItem changeRefPunkt;
	/**
	 * Der Menu Eintrag f&uuml;r das L&ouml;schen eines Referenzpunktes
	 */
	private JMenuItem deleteRefPunkt;
	/**
	 * Der Menu Eintrag f&uuml;r die Darstellung der Referenzpunkte
	 */
	private JMenu viewingRefPunkte;

	/**
	 * Das Label für den Gps Empfangsstatus
	 */
	private JLabel lbGpsState;

	/**
	 * Erzeugt ein <code>MainPanel</code> Objekt mit Bufferstragie
	 *
	 * @param isDoubleBuffered <code>MainPanel</code>
	 * @param owner            JDialog
	 */
	public MainPanel(boolean isDoubleBuffered, InterfaceCloseOperation operation, JDialog owner) {
		// Passes the buffering choice on to JPanel.
		super(isDoubleBuffered);
		this.interClosOper = operation;
		this.owner = owner;
		this.jpgDistrictName = "";

		// Exceptions from jbInit are only logged, so the constructor never throws and the panel
		// may be left partly built.
		try {
			jbInit();
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("MainPanel MainPanel Methode", ex);
		}
	}

	/**
	 * Same setup as the other constructor, but with JPanel's default buffering.
	 */
	public MainPanel(InterfaceCloseOperation operation, JDialog owner) {

		this.interClosOper = operation;
		this.owner = owner;
		this.jpgDistrictName = "";
		try {
			jbInit();
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("MainPanel MainPanel Methode", ex);
		}
	}

	private void jbInit() throws Exception {
		// The class loader is kept for loading the status icon from the classpath further down.
		ClassLoader cl = this.getClass().getClassLoader();
		// Start state without a map: no calculations, no canvas, version -1.
		this.gpsBerechnungen = null;
		this.canvas = null;
		this.version = -1;
		this.mbar = new JMenuBar();
		this.speichern = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulSaveMap", "Karte speichern"));

		this.speichern.setEnabled(false);
		this.laden = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulLoadMap", "Karte laden"));
		this.beenden = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulClose", "Beenden"));
		this.datei = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueFile", "Datei"));

		datei.add(speichern);
		datei.add(laden);
		datei.add(beenden);
		mbar.add(datei);

		// Reciving Menue
		this.reciving = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueRecive", "Empfang"));
		// Receiving needs a map, so the menu starts disabled.
		this.reciving.setEnabled(false);
		this.reciveStart = new JMenuItem(LocationTransform.getInstance()
				.getLangValue("GpsModulMenueReciveStart", "Start"));
		this.reciveStop = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulMenueReciveStop", "Stop"));
		// Stop only becomes available after a connection has opened successfully.
		this.reciveStop.setEnabled(false);
		this.reciving.add(reciveStart);
		this.reciving.add(reciveStop);
		mbar.add(reciving);

		this.settings = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueSettings", "Einstellungen"));
		this.communication = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulComunication",
				"Kommunikation"));
		this.serially = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulComPort", "Com-Port"));
		// Men&uuml; f&uuml;r die &Auml;nderung der Referenzpunkt Markierung
		this.positionMenu = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkte",
				"Referenzpunkte"));
		this.positionMenu.setEnabled(false);
		// Men&uuml; f&uuml;r das ein /Ausschalten der Referenzpunkte
		this.viewingRefPunkte = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteAnzeige",
				"Darstellung"));
		this.refPunkteAn = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue(
				"GpsModulReferenzPunkteAn", "An"));
		this.refPunkteAus = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue(
				"GpsModulReferenzPunkteAus", "Aus"));

		viewingRefPunkte.add(refPunkteAn);
		viewingRefPunkte.add(refPunkteAus);

		// A local group is enough to make An and Aus exclusive, since the field is not read again.
		ButtonGroup tempBg = new ButtonGroup();
		tempBg.add(refPunkteAn);
		tempBg.add(refPunkteAus);

		// Men&uuml;e f&uuml;r den Referenzpunkte
		this.changeRefPunkt = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteChange",
				"Bearbeiten"));
		this.deleteRefPunkt = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteDelete",
				"L\u00f6schen"));

		// Menü zusammensetzen
		this.positionMenu.add(this.viewingRefPunkte);
		this.positionMenu.add(this.changeRefPunkt);
		this.positionMenu.add(this.deleteRefPunkt);

		this.standortAuswahl = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulStandorAnzeige",
				"Anzeigemodus Standort"));
		// Location display modes only matter once a canvas exists.
		this.standortAuswahl.setEnabled(false);
		this.circleListe = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue(
				"GpsModulStandorCircleliste", "Standortpunkte"));
		this.locationName = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue(
				"GpsModulStandorLocationname", "Standortname"));
		this.loggerNummer = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue(
				"GpsModulStandorLoggernummer", "Logger-Ser.Nr."));
		this.keineAuswahl = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue(
				"GpsModulStandorKeineAnzeige", "Auswahl entfernen"));
		this.standortAuswahl.add(circleListe);
		this.standortAuswahl.add(locationName);
		this.standortAuswahl.add(loggerNummer);
		this.standortAuswahl.add(new JSeparator());
		this.standortAuswahl.add(keineAuswahl);

		this.bg = new ButtonGroup();

		this.bg.add(circleListe);
		this.bg.add(locationName);
		this.bg.add(loggerNummer);
		this.bg.add(keineAuswahl);

		this.shapeStyle = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulShapeGroesse",
				"Markierungsgröße"));

		this.shapeStyle.setEnabled(false);
		this.sliderItem = new JMenuItem();
		// JSlider(1, 10) starts at 5 (the midpoint); setValue(1) below moves it to 1.
		this.slide = new JSlider(1, 10);
		this.slide.setOrientation(JSlider.VERTICAL);
		this.slide.setPreferredSize(new Dimension(30, 150));
		// The listener is added before setValue(1), so the change event goes to stateChanged;
		// canvas is still null there, so nothing is redrawn.
		this.slide.addChangeListener(this);
		this.slide.setValue(1);
		JPanel pan = new JPanel();
		pan.add(this.slide);
		// The slider sits inside its own panel, which is added to the menu item.
		this.sliderItem.add(pan);
		this.sliderItem.setPreferredSize(new Dimension(30, 170));

		this.shapeStyle.add(sliderItem);

		// Kommunikationsmenü
		communication.add(serially);
		settings.add(communication);
		settings.add(new JSeparator());
		settings.add(this.standortAuswahl);
		settings.add(this.positionMenu);
		settings.add(this.shapeStyle);

		mbar.add(settings);

		// Zoom Menü
		this.zoom = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueZoom", "Zoom"));
		this.zoom.setEnabled(false);
		this.zoomIn = new JMenuItem();
		this.zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn", "Zoom In"));
		// Ctrl+I; setAccelerator is repeated after each setAction in the canvas methods.
		this.zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.CTRL_MASK));

		this.zoomOut = new JMenuItem();
		this.zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut", "Zoom Out"));
		this.zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));

		this.center = new JCheckBoxMenuItem();
		this.center.setText(LocationTransform.getInstance().getLangValue("GpsModulCenterCross", "Kreuz zentrierent"));
		this.center.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
		this.resetZoom = new JMenuItem();
		this.resetZoom.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomReset", "Zoom zurücksetzen"));

		zoom.add(resetZoom);
		zoom.add(zoomIn);
		zoom.add(zoomOut);
		zoom.add(center);
		mbar.add(zoom);

		mbar.setVisible(true);

		// listener init
		this.serially.addActionListener(this);
		this.reciveStart.addActionListener(this);
		this.reciveStop.addActionListener(this);
		this.speichern.addActionListener(this);
		this.laden.addActionListener(this);
		this.center.addActionListener(this);
		this.beenden.addActionListener(this);
		this.circleListe.addActionListener(this);
		this.locationName.addActionListener(this);
		this.loggerNummer.addActionListener(this);
		this.keineAuswahl.addActionListener(this);

		this.refPunkteAn.addActionListener(this);
		this.refPunkteAus.addActionListener(this);
		this.changeRefPunkt.addActionListener(this);
		this.deleteRefPunkt.addActionListener(this);

		// statusbar init
		this.statbar = new JPanel();
		this.statbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		this.statbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		JLabel xLabel = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelX", "X: "));
		JLabel yLabel = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelY", "Y: "));
		JLabel lLabel = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelLength", "Länge: "));
		JLabel bLabel = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelWidth", "Breite: "));

		this.infoLabelState = new JLabel();
		this.pointXLabel = new JLabel(" ");
		this.pointYLabel = new JLabel(" ");
		this.laengeLabel = new JLabel(" ");
		this.breiteLabel = new JLabel(" ");

		statbar.add(xLabel);
		statbar.add(this.pointXLabel);
		statbar.add(new StatusBarSeparator());
		statbar.add(yLabel);
		statbar.add(this.pointYLabel);
		statbar.add(new StatusBarSeparator());
		statbar.add(lLabel);
		statbar.add(this.laengeLabel);
		statbar.add(new StatusBarSeparator());
		statbar.add(bLabel);
		statbar.add(this.breiteLabel);
		statbar.add(new StatusBarSeparator());
		// Empty label placed between the last separator and the info text.
		statbar.add(new JLabel(""));
		statbar.add(this.infoLabelState);

		// standard values

		// stadardwerte setzen
		this.circleListe.setSelected(true);
		this.refPunkteAn.setSelected(true);

		// Initial GPS icon, loaded from images/none.png on the classpath.
		this.lbGpsState = new JLabel(new ImageIcon(cl.getResource("images/none.png")));

		// GPS-Statusanzeige rechtsbündig in der Menüleiste
		this.mbar.add(Box.createGlue());
		this.mbar.add(lbGpsState);

		// panel layout init
		this.setLayout(new BorderLayout());
		this.add(mbar, BorderLayout.NORTH);
		this.add(statbar, BorderLayout.SOUTH);

		// Lets componentHidden stop serial receiving when the panel is hidden.
		this.addComponentListener(this);
		this.setVisible(true);
	}

	/**
	 * Setzen des Status Infotextes
	 *
	 * @param info String
	 */
	public void setStateBarInfoText(String info) {
		this.infoLabelState.setText("");
		this.infoLabelState.setText(info);
		// Refreshes the panel after the label text changes.
		this.updateUI();
	}

	/**
	 * Setzen des <code>canvas</code> auf null
	 */
	public void lockGui() {

		// The serial connection was built with this GpsBerechnung, so it is closed before that
		// object is cleared and dropped.
		this.stopSerialReciving();
		if (this.gpsBerechnungen != null && this.gpsBerechnungen.getSize() > 0) {
			this.gpsBerechnungen.clear();
		}
		this.gpsBerechnungen = null;
		// The canvas is cleared and taken out of the layout before the reference is dropped.
		if (this.canvas != null) {
			this.canvas.clear();
			this.remove(this.canvas);
		}
		this.canvas = null;
		this.version = -1;
		// These calls come after stopSerialReciving, which enables positionMenu, shapeStyle and
		// standortAuswahl. Disabling them here afterwards keeps them off while no map is shown.
		this.reciving.setEnabled(false);
		this.speichern.setEnabled(false);
		this.zoom.setEnabled(false);
		this.positionMenu.setEnabled(false);
		this.shapeStyle.setEnabled(false);
		this.standortAuswahl.setEnabled(false);
		this.updateUI();
	}

	/**
	 * @param picturePath    String der Pfad f&uuml;r das Hintergrundbild
	 * @param gpsFilePath    String der Pfad f&uuml;r die GpsDatei
	 * @param locations      Vector mit Standortinformationen
	 * @param districtName   String der Stadtteilname
	 */
	public void addJpgCanvas(String picturePath, String gpsFilePath, Vector<Location> locations, String districtName) {

		// leeren bitte
		this.jpgDistrictName = "";
		// canvas bitte
		try {
			// If construction fails, the exception is logged, canvas is null and the whole block
			// below is skipped, so no menu is enabled.
			this.canvas = new JPGCanvas(picturePath, locations);
		} catch (Exception ex) {
			this.canvas = null;
			ProgramProperties.getInstance().loggException("MainPanel addJpgCanvas Methode", ex);
		}
		if (this.canvas != null) {
			// The district name is stored only after a successful load; otherwise it stays "".
			this.jpgDistrictName = districtName;
			this.version = MainPanel.JPG_VIEWING;
			// The canvas gets this panel as its selection interface, which provides
			// getSelectedShape and getJustageShape.
			this.canvas.setSelectionInterface(this);

			// setAction takes the text from the new Action, so the localized text and the
			// accelerator are set again afterwards.
			this.zoomOut.setAction(new ZoomOutAction(this.canvas));
			this.zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut", "Zoom Out"));
			this.zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));

			this.zoomIn.setAction(new ZoomInAction(this.canvas));
			this.zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn", "Zoom In"));
			this.zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.CTRL_MASK));

			// Registered here, on each canvas load, rather than in jbInit.
			this.resetZoom.addActionListener(this);

			// The mouse listeners sit on the canvas, so event points are in canvas pixels before
			// getTransformedPoint is applied.
			this.canvas.addMouseMotionListener(this);
			this.canvas.addMouseListener(this);
			// The canvas fills the centre between the menu bar and the status bar.
			this.add(canvas, BorderLayout.CENTER);

			// An empty path starts with no reference points. Otherwise the points are read from
			// the file; after a read error a dialog is shown and the map starts without reference
			// points as well.
			if (gpsFilePath.equals("")) {
				// The canvas must implement InterfaceViewPoints, because GpsBerechnung takes it as
				// that type.
				this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints) this.canvas);
			} else {
				try {
					this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints) this.canvas, gpsFilePath);
				} catch (IOException ex) {
					this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints) this.canvas);
					String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader",
							"Achtung !");
					String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionReadFile",
							"Es ist ein Fehler beim Einlesen der GPS-Punkte aufgetreten.");
					message = message + "\n\n" + ex.getMessage();
					// The dialog has no parent, so it is centred on the screen rather than on
					// owner.
					JOptionPane.showMessageDialog(null, message, frameHeader, JOptionPane.ERROR_MESSAGE);
				}
			}

			// Menüs aktivieren
			this.reciving.setEnabled(true);
			this.speichern.setEnabled(true);
			this.zoom.setEnabled(true);
			this.positionMenu.setEnabled(true);
			this.shapeStyle.setEnabled(true);
			this.standortAuswahl.setEnabled(true);

			// Update
			this.updateUI();
		}
	}

	/**
	 * @param picturePath
	 * @param gpsFilePath
	 * @param locationList
	 */
	public void addSvgCanvas(String picturePath, String gpsFilePath, Vector<Location> locationList) {
		// leeren bitte
		this.jpgDistrictName = "";
		try {


			// Unlike JPGCanvas, SVGCanvas also receives this panel.
			this.canvas = new SVGCanvas(picturePath, this, locationList);


		} catch (Exception ex) {
			this.canvas = null;

			ProgramProperties.getInstance().loggException("MainPanel addSvgCanvas Methode", ex);
		}
		// Menus are not enabled in this method; for SVG maps enableSvgButtons does that, and
		// jpgDistrictName stays "".
		if (this.canvas != null) {
			this.version = MainPanel.SVG_VIEWING;
			this.canvas.setSelectionInterface(this);

			this.zoomOut.setAction(new ZoomOutAction(this.canvas));
			this.zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut", "Zoom Out"));
			this.zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));

			this.zoomIn.setAction(new ZoomInAction(this.canvas));
			this.zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn", "Zoom In"));
			this.zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.CTRL_MASK));

			this.resetZoom.addActionListener(this);

			this.canvas.addMouseMotionListener(this);
			this.canvas.addMouseListener(this);
			this.add(canvas, BorderLayout.CENTER);

			// Reference points are handled as in addJpgCanvas: an empty path starts without
			// points, and a read error shows a dialog and starts empty.
			if (gpsFilePath.equals("")) {
				this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints) this.canvas);
			} else {
				try {
					this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints) this.canvas, gpsFilePath);

				} catch (IOException ex) {
					this.gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints) this.canvas);
					String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader",
							"Achtung !");
					String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionReadFile",
							"Es ist ein Fehler beim Einlesen der GPS-Punkte aufgetreten.");
					message = message + "\n\n" + ex.getMessage();

					JOptionPane.showMessageDialog(null, message, frameHeader, JOptionPane.ERROR_MESSAGE);
				}
			}
			// Update
			this.updateUI();
		}
	}

	/**
	 * Aktiviert die Funktions Buttons f&uuml;r die SVG Datei
	 */
	public void enableSvgButtons() {

		// Enables the same six menus that addJpgCanvas enables after a successful JPG load.
		this.reciving.setEnabled(true);
		this.speichern.setEnabled(true);
		this.zoom.setEnabled(true);
		this.positionMenu.setEnabled(true);
		this.shapeStyle.setEnabled(true);
		this.standortAuswahl.setEnabled(true);

	}

	/**
	 * Speichert die ausgewaelten Punkt in der Map Datei
	 *
	 * @param filePath String
	 */
	public void saveGpsPointList(String filePath) {
		// Without a map nothing is saved and no dialog appears; the dialog only shows when
		// saveToPath returns false.
		if (this.gpsBerechnungen != null && !this.gpsBerechnungen.saveToPath(filePath)) {
			String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");

			String message = LocationTransform.getInstance().getLangValue(
					"GpsModulExceptionSaveFile",
					"Es ist ein Fehler beim Speichern der GPS-Punkte aufgetreten. \n"
							+ "Die Daten wurden eventuell nicht gespeichert.");

			JOptionPane.showMessageDialog(null, message, frameHeader, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Ueberprueft ob eine Punkte Liste vorhanden ist und leer ist
	 *
	 * @return boolean true oder false
	 */
	public boolean isPunkteListeEmpty() {
		// No calculations or no point list both count as empty, so the method never throws here.
		if (this.gpsBerechnungen != null && this.gpsBerechnungen.getPpsPunkteList() != null) {
			return this.gpsBerechnungen.getPpsPunkteList().isEmpty();
		} else {
			return true;
		}

	}

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Errechnet aus den Mausdaten die Daten der MapSkalierung
	 *
	 * @param e MouseEvent Das MouseEvent
	 */
	public void mouseMoved(MouseEvent e) {
		// p is in canvas pixels, because this listener is registered on the canvas.
		Point p = e.getPoint();
		Point p2 = null;
		if (this.canvas != null) {
			// Converts the mouse position through the canvas transformation; the status bar shows
			// the converted values.
			p2 = this.canvas.getTransformedPoint(p);

			this.pointXLabel.setText(new Double(p2.getX()).toString());
			this.pointYLabel.setText(new Double(p2.getY()).toString());
		} else {
			// "---" marks that there is no map to convert against.
			this.pointXLabel.setText("---");
			this.pointYLabel.setText("---");
		}
		// At least two reference points are needed before the map coordinates can be converted.
		// The X coordinate gives the length (Länge) and the Y coordinate gives the breadth
		// (Breite).
		if (this.gpsBerechnungen != null && this.gpsBerechnungen.getSize() >= 2 && p2 != null) {
			// p2 is checked for null because it stays null when no canvas exists.
			double langX = this.gpsBerechnungen.getLaengenGrad(p2.getX());
			double breitY = this.gpsBerechnungen.getBreitenGrad(p2.getY());
			this.laengeLabel.setText(this.gpsBerechnungen.getFormatedGps(langX));
			this.breiteLabel.setText(this.gpsBerechnungen.getFormatedGps(breitY));
		} else {
			this.laengeLabel.setText("---");
			this.breiteLabel.setText("---");
		}
	}

	/**
	 * &Ouml;ffnet den Dialog zum Eintragen der Gegbenen Daten
	 *
	 * @param e MouseEvent the Mouseevent
	 */
	public void mouseClicked(MouseEvent e) {
		// Comparing with == means only a plain left click matches; for example, a double-click
		// with Shift held adds a modifier bit and is ignored.
		int mod = e.getModifiers();
		if ((mod == InputEvent.BUTTON1_MASK) && (e.getClickCount() == 2)) {

			Point p = e.getPoint();
			Point p2 = null;
			Standort sOrt = null;
			if (this.canvas != null) {
				p2 = this.canvas.getTransformedPoint(p);
				// If the canvas has a current location, the dialog receives it as well.
				sOrt = canvas.getAktuellenStandort();
			}

			// Without a map (no calculations or no converted point) the double-click does nothing.
			if (this.gpsBerechnungen != null && p2 != null) {
				if (sOrt != null) {
					// With an owner, the dialog is created modal to it; without one, the
					// constructor without owner is used.
					if (owner != null) {
						new GuiKoordinaten(owner, true, p2, this.gpsBerechnungen, sOrt);
					} else {
						new GuiKoordinaten(p2, this.gpsBerechnungen, sOrt);
					}

				} else {
					if (owner != null) {
						new GuiKoordinaten(owner, true, p2, this.gpsBerechnungen);
					} else {
						new GuiKoordinaten(p2, this.gpsBerechnungen);
					}
				}

			}
		}
		// Consumed in every case, including clicks that open no dialog.
		e.consume();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Menuefunktionen werden bzw kommunizieren mit den unterschiedlichen Classen
	 *
	 * @param e ActionEvent Steuert das Verhalten der Menuefunktionen
	 */
	public void actionPerformed(ActionEvent e) {
		// The checks are separate ifs, but each matches one menu field, so one event runs at most
		// one branch.
		if (e.getSource() == this.serially) {
			if (owner != null) {
				new GuiCom(owner, true);
			} else {
				new GuiCom();
			}
		}
		// lockGui runs first, so receiving is stopped and the old canvas and calculations are gone
		// before LoadMap starts.
		if (e.getSource() == this.laden) {
			this.lockGui();
			new LoadMap(this);
		}
		if (e.getSource() == this.speichern) {
			new SaveMap(this);
		}
		// Centring needs more than one reference point; with fewer it is switched off on the
		// canvas whatever the check box shows.
		if (e.getSource() == this.center) {
			if (this.gpsBerechnungen != null && this.gpsBerechnungen.getSize() > 1) {
				if (this.center.isSelected()) {
					this.canvas.setCenterMap(true);
				} else {
					this.canvas.setCenterMap(false);
				}
			} else {
				this.canvas.setCenterMap(false);
			}
		}
		// The connection is closed before the close interface ends the window.
		if (e.getSource() == this.beenden) {
			this.stopSerialReciving();
			if (this.interClosOper != null) {
				this.interClosOper.close();
			}
		}
		if (e.getSource() == this.reciveStart) {
			this.startSerialReciving();
		}
		// After stopping there is no signal, so the icon goes back to none.png.
		if (e.getSource() == this.reciveStop) {
			this.stopSerialReciving();
			ClassLoader cl = this.getClass().getClassLoader();
			this.lbGpsState.setIcon(new ImageIcon(cl.getResource("images/none.png")));
			this.lbGpsState.updateUI();
		}
		// Returns the canvas to its initial scale.
		if (e.getSource() == this.resetZoom && this.canvas != null) {
			this.canvas.scaleToInit();
		}
		// Only a redraw is needed: the canvas holds this panel as its selection interface and can
		// read the new choice through it.
		if (e.getSource() == this.circleListe && this.canvas != null) {
			((InterfaceViewPoints) this.canvas).updateCanvas();
		}
		if (e.getSource() == this.loggerNummer && this.canvas != null) {
			((InterfaceViewPoints) this.canvas).updateCanvas();
		}
		if (e.getSource() == this.locationName && this.canvas != null) {
			((InterfaceViewPoints) this.canvas).updateCanvas();
		}
		if (e.getSource() == this.keineAuswahl && this.canvas != null) {
			((InterfaceViewPoints) this.canvas).updateCanvas();
		}
		// Reference point on/off also triggers a redraw; getJustageShape reports the choice.
		if (e.getSource() == this.refPunkteAn && this.canvas != null) {
			((InterfaceViewPoints) this.canvas).updateCanvas();
		}
		if (e.getSource() == this.refPunkteAus && this.canvas != null) {
			((InterfaceViewPoints) this.canvas).updateCanvas();
		}
		// The dialog lists the canvas locations; a null result means nothing was chosen and
		// nothing happens.
		if (e.getSource() == this.changeRefPunkt) {
			JustagePunkt justpunkt = EditStandort.showStandortSelection(this.owner, true, this.canvas
					.getStandpunkte(), "Referenzpunkt ändern");
			if (justpunkt != null) {
				// The edit dialog opens at the stored pixel position of the chosen point, not at a
				// mouse position.
				Point pixelPoint = new Point();
				pixelPoint.x = justpunkt.getGpsPunkt().getPixelX();
				pixelPoint.y = justpunkt.getGpsPunkt().getPixelY();
				new GuiKoordinaten(pixelPoint, justpunkt, this.gpsBerechnungen);
			}

		}

		if (e.getSource() == this.deleteRefPunkt) {
			JustagePunkt justpunkt = EditStandort.showStandortSelection(this.owner, true, this.canvas
					.getStandpunkte(), "Referenzpunkt löschen");
			String frameDeleteHeader = LocationTransform.getInstance().getLangValue("DeleteGPSPointQuestionHeader",
					"Achtung!");
			String Deletemessage = LocationTransform.getInstance().getLangValue("DeleteGPSPointQuestionMessage",
					"Wollen Sie den Referenzpunkt wirklich löschen?");

			if (justpunkt != null) {

				// The point is removed from the calculations only after a Yes answer.
				int n = JOptionPane.showOptionDialog(owner, Deletemessage, frameDeleteHeader, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, null, null);
				if (n == JOptionPane.YES_OPTION) {
					GpsPunkt gpsPunkt = justpunkt.getGpsPunkt();
					this.gpsBerechnungen.deleteGpsPunkt(gpsPunkt);
				}


			}

		}
	}

	/**
	 * Startet die serielle Kommunikation und das Empfangen der Daten
	 */
	private void startSerialReciving() {

		// A new connection is built on each start and bound to the current GpsBerechnung, so
		// received data goes into the map shown now.
		this.con = new SerialIoGpsMausConnection(new SerialParametersGPSMaus(), this.gpsBerechnungen);
		((SerialIoGpsMausConnection) this.con).setGpsStateChangeListener(this);
		try {
			// Only after openConnection succeeds are the menus that could change the map or the
			// points locked.
			this.con.openConnection();
			this.reciveStart.setEnabled(false);
			this.reciveStop.setEnabled(true);
			this.communication.setEnabled(false);
			this.laden.setEnabled(false);
			this.positionMenu.setEnabled(false);
			this.shapeStyle.setEnabled(false);
			this.standortAuswahl.setEnabled(false);
		} catch (SerialConnectionException ex) {
			// A connection that opened partly is closed, the menus are restored and the error text
			// is shown together with the exception message.
			if (this.con != null && this.con.isOpen()) {
				this.con.closeConnection();
			}
			this.reciveStart.setEnabled(true);
			this.reciveStop.setEnabled(false);
			this.communication.setEnabled(true);
			this.laden.setEnabled(true);
			this.positionMenu.setEnabled(true);
			this.shapeStyle.setEnabled(true);
			this.standortAuswahl.setEnabled(true);

			String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader", "Achtung !");
			String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionOpenComPort",
					"Es ist ein Fehler beim öffnen der Seriellen Schnittstelle aufgetreten.");
			message = message + "\n\n" + ex.getMessage() + "\n\n";

			JOptionPane.showMessageDialog(null, message, frameHeader, JOptionPane.ERROR_MESSAGE);

		}
	}

	/**
	 * Stopt die serielle Kommunikation
	 */
	private void stopSerialReciving() {
		// Works without an open connection as well: closing is skipped, but the menus are restored
		// in every case.
		if (this.con != null && this.con.isOpen()) {

			this.con.closeConnection();
		}
		this.reciveStart.setEnabled(true);
		this.reciveStop.setEnabled(false);
		this.communication.setEnabled(true);
		this.laden.setEnabled(true);
		this.positionMenu.setEnabled(true);
		this.shapeStyle.setEnabled(true);
		this.standortAuswahl.setEnabled(true);

	}

	/**
	 * Setzen der <code>version</code>
	 *
	 * @param version int
	 */
	public void setVersion(int version) {
		// Sets one of the viewing constants or -1; nothing checks the value.
		this.version = version;
	}

	/**
	 * Getter der <code> version</code>
	 *
	 * @return int
	 */
	public int getVersion() {
		// -1 means no map is loaded.
		return this.version;
	}

	/**
	 * liefert den JPG Bild Distriktnamen
	 *
	 * @return String
	 */
	public String getJpgDistrictName() {
		// Empty for SVG maps, before any load and after a failed JPG load.
		return this.jpgDistrictName;
	}

	/**
	 * @return String
	 */
	public String getSelectedShape() {
		// Returns the key of the selected display mode; the empty string is returned only if no
		// item in the group is selected.
		if (this.circleListe.isSelected()) {
			return "CIRCLESHAPE";
		}
		if (this.locationName.isSelected()) {
			return "LOCATIONSHAPE";
		}
		if (this.loggerNummer.isSelected()) {
			return "LOGGERSHAPE";
		}
		if (this.keineAuswahl.isSelected()) {
			return "NOLOKATIONSHAPE";
		}
		return "";
	}

	/**
	 * @return Das Besitzerobjekt
	 */
	public Object getOwner() {
		// May be null when the panel was built without a dialog.
		return this.owner;
	}

	/**
	 * Liefert die aktuelle Justage Pfahl Auswahl
	 */
	public String getJustageShape() {
		// The empty string stands for reference points switched off.
		if (this.refPunkteAn.isSelected()) {
			return "JUSTAGESHAPE";
		} else {
			return "";
		}
	}

	/**
	 * Ändert den Zoomfaktor der Markierungen, wenn sich der Slider ändert.
	 */
	public void stateChanged(ChangeEvent e) {
		// Slider values 1 to 10 are passed on unchanged as the zoom factor; without a canvas, as
		// during jbInit, the change is ignored.
		if (this.canvas != null) {
			ShapeFactory.getInstance().setZoomFactor(this.slide.getValue());
			((InterfaceViewPoints) this.canvas).updateCanvas();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void componentResized(ComponentEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void componentHidden(ComponentEvent e) {

		// Stops receiving when the panel is hidden and unregisters itself, so later show or hide
		// events are not handled here.
		this.stopSerialReciving();
		this.removeComponentListener(this);
	}

	/**
	 * Setzte den GPS Empfangsstatus im Main_Panel
	 */
	@Override
	public void gpsObjectHaseChanged(GpsEvent e) {
		// Only events whose object is a GpsBerechnung change the icon; other events and null are
		// ignored.
		if (e != null) {

			Object obj = e.getGpsEventObject();

			if (obj instanceof GpsBerechnung) {
				ClassLoader cl = this.getClass().getClassLoader();
				int sigState = ((GpsBerechnung) obj).getGpsSignalState();
				// Signal states 0 to 4 select none, low, medium, high and full; for example state
				// 3 loads images/high.png.
				switch (sigState) {
					case 0:
						this.lbGpsState.setIcon(new ImageIcon(cl.getResource("images/none.png")));
						this.lbGpsState.updateUI();
						break;
					case 1:
						this.lbGpsState.setIcon(new ImageIcon(cl.getResource("images/low.png")));
						this.lbGpsState.updateUI();
						break;
					case 2:
						this.lbGpsState.setIcon(new ImageIcon(cl.getResource("images/medium.png")));
						this.lbGpsState.updateUI();
						break;
					case 3:
						this.lbGpsState.setIcon(new ImageIcon(cl.getResource("images/high.png")));
						this.lbGpsState.updateUI();
						break;
					case 4:
						this.lbGpsState.setIcon(new ImageIcon(cl.getResource("images/full.png")));
						this.lbGpsState.updateUI();
						break;
					// Any other value shows the same icon as state 0.
					default:
						this.lbGpsState.setIcon(new ImageIcon(cl.getResource("images/none.png")));
						this.lbGpsState.updateUI();
						break;
				}
			}
		}
	}
}
