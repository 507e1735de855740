/*
 * Event object that carries an arbitrary payload with its source; the constructor stores the
 * payload through the public setter, so it can be replaced later.
 */
package View.Utility;

import java.util.EventObject;

public class GpsEvent extends EventObject {

private Object gpsEventObject;

public GpsEvent(Object source, Object gpsEventObject) {
    super(source);

    this.setGpsEventObject(gpsEventObject);
}

public void setGpsEventObject(Object gpsEventObject) {
    this.gpsEventObject = gpsEventObject;
}

public Object getGpsEventObject() {
    return this.gpsEventObject;
}
}
