package Model.compute;

import Model.Properties.ProgramProperties;

import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Verwaltet die Referenzpunkte einer Karte und rechnet zwischen Kartenpixeln und Grad um: die
 * Laenge laeuft entlang der x-Achse, die Breite entlang der y-Achse (eingenordete Karte), beide als
 * Ausgleichsgerade durch alle Referenzpunkte.
 */
public class GpsBerechnung implements InterfaceListeGpsPunkte {

	private final InterfaceViewPoints view;

	private final Vector<GpsPunkt> punkte = new Vector<GpsPunkt>();

	/**
	 * Empfangsstatus 0 (kein Signal) bis 4 (voller Empfang)
	 */
	private int gpsSignalState;

	public GpsBerechnung(InterfaceViewPoints view) {
		this.view = view;
	}

	/**
	 * Liest die Referenzpunkte aus der Datei, ein Punkt je Zeile: pixelX;pixelY;Laenge;Breite in
	 * Dezimalgrad.
	 */
	public GpsBerechnung(InterfaceViewPoints view, String file) throws IOException {
		this(view);
		// erst alle Zeilen lesen, damit bei einer fehlerhaften Zeile kein Punkt gezeichnet ist
		Vector<GpsPunkt> gelesen = new Vector<GpsPunkt>();
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				// A line with fewer than four fields throws on indexing and is reported like a
				// number error.
				String[] teile = line.trim().split(";");
				try {
					gelesen.add(toGpsPunkt(Integer.parseInt(teile[0]), Integer.parseInt(teile[1]),
							Double.parseDouble(teile[2]), Double.parseDouble(teile[3])));
				} catch (RuntimeException e) {
					throw new IOException("Fehlerhafte Zeile: " + line);
				}
			}
		}
		for (GpsPunkt punkt : gelesen) {
			putGpsPunkt(punkt);
		}
	}

	/**
	 * @return false, wenn die Datei nicht geschrieben werden konnte
	 */
	public boolean saveToPath(String file) {
		try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
			for (GpsPunkt punkt : punkte) {
				out.println(punkt.getPixelX() + ";" + punkt.getPixelY() + ";" + punkt.getGpsLaenge() + ";"
						+ punkt.getGpsBreite());
			}
			// PrintWriter swallows write errors, so checkError is the only sign that writing
			// failed.
			return !out.checkError();
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("GpsBerechnung saveToPath", e);
			return false;
		}
	}

	public void putGpsPunkt(GpsPunkt punkt) {
		// The point is kept here and drawn through a JustagePunkt. Both lists must change
		// together.
		punkte.add(punkt);
		view.addStandpunkt(new JustagePunkt(punkt));
		view.updateCanvas();
	}

	public void changeGpsPunkt(GpsPunkt punkt) {
		// The point was changed in place, so only a repaint is needed.
		view.updateCanvas();
	}

	public void deleteGpsPunkt(GpsPunkt punkt) {
		punkte.remove(punkt);
		// Runs backwards so that removing index i does not shift entries still to be checked.
		// Points are matched by identity, not equals.
		for (int i = view.countStandpunkte() - 1; i >= 0; i--) {
			if (view.getStandpunkt(i).getGpsPunkt() == punkt) {
				view.removeStandpunkt(i);
			}
		}
		view.updateCanvas();
	}

	public void clear() {
		punkte.clear();
		view.clearStandpunkte();
		view.updateCanvas();
	}

	public int getSize() {
		return punkte.size();
	}

	public Vector<GpsPunkt> getPpsPunkteList() {
		return punkte;
	}

	/**
	 * @return die Laenge in Dezimalgrad am Pixel x
	 */
	public double getLaengenGrad(double pixelX) {
		double[] gerade = ausgleichsGerade(true);
		return gerade[0] + gerade[1] * pixelX;
	}

	/**
	 * @return die Breite in Dezimalgrad am Pixel y
	 */
	public double getBreitenGrad(double pixelY) {
		double[] gerade = ausgleichsGerade(false);
		return gerade[0] + gerade[1] * pixelY;
	}

	/**
	 * @return Dezimalgrad als Grad, Minute und Sekunde, z.B. 13.7525 als 13° 45' 9.00''
	 */
	public String getFormatedGps(double grad) {
		return toGpsPunkt(0, 0, grad, 0).getStringGpsLaenge();
	}

	/**
	 * Setzt den Standort aus den NMEA-Feldern des GPS-Empfaengers, Breite ddmm.mmmm und Laenge
	 * dddmm.mmmm. Mit weniger als zwei Referenzpunkten ist der Standort nicht gueltig.
	 */
	public void setzeStandort(String breite, String laenge) {
		// The fitted line needs two points. Below that, the view gets 0, 0 and an invalid
		// position.
		if (getSize() < 2) {
			view.setStandOrt(0, 0, false, laenge, breite);
			return;
		}
		double[] geradeLaenge = ausgleichsGerade(true);
		double[] geradeBreite = ausgleichsGerade(false);
		// Inverts Grad = a + b * Pixel to Pixel = (Grad - a) / b.
		int pixelX = (int) Math.round((nmeaToGrad(laenge) - geradeLaenge[0]) / geradeLaenge[1]);
		int pixelY = (int) Math.round((nmeaToGrad(breite) - geradeBreite[0]) / geradeBreite[1]);
		boolean inMap = pixelX >= 0 && pixelY >= 0 && pixelX <= view.getPictureWidth()
				&& pixelY <= view.getPictureHeight();
		view.setStandOrt(pixelX, pixelY, inMap, laenge, breite);
	}

	public void setGpsSignalState(int gpsSignalState) {
		this.gpsSignalState = gpsSignalState;
	}

	public int getGpsSignalState() {
		return gpsSignalState;
	}

	/**
	 * NMEA gradmm.mmmm in Dezimalgrad, z.B. 4807.0380 ist 48 Grad 7.038 Minuten.
	 */
	private static double nmeaToGrad(String nmea) {
		double wert = Double.parseDouble(nmea);
		int grad = (int) (wert / 100);
		// For 4807.0380: grad 48, minutes 7.038, result 48 + 7.038 / 60 = 48.1173.
		return grad + (wert - grad * 100) / 60.0;
	}

	private static GpsPunkt toGpsPunkt(int pixelX, int pixelY, double laenge, double breite) {
		GpsPunkt punkt = new GpsPunkt();
		punkt.setPixelX(pixelX);
		punkt.setPixelY(pixelY);
		// in Hundertstelsekunden gerundet, damit 48.0833333 nicht 48° 4' 60.00'' wird
		long l = Math.round(laenge * 360000);
		long b = Math.round(breite * 360000);
		// There are 360000 hundredths of a second per degree and 6000 per minute. 13.7525 gives
		// 4950900, that is 13°, 45' and 900 / 100 = 9.00''.
		punkt.setGpsLaenge((int) (l / 360000), (int) (l % 360000 / 6000), l % 6000 / 100.0);
		punkt.setGpsBreite((int) (b / 360000), (int) (b % 360000 / 6000), b % 6000 / 100.0);
		return punkt;
	}

	/**
	 * Ausgleichsgerade Grad = a + b * Pixel durch alle Referenzpunkte.
	 *
	 * @param laenge true: Laenge ueber x, false: Breite ueber y
	 * @return {a, b}
	 */
	private double[] ausgleichsGerade(boolean laenge) {
		double n = punkte.size(), sx = 0, sy = 0, sxx = 0, sxy = 0;
		for (GpsPunkt punkt : punkte) {
			double x = laenge ? punkt.getPixelX() : punkt.getPixelY();
			double y = laenge ? punkt.getGpsLaenge() : punkt.getGpsBreite();
			sx += x;
			sy += y;
			sxx += x * x;
			sxy += x * y;
		}
		// Least squares. Points (0, 10.0) and (100, 11.0) give b = (2200 - 2100) / 10000 = 0.01
		// and a = (21 - 1) / 2 = 10. With under two points, or all pixels equal, the denominator
		// is 0.
		double b = (n * sxy - sx * sy) / (n * sxx - sx * sx);
		return new double[] { (sy - b * sx) / n, b };
	}
}
