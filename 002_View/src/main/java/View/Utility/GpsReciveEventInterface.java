/*
 * Single-method listener contract through which a GpsEvent is delivered to a receiver.
 */
package View.Utility;

public interface GpsReciveEventInterface {

public void gpsObjectHaseChanged(GpsEvent gpsEvent);
}
