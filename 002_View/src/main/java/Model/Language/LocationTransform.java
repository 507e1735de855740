/*
 * A lazily created singleton loads the UI text table once, as UTF-8, from Language.properties in a
 * fixed folder under the user's home directory. Each lookup returns the caller's default when the
 * file is absent or lacks the key.
 */
package Model.Language;

import Model.Properties.ProgramProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Die Texte der Oberflaeche aus der Sprachdatei Language.properties neben den Einstellungen; fehlt
 * ein Text, gilt der deutsche Vorgabewert.
 */
public class LocationTransform {

	private static LocationTransform instance;

	private final Properties language = new Properties();

	private LocationTransform() {
		String seperator = System.getProperty("file.separator");
		File file = new File(System.getProperty("user.home") + seperator + "FastGmbh", "Language.properties");
		if (file.isFile()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				language.load(in);
			} catch (IOException e) {
				// A read failure is only logged, so lookups keep working with whatever was loaded
				// and use defaults for the rest.
				ProgramProperties.getInstance().loggException("LocationTransform LocationTransform", e);
			}
		}
	}

	/**
	 * Synchronized, so concurrent first calls still create and load a single instance.
	 */
	public static synchronized LocationTransform getInstance() {
		if (instance == null) {
			instance = new LocationTransform();
		}
		return instance;
	}

	public String getLangValue(String key, String defaultValue) {
		return language.getProperty(key, defaultValue);
	}
}
