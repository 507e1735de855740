/*
 * Property keys for the current project and the GPS connection; each value is the exact key text
 * written to the settings file.
 */
package interfaces;

/**
 * Schluessel der Programmeinstellungen.
 */
public interface PropertieConstants {

    public static final String CURRENT_PROJECT_PATH     = "Currentprojectpath";
    public static final String CURRENT_PROJECT_GPS_FILE = "CurrentProjectGpsFile";
    public static final String GPS_COM_PORT             = "GpsComPort";
    public static final String GPS_BAUD_RATE            = "GpsBaudRate";
}
