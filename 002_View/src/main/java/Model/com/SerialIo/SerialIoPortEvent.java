/*
 * Event carrying the bytes received from a serial port; the array is stored and returned without
 * copying.
 */
package Model.com.SerialIo;

import java.util.EventObject;

/**
 * Die von der Schnittstelle empfangenen Bytes.
 */
public class SerialIoPortEvent extends EventObject {

	private byte[] buffer;

	public SerialIoPortEvent(Object source, byte[] buffer) {
		super(source);
		this.buffer = buffer;
	}

	public byte[] getBuffer() {
		return buffer;
	}
}
