package online.evsavel.litevote.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import online.evsavel.litevote.LiteVote;

/**
 * A connection to the MySQL or MariaDB database that config.properties names.
 */
public class Database {

    private final Properties properties;

    public Database(final LiteVote plugin) {
        this.properties = plugin.getProperties();
    }

    /**
     * A new connection with auto-commit off: its users commit and roll back themselves.
     */
    public Connection getConnection() throws SQLException {
        final String url = "jdbc:mysql://" + this.properties.getProperty("mysql_host", "localhost") + ":"
            + this.properties.getProperty("mysql_port", "3306") + "/" + this.properties.getProperty("mysql_database");
        // A missing user or password is passed as null.
        final Connection connection = DriverManager.getConnection(url,
            this.properties.getProperty("mysql_user"), this.properties.getProperty("mysql_password"));
        connection.setAutoCommit(false);
        return connection;
    }
}
