package View.Canvas;

/**
 * <p>
 * Überschrift: Schnittstelle für die Standortverwaltung
 * </p>
 * <p>
 * Beschreibung: Standpunkte m&uuml;ssen in der GISMap gespeichert werden um
 * diese, je nach dem Justierzustand darzustellen.
 * </p>
 * 
 *
 */

public interface InterfaceViewPoints {

	/**
	 * F&uuml;gt einen Standpunkte der Station hinzu
	 * @param punkt JustagePunkt
	 */
	public void addStandpunkt(JustagePunkt punkt);
	
	/**
	 * L&ouml;scht alle JustagePunkte
	 */
	public void clearStandpunkte();
	
	
	/**
	 * Anzahl der JustagePunkte
	 * @return int
	 */
	public int countStandpunkte();
	

	/**
	 * Liefert einen Standort
	 * @param i int
	 * @return JustagePunkt
	 */
	public JustagePunkt getStandpunkt(int i);
	
	/**
	 * L&ouml;scht einen JustagePunkt
	 * @param i int
	 * @return JustagePunkt
	 */
	public JustagePunkt removeStandpunkt(int i);
	
	/**
	 * Setzt den aktuellen Standort
	 * @param pixelX int
	 * @param pixelY int
	 * @param isValid boolean Standort valid?
	 * @param longitude String
	 * @param latidude String
	 */
	public void setStandOrt(int pixelX, int pixelY, boolean isValid, String longitude, String latidude);

	/**
	 * Die H&ouml;he des gespeicherten Bildes
	 * @return int
	 */
	public int getPictureHeight();
	
	/**
	 * Die Breite des gespeicherten Bilds
	 * @return int
	 */
	public int getPictureWidth();
	
	
	/**
	 * Alle Standpunkte und Orte erneuern
	 */

	public void updateCanvas();
}
