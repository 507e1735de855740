package Model.com.SerialIo;

import Model.Properties.ProgramProperties;

import Serialio.SerialPortLocal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Liest die Schnittstelle und gibt jede vollstaendige Zeile (mit CRLF) als ein Ereignis an den
 * Empfaenger weiter; ein unvollstaendiger Rest wartet auf die naechsten Bytes.
 */
public class SerialIoReaderThread extends Thread {

	private SerialPortLocal port;

	private SerialIoPortEventListener listener;

	/**
	 * Volatile so that a stop set from another thread is seen by the loop.
	 */
	private volatile boolean stopThread = false;

	private int loopTimeout = 100;

	private ByteArrayOutputStream rest = new ByteArrayOutputStream();

	public SerialIoReaderThread(SerialPortLocal port, SerialIoPortEventListener listener) {
		this.port = port;
		this.listener = listener;
		// A daemon thread, so it does not keep the JVM running.
		setDaemon(true);
	}

	/**
	 * Pause in ms, wenn nichts empfangen wurde.
	 */
	public void setLoopTimeout(int ms) {
		this.loopTimeout = ms;
	}

	/**
	 * Mit true endet die Leseschleife.
	 */
	public void setStopThread(boolean stopThread) {
		this.stopThread = stopThread;
	}

	@Override
	public void run() {
		byte[] buf = new byte[1024];
		// The flag is checked only between reads, so stopping can take up to one loopTimeout sleep
		// or one getData call.
		while (!stopThread) {
			try {
				int anzahl = port.getData(buf);
				if (anzahl > 0) {
					rest.write(buf, 0, anzahl);
					zeilenWeitergeben();
				} else {
					Thread.sleep(loopTimeout);
				}
			} catch (IOException ex) {
				// Wurde der Port geschlossen, endet die Schleife ohne Eintrag im Log.
				if (port.isOpen()) {
					ProgramProperties.getInstance().loggException("SerialIoReaderThread run", ex);
				}
				break;
			} catch (InterruptedException ex) {
				break;
			}
		}
	}

	/**
	 * Gibt jede Zeile, die mit CRLF endet, als eigenes Ereignis weiter.
	 */
	private void zeilenWeitergeben() {
		byte[] daten = rest.toByteArray();
		int start = 0;
		// Stops one byte short of the end so daten[i + 1] stays in range. A trailing CR waits in
		// rest for its LF. Example: A\r\nB sends A\r\n and keeps B.
		for (int i = 0; i < daten.length - 1; i++) {
			if (daten[i] == '\r' && daten[i + 1] == '\n') {
				listener.serialEvent(new SerialIoPortEvent(port, Arrays.copyOfRange(daten, start, i + 2)));
				start = i + 2;
				i++;
			}
		}
		rest.reset();
		rest.write(daten, start, daten.length - start);
	}
}
