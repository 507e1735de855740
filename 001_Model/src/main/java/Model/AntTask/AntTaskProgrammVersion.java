package Model.AntTask;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/** 
 * Diese Klasse ist für die Versionierung der Software
 * zuständig. Beim inkrementieren einer Version muss der
 * entsprechende Wert in PROGRAMM_VERSION angepasst werden.
 * 
 * Systemnutzer = Programmentwickler
 */
public class AntTaskProgrammVersion extends Task
{
	/**unbenötigt da die Standartvariable aufgrund von "execute()" immer "proVersion" heißt*/
	public void setProperty(String param)
	{}
	
	/**unbenötigt da getProperty() unnötig ist*/
	public String getProperty()
	{
		// Returns the constant directly, so the value never depends on execute() having run or on
		// the property set in the project.
		return PROGRAMM_VERSION;
	}
	
	/** Hier steht die komplette Versionsnummer der Software 
	 *           */
	private final static String PROGRAMM_VERSION = "2.0.0.4";

	/** muss immer überschrieben werden das ist vorgeschrieben
	 *  darin passiert die Logik!
	 *  (Logik vor Compilierung heisst aktuell compilieren)
	 * @throws BuildException
	 */
	public void execute() throws BuildException
	{		
		// Printing happens before setProperty; Ant properties are immutable, so if proVersion
		// already exists the print still shows this constant.
		System.out.println("Programmversion: " + PROGRAMM_VERSION);
		// Setze properties um diese weiter zuverarbeiten
		getProject().setProperty("proVersion", PROGRAMM_VERSION);
	}	
}
