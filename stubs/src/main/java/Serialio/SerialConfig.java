// Stand-in for the serial port library Serialio, which cannot be had here; it does the real work
// on this machine.
package Serialio;

/**
 * Die Einstellungen einer seriellen Schnittstelle: Name (Geraetepfad) und Bitrate.
 */
public class SerialConfig {

    private String portName;

    private int bitRate;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    public String getPortNameString() {
        return portName;
    }

    /**
     * Only stored and never applied here, unlike Serialio.
     */
    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }
}
