package interfaces;

/**
 * Merkt sich den zuletzt im Dateiauswahldialog gewaehlten Pfad.
 */
public interface ChangeFilePathInterface {

    /**
     * Stores the folder the next file chooser should open in.
     */
    public void setFileChooserPath(String path);

    public String getFileChooserPath();
}
