/*
 * Holds one process-wide set of program settings, read from AZA.properties in the data folder
 * under user.home. getInstance creates the single instance lazily under the class lock. The
 * constructor reads the file once as UTF-8 if it exists; a read failure is logged and leaves the
 * settings empty. getProperty and setProperty work only on the in-memory Properties, so a change
 * is lost unless a caller then calls saveProperties.
 */
package Model.Properties;

import Model.ExceptionLogging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * Die Programmeinstellungen aus der Datei AZA.properties im Datenverzeichnis FastGmbh. Sie werden
 * einmal gelesen und nur auf Wunsch eines Aufrufers gespeichert.
 */
public class ProgramProperties {

    private static ProgramProperties instance;

    private final Properties properties = new Properties();

    private final File file;

    private ProgramProperties() {
        String seperator = System.getProperty("file.separator");
        file = new File(System.getProperty("user.home") + seperator + "FastGmbh" + seperator
                        + "AZA.properties");
        // A missing file is not an error: the settings start empty and the file first appears when
        // saveProperties runs.
        if (file.isFile()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                properties.load(in);
            } catch (IOException e) {
                loggException("ProgramProperties ProgramProperties", e);
            }
        }
    }

    public static synchronized ProgramProperties getInstance() {
        if (instance == null) {
            instance = new ProgramProperties();
        }
        return instance;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Aendert nur die Einstellung des laufenden Programms, die Datei bleibt wie sie ist.
     */
    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public void saveProperties() throws IOException {
        // Creates the data folder first, because FileOutputStream fails when the parent directory
        // is missing; every save rewrites the whole file from the keys held in memory.
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            properties.store(out, "");
        }
    }

    public void loggException(String message, Exception ex) {
        getLogger().loggExceptions(message, ex);
    }

    public ExceptionLogging getLogger() {
        return ExceptionLogging.getInstance();
    }
}
