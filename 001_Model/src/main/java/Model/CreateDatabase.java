package Model;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Legt die Datenbank auf dem lokalen Server an, falls es sie noch nicht gibt, damit der Restore
 * einen Ort zum Einspielen hat.
 */
public class CreateDatabase {

    /**
     * Creates the schema on localhost only. An existing schema of that name is left untouched, so
     * running this twice does no harm.
     */
    public CreateDatabase(String schema, String user, String pass)
    throws SQLException, ClassNotFoundException, IOException {

        // Loads the MariaDB JDBC driver. If the driver is missing, this ends with
        // ClassNotFoundException.
        Class.forName("org.mariadb.jdbc.Driver");
        // Eine falsche Anmeldung wirft hier die SQLException.
        try (Connection con = DriverManager.getConnection("jdbc:mariadb://localhost/", user, pass);
             Statement st = con.createStatement()) {
            // Ein Datenbankname kann kein Parameter sein, er wird als Bezeichner maskiert.
            st.executeUpdate("CREATE DATABASE IF NOT EXISTS `" + schema.replace("`", "``") + "`");
        }
    }
}
