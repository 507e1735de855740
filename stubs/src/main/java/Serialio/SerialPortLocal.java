// Stand-in for the serial port library Serialio, which cannot be had here; it does the real work
// on this machine.
package Serialio;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Eine serielle Schnittstelle, die nur empfaengt: der Portname ist ein Geraetepfad (serielles
 * Geraet, pty oder eine Datei, an die angehaengt wird), der zum Lesen geoeffnet wird.
 */
public class SerialPortLocal {

    private SerialConfig config;

    private volatile FileInputStream in;

    private int timeoutRx;

    public SerialPortLocal() {
    }

    public void setConfig(SerialConfig config) {
        this.config = config;
    }

    /**
     * Oeffnet den Geraetepfad zum Lesen; ein Pfad, den es nicht gibt, wirft FileNotFoundException.
     */
    public void open() throws IOException {
        in = new FileInputStream(config.getPortNameString());
    }

    public boolean isOpen() {
        return in != null;
    }

    public void close() throws IOException {
        FileInputStream stream = in;
        in = null;
        if (stream != null) {
            stream.close();
        }
    }

    public void setTimeoutRx(int ms) {
        this.timeoutRx = ms;
    }

    // Es wird nie gesendet, deshalb tun setDTR, setTimeoutTx, txDrain und txFlush nichts.

    public void setDTR(boolean on) {
    }

    public void setTimeoutTx(int ms) {
    }

    public void txDrain() {
    }

    public void txFlush() {
    }

    /**
     * Verwirft, was bereits empfangen wurde.
     */
    public void rxFlush() throws IOException {
        FileInputStream stream = openStream();
        // Lesen statt skip, denn skip braucht lseek und das geht bei einem tty nicht.
        byte[] weg = new byte[1024];
        while (stream.available() > 0) {
            stream.read(weg, 0, Math.min(stream.available(), weg.length));
        }
    }

    /**
     * Liest, was angekommen ist, hoechstens buf.length Bytes; wartet dazu bis zur Rx-Zeitgrenze.
     *
     * @return Anzahl gelesener Bytes, 0 wenn in der Zeit nichts kam
     */
    public int getData(byte[] buf) throws IOException {
        FileInputStream stream = openStream();
        long ende = System.currentTimeMillis() + timeoutRx;
        int anzahl = stream.available();
        while (anzahl == 0 && System.currentTimeMillis() < ende) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
            anzahl = stream.available();
        }
        if (anzahl == 0) {
            return 0;
        }
        return stream.read(buf, 0, Math.min(anzahl, buf.length));
    }

    private FileInputStream openStream() throws IOException {
        FileInputStream stream = in;
        if (stream == null) {
            throw new IOException("Port is not open");
        }
        return stream;
    }
}
