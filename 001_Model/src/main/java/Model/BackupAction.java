/*
 * Event object that carries an int state code along with its source. The two constants mark a
 * finished backup and a finished restore, and a state that is never set stays -1.
 */
package Model;

import java.util.EventObject;


public class BackupAction extends EventObject{

    public static final int BACKUP_FINISHED_EVENT = 10000;
    public static final int RESTORE_FINISHED_EVENT = 10001;

    private int eventState = -1;

    public BackupAction( Object source ){
        super( source );
    }

    public BackupAction( Object source, int eventState ){
        super( source );
        this.eventState = eventState;
    }

    public int getEventState() {
        return eventState;
    }

    public void setEventState(int eventState) {
        this.eventState = eventState;
    }
}
