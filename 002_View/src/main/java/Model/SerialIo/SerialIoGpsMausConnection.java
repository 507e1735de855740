/*
 * Reads NMEA text from a serial GPS receiver and passes position and signal quality to a
 * GpsBerechnung. openConnection configures and opens the port and starts a SerialIoReaderThread,
 * which calls back serialEvent with each buffer it reads. serialEvent parses the $GPGGA sentence
 * in that buffer and then notifies the optional GUI listener. closeConnection drains and closes
 * the port and stops the reader thread. The constructor fixes the port, the configuration and the
 * calculation object, while each open replaces the reader thread.
 */
package Model.SerialIo;

import Model.ComGps.SerialConnectionException;
import Model.Properties.ProgramProperties;
import Model.com.SerialIo.SerialConfigWrapper;
import Model.com.SerialIo.SerialIoPortEvent;
import Model.com.SerialIo.SerialIoPortEventListener;
import Model.com.SerialIo.SerialIoReaderThread;
import Model.com.SerialParameterInterface;
import Model.compute.GpsBerechnung;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import View.Utility.GpsEvent;
import View.Utility.GpsReciveEventInterface;

import java.io.IOException;
import java.util.StringTokenizer;

public class SerialIoGpsMausConnection implements SerialIoPortEventListener,
		SerialGpsMausConInterface {

	private SerialConfig serCfg;

	private SerialPortLocal sPort;

	private SerialIoReaderThread bufferReader;

	private GpsBerechnung gpsObject;

	private GpsReciveEventInterface gpsStateChangeListener;

	public SerialIoGpsMausConnection(SerialParameterInterface parameters,
			GpsBerechnung berechnungsKlasse) {
		serCfg = new SerialConfigWrapper(parameters).getSerialConfig();
		sPort = new SerialPortLocal();
		gpsObject = berechnungsKlasse;
		this.gpsStateChangeListener = null;
	}

	/**
	 * Maps the fix quality (7th comma token) and satellite count (8th token) of the first $GPGGA
	 * sentence that ends in CRLF to a signal state from 0 to 4. Example: ...,1,08,... gives
	 * quality 1 and 8 satellites, so state 4. Quality 0, a quality outside 1..2, or a missing line
	 * end gives state 0. StringTokenizer drops empty fields, so these token positions hold only
	 * when every field before them is filled.
	 */
	private void parseGpsSignalState(String tmpstring) {
		String ggaField = "";
		int quality = 0;
		int anzahlSatelite = 0;
		int ggaStartPos = -1;
		int ggaEndPos = -1;
		ggaStartPos = tmpstring.indexOf("$GPGGA");
		if (ggaStartPos > -1) {
			tmpstring = tmpstring
					.substring(ggaStartPos, tmpstring.length());
			// After the cut the sentence starts at index 0, so the CRLF search below finds the
			// first line end after the tag.
			ggaStartPos = tmpstring.indexOf("$GPGGA");
		}
		ggaEndPos = tmpstring.indexOf("\r\n");
		if ((ggaStartPos > -1) && (ggaEndPos > ggaStartPos)) {
			tmpstring = tmpstring.substring(ggaStartPos, ggaEndPos);
			StringTokenizer tok = new StringTokenizer(tmpstring, ",");
			int tokencount = tok.countTokens();
			if (tokencount > 7) {
				tokencount = 0;
				while (tok.hasMoreTokens()) {
					ggaField = tok.nextToken();
					tokencount++;
					// A field that is not a number sets state 0 but the loop goes on; that value
					// stays 0, so the checks below also end in state 0.
					try {
						if (tokencount == 7)
							quality = Integer.parseInt(ggaField);
						if (tokencount == 8) {
							anzahlSatelite = Integer.parseInt(ggaField);
							break;
						}
					} catch (Exception ex) {
						gpsObject.setGpsSignalState(0);
					}
				}

				if ((quality > 0) && (quality < 3)) {
					
					// Fewer satellites give a lower state: 0, 1 and 2 map to themselves, 3 and 4
					// map to 3, and 5 or more map to 4; a negative count falls to 0.
					if (anzahlSatelite < 6) {
						switch (anzahlSatelite) {
						case 0:
							gpsObject.setGpsSignalState(0);
							break;
						case 1:
							gpsObject.setGpsSignalState(1);
							break;
						case 2:
							gpsObject.setGpsSignalState(2);
							break;
						case 3:
							gpsObject.setGpsSignalState(3);
							break;
						case 4:
							gpsObject.setGpsSignalState(3);
							break;
						case 5:
							gpsObject.setGpsSignalState(4);
							break;
						default:
							gpsObject.setGpsSignalState(0);
							break;
						}

					} else {
						gpsObject.setGpsSignalState(4);
					}

				} else {
					gpsObject.setGpsSignalState(0);
				}

			} else {
				gpsObject.setGpsSignalState(0);
			}
		} else {
			if (gpsObject != null) {
				gpsObject.setGpsSignalState(0);
			}
		}
	}

	/**
	 * Takes a 40-character window starting at $GPGGA and reads latitude and longitude from it. The
	 * signal state is parsed from the whole buffer, and the buffer is then emptied. With fewer
	 * than 40 characters after the tag, nothing is set. Example:
	 * $GPGGA,123519,4807.038,N,01131.000,E,1,0 gives latitude 4807.038 and longitude 01131.000;
	 * the hemisphere letters are not passed on.
	 */
	private void parsInputBuffer(StringBuffer buffer) {
		int start_nmea = -1;
		String gnrString = "";
		String brString = "";
		String lrString = "";
		start_nmea = buffer.toString().indexOf("$GPGGA");
		if (start_nmea > -1) {
			if (buffer.toString().length() >= start_nmea + 40) {
				gnrString = buffer.toString().substring(start_nmea,
						start_nmea + 40);
				parseGpsSignalState(buffer.toString());
				buffer.delete(0, buffer.toString().length());
			}

			gnrString = gnrString.trim();
			if ((gpsObject != null) && (!gnrString.equals(""))
					&& (gnrString.length() >= 40)) {
				// The first two cuts drop the tag and the time field, then the latitude is read,
				// and the next two cuts drop the latitude and its hemisphere letter.
				try {
					gnrString = gnrString.substring(gnrString.indexOf(",") + 1,
							gnrString.length());
					gnrString = gnrString.substring(gnrString.indexOf(",") + 1,
							gnrString.length());
					brString = gnrString.substring(0, gnrString.indexOf(","));
					gnrString = gnrString.substring(gnrString.indexOf(",") + 1,
							gnrString.length());
					gnrString = gnrString.substring(gnrString.indexOf(",") + 1,
							gnrString.length());
					// The longitude is what is left of the 40-character window up to the next comma,
					// as shorter fields in front let the window reach into the fields after it.
					lrString = gnrString.split(",")[0];

					// throws if either coordinate is not numeric
					Double.parseDouble(brString);
					Double.parseDouble(lrString);
					
					if(!brString.contains(",") &&
						!lrString.contains(",")){
						gpsObject.setzeStandort(brString, lrString);
					}

				} catch (Exception e) {
					ProgramProperties.getInstance().loggException(
							"SerialIoConnection parsInputBuffer", e);
				}

			}
		}
	}

	/**
	 * Runs on the reader thread. A buffer whose text is exactly warte is skipped; for any other
	 * buffer the listener is told after each parse, whether or not a position was set.
	 */
	public void serialEvent(SerialIoPortEvent serialPortEvent) {

		if (serialPortEvent.getBuffer() != null) {
			String tmp = new String(serialPortEvent.getBuffer());
			if (!tmp.equals("warte")) {
				parsInputBuffer(new StringBuffer(tmp));
				if (this.gpsStateChangeListener != null) {
					this.gpsStateChangeListener
							.gpsObjectHaseChanged(new GpsEvent(this, gpsObject));
				}
			}
		}
	}

	/**
	 * Any earlier reader thread is asked to stop and given up to 500 ms before a new reader is
	 * made for the same port. The configuration is set before open, the buffers are drained and
	 * flushed, and the reader starts last, so it reads only from an open, flushed port. Any
	 * failure closes the port and is rethrown as SerialConnectionException with the cause's
	 * message.
	 */
	public void openConnection() throws SerialConnectionException {
		if (this.sPort != null) {

			if (this.serCfg != null) {

				if (this.bufferReader != null && this.bufferReader.isAlive()) {
					this.bufferReader.setStopThread(true);
					try {
						this.bufferReader.join(500);
						this.bufferReader = null;
					} catch (InterruptedException ex) {
						ProgramProperties.getInstance().loggException(
								"SerialIoConnection openConnection", ex);
					}
				}
				this.bufferReader = new SerialIoReaderThread(this.sPort, this);
				this.sPort.setConfig(this.serCfg);

				try {
					this.sPort.open();

					this.sPort.setDTR(true);

					this.sPort.setTimeoutRx(40);
					this.sPort.setTimeoutTx(10);

					this.sPort.txDrain();
					this.sPort.txFlush();
					this.sPort.rxFlush();

					this.bufferReader.setLoopTimeout(200);
					this.bufferReader.start();

				} catch (Exception ex) {
					this.closeConnection();
					throw new SerialConnectionException(
							"Opening fail on SerialPort! - "
									+ ex.getMessage());
				}

			} else {
				this.closeConnection();
				throw new SerialConnectionException(
						"No parameter available for the SerialPort!");
			}

		} else {
			throw new SerialConnectionException(
					"No SerialPort-Object available!");
		}

	}

	/**
	 * Waits 20 ms, then drains, flushes and closes the port; if that throws, the same steps run
	 * once more and an IOException from the retry is logged. The reader thread is then stopped
	 * with up to 500 ms wait, and its reference is cleared only if the wait was not interrupted.
	 */
	public void closeConnection() {

		if ((sPort != null) && (sPort.isOpen())) {
			try {
				Thread.sleep(20);
				sPort.txDrain();
				sPort.rxFlush();
				sPort.txFlush();
				sPort.close();
			} catch (Exception ex) {
				try {
					sPort.txDrain();
					sPort.rxFlush();
					sPort.txFlush();
					sPort.close();
				} catch (IOException e) {

					ProgramProperties.getInstance().loggException(
							"SerialIoConnection closeConnection", e);
				}

			}
		}
		if ((bufferReader != null) && (bufferReader.isAlive())) {
			bufferReader.setStopThread(true);
			try {
				bufferReader.join(500);
				this.bufferReader = null;
			} catch (InterruptedException ex) {
				if (ProgramProperties.getInstance().getLogger() != null)
					ProgramProperties.getInstance().loggException(
							"SerialIoConnection closeConnection", ex);
			}
		}

	}

	public boolean isOpen() {
		if (sPort != null)
			return sPort.isOpen();
		else
			return false;
	}

	/**
	 * Only one listener is kept; passing null turns notifications off.
	 */
	public void setGpsStateChangeListener(GpsReciveEventInterface gui) {

		this.gpsStateChangeListener = gui;
	}

}
