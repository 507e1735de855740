/*
 * Runs AntTaskProgrammVersion on a fresh Ant Project and expects it to set the proVersion property
 * to 2.0.0.7.
 */
package Model.AntTask;

import static org.junit.Assert.assertEquals;

import org.apache.tools.ant.Project;
import org.junit.Test;

public class AntTaskProgrammVersionTest {

	@Test
	public void executeSetsProVersion() {
		Project project = new Project();
		AntTaskProgrammVersion task = new AntTaskProgrammVersion();
		task.setProject(project);
		task.execute();
		assertEquals("2.0.0.7", project.getProperty("proVersion"));
	}
}
