package Model.com;

/**
 * Die Einstellungen einer seriellen Schnittstelle.
 */
public interface SerialParameterInterface {

	/**
	 * Name der Schnittstelle, z.B. /dev/ttyUSB0
	 */
	public String getPortName();

	/**
	 * Geschwindigkeit in Baud
	 */
	public int getBaudRate();
}
