/*
 * Reads and writes rows of the user table as UserBean objects through JDBC, taking connections
 * from the inherited getConnection. Each method opens a connection, runs one prepared statement,
 * and closes the result set, statement and connection in its finally block. The three fields hold
 * these resources for the call in progress and are shared by every method. create and update write
 * first, then re-read the row through read, so callers get the stored values, including columns
 * the insert leaves out such as id_user. SQLExceptions are rethrown unchanged.
 */
package dao;

import beans.UserBean;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import libs.DateConvert;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.dbutils.DbUtils;

public class UserDao extends AMysqlDao implements IUserDao{
	private Connection connection = null;
	private PreparedStatement preparedStatement = null;
	private ResultSet resultSet = null;

	public UserDao() throws ClassNotFoundException, IOException {
	}

	@Override
	public UserBean create(UserBean instance) throws SQLException {
		try{
			connection = getConnection();

			preparedStatement = connection.prepareStatement("INSERT INTO user (login, pass, email, name, lastname, date_of_birth) VALUES (?,?,?,?,?,?)");
			preparedStatement.setString(1, instance.getLogin());
			// DigestUtils.shaHex stores the SHA-1 hex digest of the password, 40 hex characters,
			// in the pass column instead of the plain text.
			preparedStatement.setString(2, DigestUtils.shaHex(instance.getPassword()));
			preparedStatement.setString(3, instance.getEmail());
			preparedStatement.setString(4, instance.getName());
			preparedStatement.setString(5, instance.getLastname());
			// The Calendar becomes a java.sql.Date through its epoch millis. A null date of birth
			// throws NullPointerException here, before the insert runs.
			preparedStatement.setDate(6, new Date(instance.getDateOfBirth().getTimeInMillis()));
			preparedStatement.executeUpdate();
		}
		catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(resultSet);
			DbUtils.closeQuietly(preparedStatement);
			DbUtils.closeQuietly(connection);
		}
		// The re-read by login runs only after the finally block has closed this call's resources,
		// and it is skipped when the insert throws. It returns the row with its database-assigned
		// id_user.
		return read(instance.getLogin());
	}

	@Override
	public UserBean read(Integer id) throws SQLException {
		try{
			connection = getConnection();
			preparedStatement = connection.prepareStatement("SELECT * FROM user WHERE id_user='"+id+"';");
			resultSet = preparedStatement.executeQuery();
			// Returns null when no row has this id; only the first row is read.
			if(!resultSet.next()) return null;
			else {
				// The column-to-constructor mapping is repeated in both reads and getUsers, so a
				// column change must be made in all three places; date_of_birth is turned into a
				// Calendar by DateConvert.
				UserBean user = new UserBean(resultSet.getInt("id_user"),resultSet.getString("login"),resultSet.getString("pass"),
						resultSet.getString("email"),resultSet.getString("name"),resultSet.getString("lastname"),
						resultSet.getBoolean("is_admin"),DateConvert.DateToCalendar(resultSet.getDate("date_of_birth")),
						resultSet.getBoolean("valid"),resultSet.getInt("discount"));
				return user;
			}
		}
		catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(resultSet);
			DbUtils.closeQuietly(preparedStatement);
			DbUtils.closeQuietly(connection);
		}
	}

	@Override
	public UserBean read(String userName) throws SQLException {
		try{
			connection = getConnection();
			preparedStatement = connection.prepareStatement("SELECT * FROM user WHERE login=?;");
			preparedStatement.setString(1, userName);
			// setMaxRows(1) caps the result at one row, so if several rows share a login only one
			// of them is returned.
			preparedStatement.setMaxRows(1);
			resultSet = preparedStatement.executeQuery();
			if(!resultSet.next()) return null;
			else {
				UserBean user = new UserBean(resultSet.getInt("id_user"),resultSet.getString("login"),resultSet.getString("pass"),
						resultSet.getString("email"),resultSet.getString("name"),resultSet.getString("lastname"),
						resultSet.getBoolean("is_admin"),DateConvert.DateToCalendar(resultSet.getDate("date_of_birth")),
						resultSet.getBoolean("valid"),resultSet.getInt("discount"));
				return user;
			}
		}
		catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(resultSet);
			DbUtils.closeQuietly(preparedStatement);
			DbUtils.closeQuietly(connection);
		}
	}

	@Override
	public UserBean update(UserBean instance) throws SQLException {
		try{
		connection = getConnection();
		//ostatni wyraz nie moze byc modyfikowany!!!
		preparedStatement = connection
				.prepareStatement("UPDATE user SET email = ?, name = ?,lastname = ?, is_admin = ?, date_of_birth = ?, valid = ?, discount = ? WHERE id_user = ?");
		// Login and pass are not in the SET list, so update leaves them as stored. Parameter 8
		// ties the update to the bean's id_user, which must come from an earlier read.
		preparedStatement.setString(1, instance.getEmail());
		preparedStatement.setString(2, instance.getName());
		preparedStatement.setString(3, instance.getLastname());
		preparedStatement.setBoolean(4, instance.isAdmin());
		// As in create, a null date of birth throws NullPointerException before the update runs.
		preparedStatement.setDate(5, new Date(instance.getDateOfBirth().getTimeInMillis()));
		preparedStatement.setBoolean(6, instance.isValid());
		preparedStatement.setInt(7, instance.getDiscount());
		preparedStatement.setInt(8, instance.getIdUser());
		preparedStatement.executeUpdate();
		}
		catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(resultSet);
			DbUtils.closeQuietly(preparedStatement);
			DbUtils.closeQuietly(connection);
		}
		// Returns the row as stored after the update, or null if no row had that id.
		return read(instance.getIdUser());
	}

	@Override
	public boolean delete(UserBean instance) throws SQLException {
		try{
			connection = getConnection();
			preparedStatement = connection.prepareStatement("DELETE FROM user WHERE id_user = ?");
			preparedStatement.setInt(1, instance.getIdUser());
			
			// executeUpdate returns the number of deleted rows. 0 means no row had that id_user,
			// so false; any other count gives true.
			if(preparedStatement.executeUpdate() == 0 ) return false;
			else return true;
		}
		catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(resultSet);
			DbUtils.closeQuietly(preparedStatement);
			DbUtils.closeQuietly(connection);
		}
	}

	@Override
	public List<UserBean> getUsers() throws SQLException {
		// The list is created before the query, so an empty table yields an empty list rather than
		// null.
		List<UserBean> users = new ArrayList<>();
		try{
			connection = getConnection();
			preparedStatement = connection.prepareStatement("SELECT * FROM user;");
			resultSet = preparedStatement.executeQuery();
			// Each row becomes one bean, added in result-set order; the query has no ORDER BY, so
			// the order is whatever the database returns.
			while(resultSet.next()) {
				UserBean user = new UserBean(resultSet.getInt("id_user"),resultSet.getString("login"),resultSet.getString("pass"),
						resultSet.getString("email"),resultSet.getString("name"),resultSet.getString("lastname"),
						resultSet.getBoolean("is_admin"),DateConvert.DateToCalendar(resultSet.getDate("date_of_birth")),
						resultSet.getBoolean("valid"),resultSet.getInt("discount"));
				users.add(user);
			}
		}
		catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(resultSet);
			DbUtils.closeQuietly(preparedStatement);
			DbUtils.closeQuietly(connection);
		}

		return users;
	}

}
