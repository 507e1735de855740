package Model.SerialIo;

import Model.ComGps.SerialConnectionException;

/**
 * Die serielle Verbindung zur GPS-Maus.
 */
public interface SerialGpsMausConInterface {

	/**
	 * Oeffnet die Schnittstelle und startet den Empfang.
	 */
	public void openConnection() throws SerialConnectionException;

	/**
	 * Schliesst die Schnittstelle und beendet den Empfang.
	 */
	public void closeConnection();

	/**
	 * Lets callers check the port state before opening or closing again.
	 */
	public boolean isOpen();
}
