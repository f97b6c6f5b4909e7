/*
 * Reads and writes rows of the address table over JDBC, using the connection that AMysqlDao's
 * getConnection builds. Every method opens a connection, prepares one statement, runs it, and
 * closes result set, statement and connection in its finally block through DbUtils.closeQuietly;
 * these three handles live in instance fields reassigned on each call. create and update finish by
 * calling read, so they return the row as stored. read and getAddresses build a UserDao to attach
 * each address's user, while getAddress does not.
 */
package dao;

import beans.AddressBean;
import beans.UserBean;

import exception.CustomException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

public class AddressDao extends AMysqlDao implements IAddressDao {
	/**
	 * Shared by all methods; each call overwrites them, and the finally blocks close whatever they
	 * hold at that moment.
	 */
	private Connection connection = null;
	private PreparedStatement preparedStatement = null;
	private ResultSet resultSet = null;

	public AddressDao() throws ClassNotFoundException {
		super();
	}

	@Override
	public AddressBean create(AddressBean instance) throws SQLException {
		// Stays 0 if the driver returns no generated key, in which case the final read looks up id
		// 0.
		int idAddress = 0;
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("INSERT INTO address (id_user, street, number, town, state, zip_code) VALUES (?,?,?,?,?,?)",
							Statement.RETURN_GENERATED_KEYS);
			// getUser must not be null here, as its id fills the id_user column.
			this.preparedStatement.setInt(1, instance.getUser().getIdUser());
			this.preparedStatement.setString(2, instance.getStreet());
			this.preparedStatement.setInt(3, instance.getNumber());
			this.preparedStatement.setString(4, instance.getTown());
			this.preparedStatement.setString(5, instance.getState());
			this.preparedStatement.setInt(6, instance.getZipCode());
			this.preparedStatement.executeUpdate();
			this.resultSet = this.preparedStatement.getGeneratedKeys();
			if (this.resultSet.next()) {
				idAddress = this.resultSet.getInt(1);
			}
		} catch (SQLException e) {
			// Rethrown unchanged; the catch only lets finally close the handles first.
			throw e;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		// Returns the row just stored, under the id that the database gave it.
		return read(idAddress);
	}

	@Override
	public AddressBean read(Integer id) throws SQLException {
		UserDao userAccess = null;
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("SELECT * FROM address WHERE id_address='"
							+ id + "';");

			this.resultSet = this.preparedStatement.executeQuery();
			
			// A new UserDao is built on each call; its read fills in the owning user for the row.
			userAccess = new UserDao();
			// Only the first matching row is used; no row gives null.
			if (this.resultSet.next()) {
				AddressBean address = new AddressBean(
						this.resultSet.getInt("id_address"), userAccess.read(this.resultSet.getInt("id_user")),
						this.resultSet.getString("street"),
						this.resultSet.getInt("number"),
						this.resultSet.getString("town"),
						this.resultSet.getString("state"),
						this.resultSet.getInt("zip_code"));
				return address;
			}
			return null;
		} catch (SQLException e) {
			throw e;
		} catch (ClassNotFoundException e) {
			CustomException.printException(e, "Cannot find UserDao class!");
			return null;
		} catch (IOException e) {
			CustomException.printFullException(e, "IOException");
			return null;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
	}

	@Override
	public AddressBean update(AddressBean instance) throws SQLException {
		try {
			this.connection = getConnection();

			this.preparedStatement = this.connection
					.prepareStatement("UPDATE address SET street = ?, number = ?, town = ?,"
							+ "state = ?, zip_code = ? WHERE id_address = ?");
			this.preparedStatement.setString(1, instance.getStreet());
			this.preparedStatement.setInt(2, instance.getNumber());
			this.preparedStatement.setString(3, instance.getTown());
			this.preparedStatement.setString(4, instance.getState());
			this.preparedStatement.setInt(5, instance.getZipCode());
			this.preparedStatement.setInt(6, instance.getIdAddress());
			// The update count is ignored; if no row has this id, the read that follows returns
			// null.
			this.preparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		return read(instance.getIdAddress());
	}

	@Override
	public boolean delete(AddressBean instance) throws SQLException {
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("DELETE FROM address WHERE id_address = ?");
			this.preparedStatement.setInt(1, instance.getIdAddress());
			// False when no row had this id, true when the row was removed.
			if (this.preparedStatement.executeUpdate() == 0) {
				return false;
			}
			return true;
		} catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
	}
	
	@Override
	public boolean delete(UserBean instance) throws SQLException {
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("DELETE FROM address WHERE id_user = ?");
			this.preparedStatement.setInt(1, instance.getIdUser());
			if (this.preparedStatement.executeUpdate() == 0) {
				return false;
			}
			return true;
		} catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
	}

	@Override
	public List<AddressBean> getAddresses() throws SQLException {
		List<AddressBean> addresses = new ArrayList<AddressBean>();
		UserDao userAccess = null;
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("SELECT * FROM address;");

			this.resultSet = this.preparedStatement.executeQuery();
			
			userAccess = new UserDao();
			// Each row costs a further user lookup through UserDao.read.
			while (this.resultSet.next()) {
				AddressBean adr = new AddressBean(this.resultSet.getInt("id_address"),
						userAccess.read(this.resultSet.getInt("id_user")),
						this.resultSet.getString("street"),
						this.resultSet.getInt("number"),
						this.resultSet.getString("town"),
						this.resultSet.getString("state"),
						this.resultSet.getInt("zip_code"));
				addresses.add(adr);
			}
		} catch (SQLException e) {
			throw e;
		} catch (ClassNotFoundException e) {
			CustomException.printException(e, "Cannot find UserDao class!");
		} catch (IOException e) {
			CustomException.printFullException(e, "IOException");
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		return addresses;
	}

	@Override
	public AddressBean getAddress(UserBean user) throws SQLException {
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("SELECT * FROM address WHERE id_user='"
							+ user.getIdUser() + "';");
			// At most one row comes back even if the user has several addresses; which one depends
			// on the database's order.
			this.preparedStatement.setMaxRows(1);

			this.resultSet = this.preparedStatement.executeQuery();
			if (this.resultSet.next()) {
				// This constructor gets no user, unlike the one used in read.
				AddressBean address = new AddressBean(
						this.resultSet.getInt("id_address"),
						this.resultSet.getString("street"),
						this.resultSet.getInt("number"),
						this.resultSet.getString("town"),
						this.resultSet.getString("state"),
						this.resultSet.getInt("zip_code"));
				return address;
			}
			return null;
		} catch (SQLException e) {
			throw e;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
	}

}
