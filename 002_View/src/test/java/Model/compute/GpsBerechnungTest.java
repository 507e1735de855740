/*
 * Tests GpsBerechnung against Karte, an in-memory 600 x 400 map that records its markers and the
 * last position it receives. The tests cover the fit from pixels to degrees, placing the position
 * inside or outside the map, deleting reference points, NMEA GGA sentences fed through
 * SerialIoGpsMausConnection, and reading and writing point files. Each test builds its own
 * GpsBerechnung, so no state passes between tests.
 */
package Model.compute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Model.ComGps.SerialParametersGPSMaus;
import Model.SerialIo.SerialIoGpsMausConnection;
import Model.com.SerialIo.SerialIoPortEvent;

import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

public class GpsBerechnungTest {

	/** A 600 x 400 map that records the position it is given. */
	private static class Karte implements InterfaceViewPoints {
		final Vector<JustagePunkt> punkte = new Vector<JustagePunkt>();
		/**
		 * Holds the last setStandOrt call joined as "x,y,valid,laenge,breite". It stays null until
		 * a call arrives, which the last part of the signal test relies on.
		 */
		String standort;

		public void addStandpunkt(JustagePunkt punkt) {
			punkte.add(punkt);
		}

		public void clearStandpunkte() {
			punkte.clear();
		}

		public int countStandpunkte() {
			return punkte.size();
		}

		public JustagePunkt getStandpunkt(int i) {
			return punkte.get(i);
		}

		public JustagePunkt removeStandpunkt(int i) {
			return punkte.remove(i);
		}

		public void setStandOrt(int x, int y, boolean valid, String laenge, String breite) {
			standort = x + "," + y + "," + valid + "," + laenge + "," + breite;
		}

		public int getPictureHeight() {
			return 400;
		}

		public int getPictureWidth() {
			return 600;
		}

		public void updateCanvas() {
		}
	}

	/**
	 * Builds a reference point at 11° plus laengeMinute and 48° plus breiteMinute, with seconds 0.
	 */
	private static GpsPunkt punkt(int x, int y, int laengeMinute, int breiteMinute) {
		GpsPunkt punkt = new GpsPunkt();
		punkt.setPixelX(x);
		punkt.setPixelY(y);
		punkt.setGpsLaenge(11, laengeMinute, 0);
		punkt.setGpsBreite(48, breiteMinute, 0);
		return punkt;
	}

	@Test
	public void degreesFollowTheFitLineThroughAllPointsLaengeOnXBreiteOnY() {
		GpsBerechnung gps = new GpsBerechnung(new Karte());
		gps.putGpsPunkt(punkt(0, 0, 0, 30));
		gps.putGpsPunkt(punkt(600, 400, 60, 10));
		gps.putGpsPunkt(punkt(300, 100, 33, 24));
		// least squares through three points: x 0, 300, 600 -> 0', 33', 60'
		assertEquals(11 + 31 / 60.0, gps.getLaengenGrad(300), 0.002);
		// The same fit over y 0, 400, 100 with 30', 10', 24' gives about 29.5' at y 0, that is
		// 48.492°, which is inside the 0.01 tolerance.
		assertEquals(48.5, gps.getBreitenGrad(0), 0.01);
		assertEquals("11° 30' 0.00''", gps.getFormatedGps(11.5));
	}

