/*
 * Builds a Serialio SerialConfig from a SerialParameterInterface, copying only the port name and
 * the baud rate (as bit rate); no other setting is touched here.
 */
package Model.com.SerialIo;

import Model.com.SerialParameterInterface;

import Serialio.SerialConfig;

/**
 * Uebertraegt die Einstellungen der Schnittstelle in eine SerialConfig.
 */
public class SerialConfigWrapper {

	private SerialConfig serialConfig;

	public SerialConfigWrapper(SerialParameterInterface parameters) {
		serialConfig = new SerialConfig(parameters.getPortName());
		serialConfig.setBitRate(parameters.getBaudRate());
	}

	public SerialConfig getSerialConfig() {
		return serialConfig;
	}
}
