/*
 * Reads the GPS receiver's port name and baud rate once, when the object is built, from the
 * program properties singleton. It hands them out through SerialParameterInterface for opening the
 * serial link.
 */
package Model.ComGps;

import Model.Properties.ProgramProperties;
import Model.com.SerialParameterInterface;

import interfaces.PropertieConstants;

/**
 * Die Schnittstelle der GPS-Maus aus den Programmeinstellungen; ohne Einstellung gelten
 * /dev/ttyUSB0 und 4800 Baud.
 */
public class SerialParametersGPSMaus implements SerialParameterInterface {

	private final String portName;

	private final int baudRate;

	public SerialParametersGPSMaus() {
		ProgramProperties properties = ProgramProperties.getInstance();
		String port = properties.getProperty(PropertieConstants.GPS_COM_PORT);
		String baud = properties.getProperty(PropertieConstants.GPS_BAUD_RATE);
		this.portName = port != null ? port : "/dev/ttyUSB0";
		// A missing property falls back to the default, but a present non-numeric value makes
		// parseInt throw NumberFormatException out of the constructor.
		this.baudRate = baud != null ? Integer.parseInt(baud) : 4800;
	}

	public String getPortName() {
		return portName;
	}

	public int getBaudRate() {
		return baudRate;
	}
}
