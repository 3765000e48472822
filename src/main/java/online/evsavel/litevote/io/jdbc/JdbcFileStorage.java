package online.evsavel.litevote.io.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.io.FileStorage;
import online.evsavel.litevote.io.SerializeResult;
import online.evsavel.litevote.model.User;
import online.evsavel.litevote.util.Database;

import org.bukkit.Bukkit;

/**
 * Stores users through JDBC, queuing each save and load as an async Bukkit task and committing or
 * rolling back on the one shared connection, which one task holds at a time.
 */
public class JdbcFileStorage extends FileStorage {

    private final LiteVote plugin;
    private final Connection connection;
    private final JdbcUserStorage userStorage;
    private final PreparedStatement registerStatement;

    public JdbcFileStorage(final LiteVote plugin) throws SQLException {
        this.plugin = plugin;
        this.connection = new Database(plugin).getConnection();
        final String prefix = this.plugin.getProperties().getProperty("mysql_prefix");
        this.userStorage = new JdbcUserStorage(this.plugin.getUserManager(), prefix, this.connection);
        // The table prefix comes from the mysql_prefix property and is joined into the SQL text,
        // so it cannot be bound as a parameter.
        this.registerStatement = this.connection.prepareStatement("INSERT INTO " + prefix + "votes (uuid, points, milestones)" +
                " VALUES (?, ?, ?);");
    }

    @Override
    public void init() {
    }

    @Override
    public SerializeResult save(final User user) {
        // Runs off the main thread, so SUCCESS is returned before the write has happened; a failed
        // write is rolled back and its error printed. Tasks take turns on the shared connection.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            synchronized (this.connection) {
                try {
                    this.userStorage.save(user);
                    this.connection.commit();
                } catch (final SQLException e) {
                    e.printStackTrace();
                    try {
                        // Undoes the partial write so the next commit on this shared connection
                        // does not include it.
                        this.connection.rollback();
                    } catch (final SQLException ignored) {
                    }
                }
            }
        });
        return SerializeResult.SUCCESS;
    }

    @Override
    public SerializeResult load(final User user) {
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            synchronized (this.connection) {
                try {
                    // A loaded user goes to the user map; a user missing from the table gets a new
                    // row built from its in-memory values.
                    switch (this.userStorage.load(user)) {
                        case SUCCESS:
                            this.plugin.getUserManager().getUserMap().put(user.getUUID(), user);
                            break;
                        case NOT_FOUND:
                            this.register(user);
                            break;
                    }
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        return SerializeResult.SUCCESS;
    }

    /**
     * Reuses one prepared statement, so it runs only under the lock on the connection.
     */
    private void register(final User user) throws SQLException {
        this.registerStatement.setString(1, user.getUUID());
        this.registerStatement.setInt(2, user.points);
        this.registerStatement.setInt(3, user.milestone);
        this.registerStatement.execute();
        // Commit is called explicitly, as in save.
        this.connection.commit();
    }
}
