package Model.compute;

/**
 * Nimmt die im Dialog GuiKoordinaten eingegebenen Referenzpunkte auf.
 */
public interface InterfaceListeGpsPunkte {

	/**
	 * GpsBerechnung stores the point and draws it at once.
	 */
	public void putGpsPunkt(GpsPunkt punkt);

	/**
	 * Der Punkt wurde an Ort und Stelle geaendert.
	 */
	public void changeGpsPunkt(GpsPunkt punkt);
}
