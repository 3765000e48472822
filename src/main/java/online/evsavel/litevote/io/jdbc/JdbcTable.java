/*
 * Contract for a JDBC table of one object type, whose save and load report a SerializeResult or
 * throw SQLException.
 */
package online.evsavel.litevote.io.jdbc;

import java.sql.SQLException;

import online.evsavel.litevote.io.SerializeResult;

public abstract class JdbcTable<O> {

    public abstract void init();

    public abstract SerializeResult save(final O object) throws SQLException;

    public abstract SerializeResult load(final O object) throws SQLException;
}
