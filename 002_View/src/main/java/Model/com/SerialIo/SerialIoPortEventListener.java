package Model.com.SerialIo;

import java.util.EventListener;

/**
 * Empfaenger der Daten einer seriellen Schnittstelle.
 */
public interface SerialIoPortEventListener extends EventListener {

	/**
	 * Called on the reader thread, not the Swing event thread.
	 */
	public void serialEvent(SerialIoPortEvent e);
}
