package Model;

/**
 * Beendet das Fenster, in dem das GPS-Modul laeuft.
 */
public interface InterfaceCloseOperation {

	public void close();
}
