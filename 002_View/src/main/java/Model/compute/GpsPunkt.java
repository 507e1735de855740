/*
 * Mutable reference point that pairs a map pixel with longitude and latitude, each held as
 * degrees, minutes and seconds. The getters recombine these into decimal degrees for the
 * calculations, and the string getters format them for display, for example as 13° 45' 9.00''.
 */
package Model.compute;

import java.text.DecimalFormat;

/**
 * Ein Referenzpunkt: ein Pixel der Karte und seine Laenge und Breite in Grad, Minute und Sekunde.
 */
public class GpsPunkt {

	private int pixelX;

	private int pixelY;

	private int laengeGrad;

	private int laengeMinute;

	private double laengeSekunde;

	private int breiteGrad;

	private int breiteMinute;

	private double breiteSekunde;

	public void setPixelX(int pixelX) {
		this.pixelX = pixelX;
	}

	public void setPixelY(int pixelY) {
		this.pixelY = pixelY;
	}

	public int getPixelX() {
		return pixelX;
	}

	public int getPixelY() {
		return pixelY;
	}

	public void setGpsLaenge(int grad, int minute, double sekunde) {
		this.laengeGrad = grad;
		this.laengeMinute = minute;
		this.laengeSekunde = sekunde;
	}

	public void setGpsBreite(int grad, int minute, double sekunde) {
		this.breiteGrad = grad;
		this.breiteMinute = minute;
		this.breiteSekunde = sekunde;
	}

	/**
	 * @return die Laenge in Dezimalgrad
	 */
	public double getGpsLaenge() {
		// For 13° 45' 9.0'' this gives 13 + 45/60 + 9/3600 = 13.7525.
		return laengeGrad + laengeMinute / 60.0 + laengeSekunde / 3600.0;
	}

	/**
	 * @return die Breite in Dezimalgrad
	 */
	public double getGpsBreite() {
		return breiteGrad + breiteMinute / 60.0 + breiteSekunde / 3600.0;
	}

	public String getStringGpsLaenge() {
		return format(laengeGrad, laengeMinute, laengeSekunde);
	}

	public String getStringGpsBreite() {
		return format(breiteGrad, breiteMinute, breiteSekunde);
	}

	private static String format(int grad, int minute, double sekunde) {
		// Seconds are rounded to two decimals; DecimalFormat uses the default locale, so the
		// separator may be a comma.
		return grad + "° " + minute + "' " + new DecimalFormat("0.00").format(sekunde) + "''";
	}
}
