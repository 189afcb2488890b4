/* Stand-in for the host platform (not the real one): SQL on an in-memory H2 database, one for every route. It is
 * created with the host's tables (db/host_tables.sql) and the app's tables (db/am_tables.sql). An ORM save of an
 * entity whose table exists here also writes its plain fields to it: column "f" + field, or "f" + field + "id". */
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class DB {
    private static final String URL = "jdbc:h2:mem:host;DB_CLOSE_DELAY=-1";
    private static boolean created;
    /** The columns of each table, read once: the tables are all created with the database. */
    private static final Map<String, List<String>> COLUMNS = new ConcurrentHashMap<>();

    private static synchronized Connection connect() throws SQLException {
        Connection connection = DriverManager.getConnection(URL, "sa", "");
        if (!created) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("RUNSCRIPT FROM 'classpath:/db/host_tables.sql'");
                statement.execute("RUNSCRIPT FROM 'classpath:/db/am_tables.sql'");
            }
            created = true;
        }
        return connection;
    }

    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (Connection connection = connect(); PreparedStatement statement = prepare(connection, sql, params);
             ResultSet rs = statement.executeQuery()) {
            return handler.handle(rs);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static int execute(DBRoute route, String sql, Object[] params) {
        try (Connection connection = connect(); PreparedStatement statement = prepare(connection, sql, params)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            Object param = params[i];
            statement.setObject(i + 1, param instanceof Date && !(param instanceof Timestamp)
                    ? new Timestamp(((Date) param).getTime()) : param);
        }
        return statement;
    }

    /** Writes a saved object's plain fields to its table when that table exists. */
    public static void writeThrough(String table, DynamicObject stored) {
        List<String> columns = COLUMNS.computeIfAbsent(table.toLowerCase(), name -> query(null,
                "select lower(column_name) from information_schema.columns where lower(table_name) = ?",
                new Object[]{name}, rs -> {
                    List<String> names = new ArrayList<>();
                    while (rs.next()) {
                        names.add(rs.getString(1));
                    }
                    return names;
                }));
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (String column : columns) {
            String field = column.substring(1);
            if (!stored.containsProperty(field) && field.endsWith("id")) {
                field = field.substring(0, field.length() - 2);
            }
            Object value = stored.get(field);
            if (stored.containsProperty(field) && !(value instanceof DynamicObjectCollection)) {
                names.add(column);
                values.add(value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            }
        }
        if (names.contains("fid")) {
            execute(null, "merge into " + table + " (" + String.join(",", names) + ") key (fid) values ("
                    + String.join(",", java.util.Collections.nCopies(names.size(), "?")) + ")", values.toArray());
        }
    }
}
