package Model.ComGps;

/**
 * Fehler beim Oeffnen der seriellen Verbindung zur GPS-Maus.
 */
public class SerialConnectionException extends Exception {

	/**
	 * The message is the only detail carried; no cause is attached.
	 */
	public SerialConnectionException(String message) {
		super(message);
	}
}
