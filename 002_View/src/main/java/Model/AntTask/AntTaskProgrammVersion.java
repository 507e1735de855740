/*
 * Ant task that prints a fixed program version and stores it in the build project as property
 * proVersion; the setter ignores its argument.
 */
package Model.AntTask;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntTaskProgrammVersion extends Task {

	public void setProperty(String property) {

	}

	public String getProperty() {
		return "2.0.0.7";

	}

	public void execute() throws BuildException {
		System.out.println("Programmversion: " + this.getProperty());
		this.getProject().setProperty("proVersion", this.getProperty());
	}

}
