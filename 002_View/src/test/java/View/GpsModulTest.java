/*
 * Drives the whole GPS module the way its start method builds it. Each test opens a fresh
 * MainPanel in a JDialog on the event thread, clicks menu items by their text path, dispatches
 * synthetic mouse and key events, and answers file choosers and dialogs through the DialogRobot
 * queues. Map, location list and reference point files are written once into temporary folders,
 * and user.home is redirected so the saved settings also land in a temporary folder. Results are
 * read back from the canvas, the status bar labels, the settings file and pixels of an off-screen
 * rendering.
 */
package View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.InterfaceCloseOperation;
import Model.Properties.ProgramProperties;
import Model.Shapes.ShapeFactory;

import View.Canvas.GISCanvas;
import View.Canvas.JPG.JPGCanvas;
import View.Canvas.SVG.SVGCanvas;
import View.Canvas.Standort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.svg.SVGDocument;

/**
 * The GPS module as its start builds it: a JDialog with the MainPanel, driven through its menus and
 * the mouse. The map is 800 x 600 grey pixels; the reference point file ties (100,100) to 11°30' /
 * 48°10' and (700,500) to 11°40' / 48°00'.
 */
public class GpsModulTest {

	/**
	 * This is the fill colour of the test map; JPEG compression shifts it slightly, so pixel
	 * checks use a tolerance.
	 */
	private static final int GRAU = new Color(128, 128, 128).getRGB();

	/**
	 * These files are created once in createMaps and shared by all tests; tests only read them or
	 * write new files next to them.
	 */
	private static File karten;
	private static File jpg;
	private static File svg;
	private static File punkte;

	private DialogRobot robot;
	private JDialog dialog;
	private MainPanel panel;
	/**
	 * Records each call of the close operation given to the panel.
	 */
	private final List<String> closed = new ArrayList<String>();

