package online.evsavel.litevote.io.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import online.evsavel.litevote.io.SerializeResult;
import online.evsavel.litevote.model.User;
import online.evsavel.litevote.model.UserManager;

/**
 * Keeps users in four tables: PREFIXvotes (points and milestone count), PREFIXtotals (votes per
 * service), PREFIXmilestones (claimed or not) and PREFIXoffline_votes (services of votes kept
 * while offline). It neither commits nor rolls back: JdbcFileStorage does.
 */
public class JdbcUserStorage extends JdbcTable<User> {

    /**
     * Table names cannot be bound as parameters, so the prefix goes into the SQL text itself.
     */
    private final String prefix;
    private final Connection connection;

    /**
     * The user manager is not built yet when the storage is; JdbcFileStorage puts the users loaded
     * here in its map.
     */
    public JdbcUserStorage(final UserManager userManager, final String prefix, final Connection connection) {
        this.prefix = prefix;
        this.connection = connection;
        init();
    }

    /**
     * Creates the tables where they do not exist.
     */
    @Override
    public void init() {
        try (Statement statement = this.connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS " + this.prefix + "votes (uuid VARCHAR(36) PRIMARY KEY,"
                + " points INT NOT NULL, milestones INT NOT NULL)");
            statement.execute("CREATE TABLE IF NOT EXISTS " + this.prefix + "totals (uuid VARCHAR(36),"
                + " service VARCHAR(255), total INT NOT NULL, PRIMARY KEY (uuid, service))");
            statement.execute("CREATE TABLE IF NOT EXISTS " + this.prefix + "milestones (uuid VARCHAR(36),"
                + " milestone INT, claimed BOOLEAN NOT NULL, PRIMARY KEY (uuid, milestone))");
            statement.execute("CREATE TABLE IF NOT EXISTS " + this.prefix + "offline_votes (uuid VARCHAR(36),"
                + " service VARCHAR(255))");
            this.connection.commit();
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a registered user; one with no row gives NOT_FOUND and nothing is written.
     */
    @Override
    public SerializeResult save(final User user) throws SQLException {
        // The votes row marks a registered user.
        try (PreparedStatement update = prepare("UPDATE %svotes SET points = ?, milestones = ? WHERE uuid = ?")) {
            update.setInt(1, user.points);
            update.setInt(2, user.milestone);
            update.setString(3, user.getUUID());
            // No row was updated, so this uuid has no votes row; the save stops before the other
            // three tables are touched.
            if (update.executeUpdate() == 0) {
                return SerializeResult.NOT_FOUND;
            }
        }
        // Child rows are replaced as a whole. Deleting first lets entries removed in memory leave
        // the table too, and keeps the (uuid, service) and (uuid, milestone) keys from clashing on
        // insert.
        for (final String table : new String[] {"totals", "milestones", "offline_votes"}) {
            try (PreparedStatement delete = prepare("DELETE FROM %s" + table + " WHERE uuid = ?")) {
                delete.setString(1, user.getUUID());
                delete.executeUpdate();
            }
        }
        // The key of each map entry goes into the second column and its value into the third, as
        // the column list orders them.
        insert("totals (uuid, service, total)", user, user.totals);
        insert("milestones (uuid, milestone, claimed)", user, user.claimedMilestones);
        // This table has no primary key, so one row is kept per vote. Two offline votes for
        // ExampleSite make two rows and pay twice on claim.
        try (PreparedStatement insert = prepare("INSERT INTO %soffline_votes (uuid, service) VALUES (?, ?)")) {
            for (final String service : user.offlineVotes) {
                insert.setString(1, user.getUUID());
                insert.setString(2, service);
                insert.executeUpdate();
            }
        }
        return SerializeResult.SUCCESS;
    }

    /**
     * Fills the user from its rows; NOT_FOUND where the uuid has no row.
     */
    @Override
    public SerializeResult load(final User user) throws SQLException {
        // An unknown uuid returns before any other table is read, leaving the user as it was.
        try (ResultSet votes = select("SELECT points, milestones FROM %svotes WHERE uuid = ?", user)) {
            if (!votes.next()) {
                return SerializeResult.NOT_FOUND;
            }
            user.points = votes.getInt("points");
            user.milestone = votes.getInt("milestones");
        }
        // Rows are added to what the user already holds, so it must be loaded into a fresh User;
        // loading twice would repeat the offline votes.
        try (ResultSet totals = select("SELECT service, total FROM %stotals WHERE uuid = ?", user)) {
            while (totals.next()) {
                user.totals.put(totals.getString("service"), totals.getInt("total"));
            }
        }
        try (ResultSet milestones = select("SELECT milestone, claimed FROM %smilestones WHERE uuid = ?", user)) {
            while (milestones.next()) {
                user.claimedMilestones.put(milestones.getInt("milestone"), milestones.getBoolean("claimed"));
            }
        }
        try (ResultSet offlineVotes = select("SELECT service FROM %soffline_votes WHERE uuid = ?", user)) {
            while (offlineVotes.next()) {
                user.offlineVotes.add(offlineVotes.getString("service"));
            }
        }
        return SerializeResult.SUCCESS;
    }

    /**
     * The table string carries its column list. The map's keys and values are passed with
     * setObject, so they must be types the driver can map.
     */
    private void insert(final String table, final User user, final Map<?, ?> rows) throws SQLException {
        try (PreparedStatement insert = prepare("INSERT INTO %s" + table + " VALUES (?, ?, ?)")) {
            for (final Map.Entry<?, ?> row : rows.entrySet()) {
                insert.setString(1, user.getUUID());
                insert.setObject(2, row.getKey());
                insert.setObject(3, row.getValue());
                insert.executeUpdate();
            }
        }
    }

    /**
     * Prepares the SQL with the table prefix in place of %s.
     */
    private PreparedStatement prepare(final String sql) throws SQLException {
        // Only the first %s is filled, by the prefix. The ? markers are left for the statement,
        // and no other % may appear in the SQL.
        return this.connection.prepareStatement(String.format(sql, this.prefix));
    }

    /**
     * Runs a query on the user's uuid; closing the result closes its statement.
     */
    private ResultSet select(final String sql, final User user) throws SQLException {
        final PreparedStatement statement = prepare(sql);
        statement.setString(1, user.getUUID());
        // The statement closes when its result set does, so try-with-resources on the ResultSet is
        // enough.
        statement.closeOnCompletion();
        return statement.executeQuery();
    }
}
