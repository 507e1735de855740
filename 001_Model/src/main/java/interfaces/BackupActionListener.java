package interfaces;

import Model.BackupAction;

/**
 * Wird nach jedem Backup- oder Restorelauf des GuiBackupDialog benachrichtigt.
 */
public interface BackupActionListener {

    /**
     * Called once per finished run. e.getEventState() tells a backup from a restore.
     */
    public void backupActionPerformed(BackupAction e);
}