	@Test
	public void positionNeedsTwoPointsAndLiesOnTheMapOnlyInsideIt() {
		Karte karte = new Karte();
		GpsBerechnung gps = new GpsBerechnung(karte);
		gps.putGpsPunkt(punkt(0, 0, 0, 20));
		// Latitude comes first, both in NMEA degree-minute form: 4810.0000 is 48°10' and
		// 01130.0000 is 11°30'.
		gps.setzeStandort("4810.0000", "01130.0000");
		// With one point no position can be computed: the map gets 0,0 and false, plus the raw
		// strings in longitude, latitude order.
		assertEquals("0,0,false,01130.0000,4810.0000", karte.standort);

		gps.putGpsPunkt(punkt(600, 400, 60, 0));
		gps.setzeStandort("4810.0000", "01130.0000");
		// Longitude runs from 11°0' at x 0 to 12°0' at x 600, so 11°30' is x 300; latitude runs
		// from 48°20' at y 0 to 48°0' at y 400, so 48°10' is y 200.
		assertEquals("300,200,true,01130.0000,4810.0000", karte.standort);
		gps.setzeStandort("4830.0000", "01130.0000");
		// 48°30' lies 10' beyond y 0 at 20' per 400 px, so y is -200 and the position is outside
		// the map.
		assertTrue(karte.standort.startsWith("300,-200,false"));
	}

	@Test
	public void deleteRemovesThePointAndItsMarker() {
		Karte karte = new Karte();
		GpsBerechnung gps = new GpsBerechnung(karte);
		GpsPunkt erster = punkt(0, 0, 0, 20);
		gps.putGpsPunkt(erster);
		gps.putGpsPunkt(punkt(600, 400, 60, 0));
		gps.deleteGpsPunkt(erster);
		assertEquals(1, gps.getSize());
		assertEquals(1, karte.punkte.size());
		// The remaining marker belongs to the second point, so the marker of the deleted point was
		// removed and not another one.
		assertFalse(karte.punkte.get(0).getGpsPunkt() == erster);
	}

	@Test
	public void receivedSentencesSetTheSignalStateFromFixQualityAndSatellites() {
		Karte karte = new Karte();
		GpsBerechnung gps = new GpsBerechnung(karte);
		SerialIoGpsMausConnection connection = new SerialIoGpsMausConnection(new SerialParametersGPSMaus(), gps);
		connection.serialEvent(satz("$GPGGA,123519.000,4807.0380,N,01131.0000,E,1,03,0.9,545.4,M,46.9,M,,*47\r\n"));
		// Fix quality 1 with 03 satellites gives signal state 3.
		assertEquals(3, gps.getGpsSignalState());
		// With no reference points the map receives 0,0 and false, plus the coordinates as they
		// appear in the sentence.
		assertEquals("0,0,false,01131.0000,4807.0380", karte.standort);
		connection.serialEvent(satz("$GPGGA,123519.000,4807.0380,N,01131.0000,E,0,08,0.9,545.4,M,46.9,M,,*47\r\n"));
		// Fix quality 0 gives state 0 even though 08 satellites are reported.
		assertEquals(0, gps.getGpsSignalState());
		// shorter time and minutes: the 40-character window reaches past the longitude
		connection.serialEvent(satz("$GPGGA,123520,4807.038,N,01135.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n"));
		assertEquals("0,0,false,01135.000,4807.038", karte.standort);

		karte.standort = null;
		connection.serialEvent(satz("$GPGGA,123519.000,4807.03\r\n"));
		// A sentence cut off after the latitude never reaches setStandOrt.
		assertEquals(null, karte.standort);
	}

	private static SerialIoPortEvent satz(String text) {
		// The event source is the test class; only the bytes of the sentence matter here.
		return new SerialIoPortEvent(GpsBerechnungTest.class, text.getBytes());
	}

	@Test
	public void aBrokenPointFileIsReportedAndAnUnwritableOneRefused() throws Exception {
		File datei = File.createTempFile("punkte", ".gps");
		// The second line has "abc" as its longitude, so reading fails at that line.
		Files.write(datei.toPath(), "100;100;11.5;48.0\n700;500;abc;48.0\n".getBytes());
		Karte karte = new Karte();
		try {
			new GpsBerechnung(karte, datei.getPath());
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("700;500;abc"));
		}
		// After the failed load no marker is left on the map, not even one for the valid first
		// line.
		assertEquals(0, karte.punkte.size());
		// The target lies inside a regular file, so it cannot be created and saveToPath returns
		// false.
		assertFalse(new GpsBerechnung(new Karte()).saveToPath(new File(datei, "nein.gps").getPath()));
	}
}
