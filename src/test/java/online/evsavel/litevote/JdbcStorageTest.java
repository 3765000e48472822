/*
 * Runs the plugin on MySQL storage with the table prefix lvtest_. It checks the rows written when
 * the server stops, then restarts the server to check that online totals and stored offline votes
 * load back from the database.
 */
package online.evsavel.litevote;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import online.evsavel.litevote.util.PlayerUtils;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Needs the MariaDB of this machine: 127.0.0.1:3306, root with no password, database test.
 */
class JdbcStorageTest extends ServerTest {

    private static final String URL = "jdbc:mysql://127.0.0.1:3306/test";

    /** Before, not after: a failed run may leave the plug-in's connection holding the tables. */
    @BeforeEach
    void dropTables() throws SQLException {
        // Dropping the four prefixed tables before each run means init creates them fresh and no
        // rows carry over between runs.
        try (Connection connection = DriverManager.getConnection(URL, "root", "");
             Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS lvtest_votes, lvtest_totals, lvtest_milestones, lvtest_offline_votes");
        }
    }

    @Test
    void usersSurviveQuitRestartAndJoin() throws Exception {
        // mysql_prefix=lvtest_ makes the plugin's tables the lvtest_ ones that this test drops and
        // queries.
        write("config.properties", "storage=mysql\nmysql_host=127.0.0.1\nmysql_port=3306\n"
            + "mysql_database=test\nmysql_user=root\nmysql_password=\nmysql_prefix=lvtest_\n");
        start();
        // Steve votes twice while online. Alex joins and quits so that the server knows him, then
        // votes twice while offline. Stopping the server writes the users out.
        run("join Steve", "vote Steve ExampleSite", "vote Steve ExampleSite", "quit Steve",
            "join Alex", "quit Alex", "vote Alex ExampleSite", "vote Alex ExampleSite", "stop");
        final String steve = PlayerUtils.getUUID("Steve");
        // CONCAT puts both columns in one string, so a single query checks them together: two
        // votes give 2 points and a milestone count of 2.
        assertEquals("2 2", query("SELECT CONCAT(points, ' ', milestones) FROM lvtest_votes WHERE uuid = ?", steve));
        assertEquals("2", query("SELECT total FROM lvtest_totals WHERE uuid = ? AND service = 'ExampleSite'", steve));

        // The second start loads from the database. Steve's 2 points come back on join, and one
        // more vote makes 3.
        start();
        run("join Steve");
        assertEquals(2, user("Steve").points);
        run("vote Steve ExampleSite");
        assertEquals(3, user("Steve").points);
        // Alex's two offline votes were kept in lvtest_offline_votes. Claiming pays the
        // ExampleSite reward once for each, giving two economy lines.
        assertEquals(2, count(run("join Alex", "Alex /lv claim"), "[economy] Alex"));
    }

    /**
     * Opens its own connection and returns the first column of the first row, or null when there
     * is no row.
     */
    private String query(final String sql, final String uuid) throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL, "root", "");
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, uuid);
            final ResultSet result = statement.executeQuery();
            return result.next() ? result.getString(1) : null;
        }
    }

}