	@BeforeClass
	public static void createMaps() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		// Redirects user.home to a temporary folder so the settings the module saves stay out of
		// the real home; the subfolder holds the properties file that the Com-Port test reads
		// back.
		System.setProperty("user.home", home.getPath());
		new File(home, "FastGmbh").mkdirs();
		karten = Files.createTempDirectory("karten").toFile();
		jpg = new File(karten, "karte.jpg");
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 600; y++)
				image.setRGB(x, y, GRAU);
		ImageIO.write(image, "jpg", jpg);
		// Locations 101 and 102 belong to Nord, and 201 and 203 to Sued; 203 has no coordinates.
		write(new File(karten, "karte.csv"), "101;Pumpwerk Nord;Nord;150;120;#ff0000\n"
				+ "102;Brunnen Ost;Nord;600;200;#00ff00\n201;Klaeranlage;Sued;300;450;#0000ff\n203;Ohne Ort;Sued;;;#0000ff\n");
		svg = new File(karten, "plan.svg");
		write(svg, "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"800\" height=\"600\" viewBox=\"0 0 800 600\">"
				+ "<rect width=\"800\" height=\"600\" fill=\"#808080\"/></svg>");
		write(new File(karten, "plan.csv"), "101;Pumpwerk Nord;;150;120;#ff0000\n102;Brunnen Ost;;600;200;#00ff00\n");
		punkte = new File(karten, "karte.gps");
		// The reference points are given as decimal degrees: 48.1666... is 48°10' and 11.6666...
		// is 11°40'.
		write(punkte, "100;100;11.5;48.166666666666664\n700;500;11.666666666666666;48.0\n");
	}

	@Before
	public void openModule() throws Exception {
		robot = new DialogRobot();
		// The zoom factor lives in a shared singleton, so it is reset before every test.
		ShapeFactory.getInstance().setZoomFactor(1);
		// The dialog is built on the event thread, and invokeAndWait returns only once it is
		// shown.
		SwingUtilities.invokeAndWait(() -> {
			dialog = new JDialog();
			panel = new MainPanel(new InterfaceCloseOperation() {
				public void close() {
					closed.add("close");
					dialog.dispose();
				}
			}, dialog);
			dialog.getContentPane().add(panel);
			dialog.setSize(900, 700);
			dialog.setVisible(true);
		});
	}

	@After
	public void closeModule() throws Exception {
		robot.stopAnswering();
		SwingUtilities.invokeAndWait(() -> {
			panel.lockGui();
			dialog.dispose();
		});
	}

	@Test
	public void startOpensTheModuleWindowWithMenusStatusBarAndGpsState() throws Exception {
		// main builds its own window. It is closed below by dispose, because its Beenden path
		// would call System.exit.
		StartGpsModul.main(new String[0]);
		MainPanel started = null;
		// The started window is the showing JDialog other than the test's own.
		for (Window window : Window.getWindows())
			if (window.isShowing() && window instanceof JDialog && window != dialog)
				started = DialogRobot.find((JDialog) window, MainPanel.class);
		assertNotNull(started);
		JMenuBar bar = DialogRobot.find(started, JMenuBar.class);
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i) != null)
				menus.add(bar.getMenu(i).getText());
		assertEquals(List.of("Datei", "Empfang", "Einstellungen", "Zoom"), menus);
		assertTrue(gpsState(started).endsWith("none.png"));
		// Status bar label 6 holds the fixed "Länge: " caption; the longitude value is label 7.
		assertEquals("Länge: ", label(started, 6));
		SwingUtilities.getWindowAncestor(started).dispose();
	}

	@Test
	public void loadJpgMapAsksForTheDistrictAndShowsItsLocations() throws Exception {
		// No reference point file is given, and district Sued is chosen in the district table.
		loadJpg(null, "Sued");

		assertTrue(canvas() instanceof JPGCanvas);
		assertEquals("Sued", panel.getJpgDistrictName());
		// Loading records the folder of the map as the current project path.
		assertEquals(karten.getPath(), ProgramProperties.getInstance().getProperty("Currentprojectpath"));
		BufferedImage bild = render();
		// (305,455) is near location 201 at (300,450), which is drawn blue; location 101 at
		// (150,120) belongs to Nord and stays grey.
		assertTrue(blau(bild.getRGB(305, 455)));
		// Alpha is forced to full because the rendering is ARGB; the delta applies to the packed
		// value and covers the small colour drift of the JPEG.
		assertEquals(GRAU, bild.getRGB(155, 125) | 0xff000000, 0x0a0a0a);
		assertTrue(menu("Zoom").isEnabled());

		robot.files.add(jpg);
		// Cancelling the district table leaves no map at all, and the reference point menu is
		// disabled.
		robot.others.add(d -> DialogRobot.findButton(d, "Abbrechen").doClick());
		click("Datei", "Karte laden");
		assertNull(canvas());
		assertFalse(menu("Einstellungen", "Referenzpunkte").isEnabled());

		// a picture that cannot be read gives an empty map that still paints
		File kaputt = new File(karten, "kaputt.jpg");
		// The .jpg file holds plain text, so the image cannot be decoded.
		write(kaputt, "kein Bild");
		robot.files.add(kaputt);
		click("Datei", "Karte laden");
		assertTrue(canvas() instanceof JPGCanvas);
		render();
	}

	@Test
	public void statusBarShowsPixelAndDegreesOfTheMouse() throws Exception {
		loadJpg(punkte, "Nord");
		SwingUtilities.invokeAndWait(() -> canvas().dispatchEvent(
				new MouseEvent(canvas(), MouseEvent.MOUSE_MOVED, 0, 0, 400, 100, 0, false)));
		assertEquals("400.0", label(panel, 1));
		assertEquals("100.0", label(panel, 4));
		// Longitude runs 10' over 600 px from x 100, so x 400 is 11°30' + 5' = 11°35'; y 100 is
		// exactly 48°10'.
		assertEquals("11° 35' 0.00''", label(panel, 7));
		assertEquals("48° 10' 0.00''", label(panel, 10));
	}

	@Test
	public void doubleClickAddsAReferencePointFromTheEnteredDegrees() throws Exception {
		loadJpg(null, "Nord");
		// Supplies degrees, minutes and seconds of longitude, then of latitude, for the dialog
		// that the double-click opens.
		robot.others.add(koordinaten("11", "30", "00.00", "48", "10", "00.00"));
		doubleClick(canvas(), 100, 100);
		// Counts the points only when the panel reports a non-empty list, and gives 0 otherwise.
		assertEquals(1, panel.isPunkteListeEmpty() ? 0 : canvas().getStandpunkte().size());
		assertEquals(100, canvas().getStandpunkte().get(0).getGpsPunkt().getPixelX());
		assertEquals(48 + 10 / 60.0, canvas().getStandpunkte().get(0).getGpsPunkt().getGpsBreite(), 1e-9);
		// The marker for the point at (100,100) is expected in red 25 pixels above it.
		assertEquals(Color.RED.getRGB(), render().getRGB(100, 75));

		// A blank degree field triggers the fill-in message and adds no point.
		robot.others.add(koordinaten("  ", "30", "00.00", "48", "10", "00.00"));
		doubleClick(canvas(), 200, 200);
		assertTrue(robot.waitForMessage("Bitte füllen Sie alle Eingabefelder aus"));
		assertEquals(1, canvas().getStandpunkte().size());
	}

	@Test
	public void editChangesTheChosenReferencePoint() throws Exception {
		loadJpg(punkte, "Nord");
		robot.others.add(referenzpunkt(1));
		click("Einstellungen", "Referenzpunkte", "Bearbeiten");
		GuiKoordinaten edit = null;
		for (Window window : Window.getWindows())
			if (window instanceof GuiKoordinaten && window.isShowing())
				edit = (GuiKoordinaten) window;
		List<String> texte = new ArrayList<String>();
		for (JFormattedTextField feld : felder(edit))
			texte.add(feld.getText());
		// Point 1 is the one at (700,500); the fields show two-digit values.
		assertEquals(List.of("11", "40", "00.00", "48", "00", "00.00"), texte);
		// click into the minute field at its start and type 50, as a user does
		JFormattedTextField minute = felder(edit).get(1);
		// Pressing at x 1 puts the caret at the start of the minute field.
		SwingUtilities.invokeAndWait(() -> minute.dispatchEvent(new MouseEvent(minute, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 1, minute.getHeight() / 2, 1, false, MouseEvent.BUTTON1)));
		// Waits up to 5 seconds for focus, because focus moves asynchronously.
		for (int i = 0; i < 100 && !minute.isFocusOwner(); i++)
			Thread.sleep(50);
		for (char zeichen : "50".toCharArray())
			SwingUtilities.invokeAndWait(() -> minute.dispatchEvent(
					new KeyEvent(minute, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, zeichen)));
		DialogRobot.click(edit, "Übernehmen");
		// Typing 50 at the start must give 50', so the digits replace 40 rather than being
		// inserted before it; the pixel position is unchanged.
		assertEquals(11 + 50 / 60.0, canvas().getStandpunkte().get(1).getGpsPunkt().getGpsLaenge(), 1e-9);
		assertEquals(48.0, canvas().getStandpunkte().get(1).getGpsPunkt().getGpsBreite(), 1e-9);
		assertEquals(700, canvas().getStandpunkte().get(1).getGpsPunkt().getPixelX());
	}

	@Test
	public void editKeepsTheSignOfAWesternPointAndAnEmptyFieldChangesNothing() throws Exception {
		File west = new File(karten, "west.gps");
		// Western longitudes are negative: -3.5 is 3°30' west.
		write(west, "100;100;-3.5;48.166666666666664\n700;500;-3.3333333333333335;48.0\n");
		loadJpg(west, "Nord");
		robot.others.add(referenzpunkt(0));
		click("Einstellungen", "Referenzpunkte", "Bearbeiten");
		List<String> texte = new ArrayList<String>();
		for (JFormattedTextField feld : felder(bearbeiten()))
			texte.add(feld.getText());
		// The fields show the degree value without its sign.
		assertEquals(List.of("03", "30", "00.00", "48", "10", "00.00"), texte);
		DialogRobot.click(bearbeiten(), "Übernehmen");
		// Confirming the unchanged fields keeps -3.5, so the sign survives the edit.
		assertEquals(-3.5, canvas().getStandpunkte().get(0).getGpsPunkt().getGpsLaenge(), 1e-9);

		robot.others.add(referenzpunkt(0));
		click("Einstellungen", "Referenzpunkte", "Bearbeiten");
		GuiKoordinaten edit = bearbeiten();
		// The latitude degree field is left empty; the message appears and the point keeps -3.5.
		SwingUtilities.invokeAndWait(() -> koordinaten("03", "50", "00.00", "", "10", "00.00").accept(edit));
		assertTrue(robot.waitForMessage("Bitte füllen Sie alle Eingabefelder aus"));
		assertEquals(-3.5, canvas().getStandpunkte().get(0).getGpsPunkt().getGpsLaenge(), 1e-9);
	}

	@Test
	public void deleteRemovesTheChosenReferencePointAfterTheQuestion() throws Exception {
		loadJpg(punkte, "Nord");
		robot.others.add(referenzpunkt(0));
		click("Einstellungen", "Referenzpunkte", "Löschen");
		// The test waits for the confirmation question; afterwards only the point at x 700
		// remains, and its old marker area is grey again.
		assertTrue(robot.waitForMessage("Wollen Sie den Referenzpunkt wirklich löschen?"));
		assertEquals(1, canvas().getStandpunkte().size());
		assertEquals(700, canvas().getStandpunkte().get(0).getGpsPunkt().getPixelX());
		assertEquals(GRAU, render().getRGB(100, 75) | 0xff000000, 0x0a0a0a);
	}

	@Test
	public void referencePointsCanBeHiddenAndShownAgain() throws Exception {
		loadJpg(punkte, "Nord");
		// Hiding the points removes the red marker at (100,75), and showing them restores it.
		click("Einstellungen", "Referenzpunkte", "Darstellung", "Aus");
		assertEquals(GRAU, render().getRGB(100, 75) | 0xff000000, 0x0a0a0a);
		click("Einstellungen", "Referenzpunkte", "Darstellung", "An");
		assertEquals(Color.RED.getRGB(), render().getRGB(100, 75));
	}

	@Test
	public void locationsShowAsPointsNamesLoggerNumbersOrNotAtAll() throws Exception {
		loadJpg(null, "Nord");
		// (155,125) lies inside the point drawn for location 101 at (150,120).
		assertTrue(rot(render().getRGB(155, 125)));
		click("Einstellungen", "Anzeigemodus Standort", "Standortname");
		// In name mode a white label area is expected up and to the left of the location, at
		// (135,78).
		assertTrue(weiss(render().getRGB(150 - 15, 120 - 42)));
		click("Einstellungen", "Anzeigemodus Standort", "Logger-Ser.Nr.");
		BufferedImage logger = render();
		// In logger mode the white area moves to the right, to (200,85), and the name area is
		// gone.
		assertTrue(weiss(logger.getRGB(150 + 50, 120 - 35)));
		assertFalse(weiss(logger.getRGB(150 - 15, 120 - 42)));
		click("Einstellungen", "Anzeigemodus Standort", "Auswahl entfernen");
		BufferedImage keine = render();
		// After the selection is removed, neither the point nor the label is drawn.
		assertFalse(rot(keine.getRGB(155, 125)) || weiss(keine.getRGB(150 + 50, 120 - 35)));
	}

	@Test
	public void markerSizeSliderEnlargesTheLocationPoints() throws Exception {
		loadJpg(null, "Nord");
		// (163,133) lies outside the default marker; at slider value 6 the marker covers it.
		assertFalse(rot(render().getRGB(150 + 13, 120 + 13)));
		JSlider slider = DialogRobot.find(((JMenu) menu("Einstellungen", "Markierungsgröße")).getPopupMenu(), JSlider.class);
		SwingUtilities.invokeAndWait(() -> slider.setValue(6));
		assertTrue(rot(render().getRGB(150 + 13, 120 + 13)));
	}

	@Test
	public void zoomPanResetAndCentringOnTheCross() throws Exception {
		loadJpg(punkte, "Nord");
		click("Zoom", "Zoom In");
		render();
		// Zoom In scales by 1.25, so screen (100,100) maps to map (80,80); Zoom Out restores the
		// identity.
		assertEquals(new Point(80, 80), canvas().getTransformedPoint(new Point(100, 100)));
		click("Zoom", "Zoom Out");
		render();
		assertEquals(new Point(100, 100), canvas().getTransformedPoint(new Point(100, 100)));

		SwingUtilities.invokeAndWait(() -> {
			// Shift with button 1 drags the map: moving 50 right and 30 down maps screen (200,200)
			// to (150,170).
			int shift = InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK;
			canvas().dispatchEvent(new MouseEvent(canvas(), MouseEvent.MOUSE_PRESSED, 0, shift, 200, 200, 1, false, 1));
			canvas().dispatchEvent(new MouseEvent(canvas(), MouseEvent.MOUSE_DRAGGED, 0, shift, 250, 230, 0, false, 1));
		});
		assertEquals(new Point(150, 170), canvas().getTransformedPoint(new Point(200, 200)));

		click("Zoom", "Zoom zurücksetzen");
		Point mitte = new Point(canvas().getWidth() / 2, canvas().getHeight() / 2);
		// Reset centres the 800 x 600 map, so the canvas centre maps to (400,300).
		assertEquals(new Point(400, 300), canvas().getTransformedPoint(mitte));

		click("Zoom", "Zoom In");
		click("Zoom", "Zoom In");
		// Centring is switched on after two zoom steps; the cross is then set, and the canvas
		// centre must map to it.
		click("Zoom", "Kreuz zentrierent");
		render();
		Model.compute.GpsBerechnung gps = gpsBerechnung();
		// For 48°07.038' and 11°31': x = 100 + 1' * 60 px = 160, and y = 100 + 2.962' * 40 px ≈
		// 218.
		SwingUtilities.invokeAndWait(() -> gps.setzeStandort("4807.0380", "01131.0000"));
		Point kreuz = canvas().getTransformedPoint(mitte);
		assertEquals(160, kreuz.x, 1);
		assertEquals(218, kreuz.y, 1);
	}

	@Test
	public void saveWritesTheReferencePointsThatTheNextLoadReads() throws Exception {
		loadJpg(null, "Nord");
		robot.others.add(koordinaten("11", "30", "00.00", "48", "10", "00.00"));
		doubleClick(canvas(), 100, 100);
		robot.others.add(koordinaten("11", "40", "00.00", "48", "00", "00.00"));
		doubleClick(canvas(), 700, 500);
		File datei = new File(karten, "gespeichert.gps");
		robot.files.add(datei);
		click("Datei", "Karte speichern");
		// Saving records the written file as the current project point file.
		assertEquals(datei.getPath(), ProgramProperties.getInstance().getProperty("CurrentProjectGpsFile"));

		loadJpg(datei, "Nord");
		assertEquals(2, canvas().getStandpunkte().size());
		// The second point is read back with its longitude formatted as degrees, minutes and
		// seconds.
		assertEquals("11° 40' 0.00''", canvas().getStandpunkte().get(1).getGpsPunkt().getStringGpsLaenge());
	}

	@Test
	public void comPortDialogSavesPortAndSpeedInTheSettings() throws Exception {
		robot.others.add(d -> {
			// The dialog's only text field is the port, and its combo box is the baud rate.
			DialogRobot.find(d, JTextField.class).setText("/dev/ttyS7");
			DialogRobot.find(d, JComboBox.class).setSelectedItem("9600");
			DialogRobot.findButton(d, "Übernehmen").doClick();
		});
		click("Einstellungen", "Kommunikation", "Com-Port");
		String settings = new String(Files.readAllBytes(new File(System.getProperty("user.home"),
				"FastGmbh/AZA.properties").toPath()), StandardCharsets.UTF_8);
		// The saved settings hold both values under the keys that GuiCom writes.
		assertTrue(settings.contains("GpsComPort=/dev/ttyS7"));
		assertTrue(settings.contains("GpsBaudRate=9600"));
	}

	@Test
	public void gpsSentencesFromThePortMoveTheCrossAndSetTheSignalState() throws Exception {
		// The port is a temporary file that the module reads as its serial port.
		File port = starteEmpfang();
		try (FileOutputStream out = new FileOutputStream(port, true)) {
			// The sentence arrives in two writes 300 ms apart, so the receiver must join the parts
			// before the line end.
			out.write("$GPGGA,123519.000,4807.0380,N,01131.00".getBytes());
			out.flush();
			Thread.sleep(300);
			out.write("00,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n".getBytes());
		}
		Standort kreuz = canvas().getAktuellenStandort();
		for (int i = 0; i < 100 && !kreuz.isValid(); i++)
			Thread.sleep(50);
		assertTrue(kreuz.isValid());
		// These are the same numbers as in the zoom test: 48°07.038' and 11°31' give (160,218).
		assertEquals(160, kreuz.getPixelX());
		assertEquals(218, kreuz.getPixelY());
		assertTrue(gpsState(panel).endsWith("full.png"));
		// Loading another map is disabled while receiving.
		assertFalse(menu("Datei", "Karte laden").isEnabled());

		click("Empfang", "Stop");
		assertTrue(gpsState(panel).endsWith("none.png"));
		assertTrue(menu("Datei", "Karte laden").isEnabled());

		// A port in a missing folder cannot be opened, so an error message appears and Start stays
		// enabled.
		ProgramProperties.getInstance().setProperty("GpsComPort", new File(karten, "fehlt/port").getPath());
		click("Empfang", "Start");
		assertTrue(robot.waitForMessage("Es ist ein Fehler beim öffnen der Seriellen Schnittstelle aufgetreten."));
		assertTrue(menu("Empfang", "Start").isEnabled());
	}

	@Test
	public void quitStopsReceivingAndClosesTheWindow() throws Exception {
		starteEmpfang();
		click("Datei", "Beenden");
		// Beenden calls the close operation once, and Start is enabled again, so receiving has
		// stopped.
		assertEquals(List.of("close"), closed);
		assertFalse(dialog.isShowing());
		assertTrue(menu("Empfang", "Start").isEnabled());
	}

	@Test
	public void svgMapShowsLocationsTakesReferencePointsAndZooms() throws Exception {
		robot.files.add(svg);
		click("Datei", "Karte laden");
		// The SVG loads in the background, so the test waits up to 10 seconds for the Zoom menu.
		for (int i = 0; i < 200 && !menu("Zoom").isEnabled(); i++)
			Thread.sleep(50);
		assertTrue(menu("Zoom").isEnabled());
		assertTrue(canvas() instanceof SVGCanvas);
		JSVGCanvas view = DialogRobot.find(canvas(), JSVGCanvas.class);
		SVGDocument doc = view.getSVGDocument();
		// The Locations element holds one child per location in plan.csv.
		assertEquals(2, warteAufElement(doc, "Locations").getChildNodes().getLength());

		Point bild = new Point(view.getWidth() / 2, view.getHeight() / 2);
		// The centre of the view maps to the map centre (400,300) within one pixel.
		Point karte = canvas().getTransformedPoint(bild);
		assertEquals(400, karte.x, 1);
		assertEquals(300, karte.y, 1);
		robot.others.add(koordinaten("11", "30", "00.00", "48", "10", "00.00"));
		// The double-click is sent to the inner JSVGCanvas at the centre of the view.
		doubleClick(view, bild.x, bild.y);
		assertNotNull(warteAufElement(doc, "JustagePunkte"));
		assertEquals(karte.x, canvas().getStandpunkte().get(0).getGpsPunkt().getPixelX());

		// Measures the map distance covered by 100 screen pixels to the right of the centre.
		int vorher = canvas().getTransformedPoint(new Point(bild.x + 100, bild.y)).x - karte.x;
		click("Zoom", "Zoom In");
		assertEquals(1.25, canvas().getCurrentSize(), 1e-9);
		assertEquals(karte, canvas().getTransformedPoint(bild));
		// After Zoom In the centre still maps to the same point, and the same screen distance
		// covers 1/1.25 as much of the map.
		assertEquals(vorher / 1.25, canvas().getTransformedPoint(new Point(bild.x + 100, bild.y)).x - karte.x, 1);

		click("Einstellungen", "Anzeigemodus Standort", "Auswahl entfernen");
		// The SVG update is asynchronous, hence the pause before counting.
		Thread.sleep(500);
		assertEquals(0, doc.getElementById("Locations").getChildNodes().getLength());
	}

	/** Loads the JPG map with its reference points and starts receiving from a new port file. */
	private File starteEmpfang() throws Exception {
		loadJpg(punkte, "Nord");
		// A new empty file serves as the port; the tests append NMEA text to it.
		File port = File.createTempFile("gpsmaus", ".nmea");
		ProgramProperties.getInstance().setProperty("GpsComPort", port.getPath());
		click("Empfang", "Start");
		return port;
	}

	private void loadJpg(File gpsDatei, String bezirk) throws Exception {
		robot.files.add(jpg);
		if (gpsDatei != null)
			robot.files.add(gpsDatei);
		// Selects the row whose column 1, the district name, equals bezirk; if nothing matches, no
		// row is selected before Übernehmen.
		robot.others.add(d -> {
			JTable table = DialogRobot.find(d, JTable.class);
			for (int row = 0; row < table.getRowCount(); row++)
				if (bezirk.equals(table.getValueAt(row, 1)))
					table.setRowSelectionInterval(row, row);
			DialogRobot.findButton(d, "Übernehmen").doClick();
		});
		click("Datei", "Karte laden");
	}

	/**
	 * Answers the reference point chooser by selecting row zeile and pressing Auswählen.
	 */
	private static java.util.function.Consumer<JDialog> referenzpunkt(int zeile) {
		return d -> {
			DialogRobot.find(d, JTable.class).setRowSelectionInterval(zeile, zeile);
			DialogRobot.findButton(d, "Auswählen").doClick();
		};
	}

	private static GuiKoordinaten bearbeiten() {
		for (Window window : Window.getWindows())
			if (window instanceof GuiKoordinaten && window.isShowing())
				return (GuiKoordinaten) window;
		// Returns null when no edit dialog is showing.
		return null;
	}

	private static java.util.function.Consumer<JDialog> koordinaten(String... werte) {
		return d -> {
			List<JFormattedTextField> felder = felder(d);
			// Fields are filled in component order; fewer values leave the later fields as they
			// are.
			for (int i = 0; i < werte.length; i++)
				felder.get(i).setText(werte[i]);
			DialogRobot.findButton(d, "Übernehmen").doClick();
		};
	}

	private static List<JFormattedTextField> felder(Container container) {
		List<JFormattedTextField> felder = new ArrayList<JFormattedTextField>();
		// Searches depth-first in component order; a JFormattedTextField is taken as it is and not
		// searched further.
		for (Component c : container.getComponents()) {
			if (c instanceof JFormattedTextField)
				felder.add((JFormattedTextField) c);
			else if (c instanceof Container)
				felder.addAll(felder((Container) c));
		}
		return felder;
	}

	private GISCanvas canvas() {
		// The map canvas is the CENTER component of the panel, and it is null while no map is
		// loaded.
		return (GISCanvas) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

	private Model.compute.GpsBerechnung gpsBerechnung() throws Exception {
		// Reads the private field by reflection so the test can call setzeStandort directly.
		java.lang.reflect.Field field = MainPanel.class.getDeclaredField("gpsBerechnungen");
		field.setAccessible(true);
		return (Model.compute.GpsBerechnung) field.get(panel);
	}

	private BufferedImage render() throws Exception {
		// validate runs first so the canvas has its laid-out size; painting into an ARGB image
		// leaves unpainted pixels with alpha 0, which rot and blau reject.
		SwingUtilities.invokeAndWait(dialog::validate);
		BufferedImage bild = new BufferedImage(canvas().getWidth(), canvas().getHeight(), BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(() -> canvas().paint(bild.getGraphics()));
		return bild;
	}

	/**
	 * The click runs on the event thread, and the call returns when the action has finished.
	 */
	private void click(String... pfad) throws Exception {
		JMenuItem item = menu(pfad);
		SwingUtilities.invokeAndWait(item::doClick);
	}

	/**
	 * Walks the menu bar by item texts, descending into each matched JMenu.
	 */
	private JMenuItem menu(String... pfad) {
		JMenuBar bar = DialogRobot.find(panel, JMenuBar.class);
		Component[] items = bar.getComponents();
		JMenuItem found = null;
		for (String text : pfad) {
			for (Component c : items)
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					found = (JMenuItem) c;
			if (found instanceof JMenu)
				items = ((JMenu) found).getMenuComponents();
		}
		return found;
	}

	private static void doubleClick(Component target, int x, int y) throws Exception {
		// A single MOUSE_CLICKED event with click count 2 stands for the double-click.
		SwingUtilities.invokeAndWait(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, 0,
				InputEvent.BUTTON1_MASK, x, y, 2, false, MouseEvent.BUTTON1)));
	}

	private static String label(MainPanel mainPanel, int index) {
		// The status bar is the SOUTH component of the panel, and its labels are read by index.
		Container statusBar = (Container) ((BorderLayout) mainPanel.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		return ((JLabel) statusBar.getComponent(index)).getText();
	}

	private static String gpsState(MainPanel mainPanel) {
		JMenuBar bar = DialogRobot.find(mainPanel, JMenuBar.class);
		// The description of the state icon ends with the image name: none.png before any signal
		// and full.png after a received fix.
		return ((ImageIcon) DialogRobot.find(bar, JLabel.class).getIcon()).getDescription();
	}

	private static org.w3c.dom.Element warteAufElement(SVGDocument doc, String id) throws Exception {
		// Polls for up to 5 seconds for the element to appear in the document.
		for (int i = 0; i < 100 && doc.getElementById(id) == null; i++)
			Thread.sleep(50);
		return doc.getElementById(id);
	}

	private static boolean rot(int rgb) {
		Color c = new Color(rgb, true);
		// Red must exceed green by more than 60 in a painted pixel.
		return c.getAlpha() > 0 && c.getRed() > c.getGreen() + 60;
	}

	private static boolean blau(int rgb) {
		Color c = new Color(rgb, true);
		return c.getAlpha() > 0 && c.getBlue() > c.getRed() + 60;
	}

	private static boolean weiss(int rgb) {
		Color c = new Color(rgb, true);
		// All three channels must be above 200; alpha is not checked.
		return c.getRed() > 200 && c.getGreen() > 200 && c.getBlue() > 200;
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
