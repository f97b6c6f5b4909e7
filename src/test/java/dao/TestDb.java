package dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Plain SQL for the tests, through the shop's own config/db.properties.
 */
public class TestDb extends AMysqlDao {

	public TestDb() throws ClassNotFoundException {
		super();
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE and returns the generated key, or 0.
	 */
	public int update(String sql, Object... params) throws SQLException {
		try (Connection connection = getConnection();
				PreparedStatement statement = prepare(connection, sql, params)) {
			statement.executeUpdate();
			ResultSet keys = statement.getGeneratedKeys();
			return keys.next() ? keys.getInt(1) : 0;
		}
	}

	/**
	 * Returns the first column of the first row, or null when there is none.
	 */
	public Object value(String sql, Object... params) throws SQLException {
		try (Connection connection = getConnection();
				PreparedStatement statement = prepare(connection, sql, params);
				ResultSet result = statement.executeQuery()) {
			return result.next() ? result.getObject(1) : null;
		}
	}

	private PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}
}
