/*
 * Reads and writes order rows over JDBC. The ordered items and the two addresses are stored as
 * text through StringSerialize and turned back into arrays on read. Each method keeps its
 * connection, statement and result set in shared instance fields and closes them quietly in
 * finally. create finishes and closes its own work before it calls read, so the nested call does
 * not clash with those fields. Every read goes through getOrderList, which loads each order's user
 * with a separate UserDao.
 */
package dao;

import beans.OrderBean;
import beans.UserBean;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import libs.DateConvert;
import libs.StringSerialize;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.dbutils.DbUtils;

/**
 * Ordered items, billing and shipping address are stored as serialized hex
 * strings (StringSerialize); an order without a user has NULL in id_user.
 */
public class OrderDao extends AMysqlDao implements IOrderDao {
	/**
	 * Overwritten by every call and closed in its finally, so one instance must serve one call at
	 * a time.
	 */
	private Connection connection = null;
	private PreparedStatement preparedStatement = null;
	private ResultSet resultSet = null;

	public OrderDao() throws ClassNotFoundException {
		super();
	}

	@Override
	public OrderBean create(OrderBean instance) throws SQLException, IOException, ClassNotFoundException, DecoderException {
		// Stays 0 if no generated key comes back, and the read-back then looks up id 0.
		int idOrder = 0;
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("INSERT INTO orders (id_user, ordered_items, billing_address, shipping_address, order_date,"
							+ " status, total_price, discount, final_price) VALUES (?,?,?,?,?,?,?,?,?)",
							Statement.RETURN_GENERATED_KEYS);
			// An order placed without a user stores SQL NULL, which getOrderList turns back into a
			// null user.
			if (instance.getUser() == null) {
				this.preparedStatement.setNull(1, Types.INTEGER);
			} else {
				this.preparedStatement.setInt(1, instance.getUser().getIdUser());
			}
			// Each array becomes one string column; getOrderList reverses this with
			// StringSerialize.deserialize.
			this.preparedStatement.setString(2, StringSerialize.serialize(instance.getOrderedItems()));
			this.preparedStatement.setString(3, StringSerialize.serialize(instance.getBillingAddress()));
			this.preparedStatement.setString(4, StringSerialize.serialize(instance.getShippingAddress()));
			// Converted through the calendar's millisecond time into java.sql.Date for the
			// order_date column.
			this.preparedStatement.setDate(5, new Date(instance.getOrderDate().getTimeInMillis()));
			this.preparedStatement.setString(6, instance.getStatus());
			this.preparedStatement.setInt(7, instance.getTotalPrice());
			this.preparedStatement.setInt(8, instance.getDiscount());
			this.preparedStatement.setInt(9, instance.getFinalPrice());
			this.preparedStatement.executeUpdate();
			this.resultSet = this.preparedStatement.getGeneratedKeys();
			if (this.resultSet.next()) {
				idOrder = this.resultSet.getInt(1);
			}
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		// Returns the stored row, so the caller gets the generated id and the deserialized arrays.
		return read(idOrder);
	}

	@Override
	public OrderBean read(Integer id) throws SQLException, ClassNotFoundException, IOException, DecoderException {
		// The first matching order, or null when the id has no row.
		List<OrderBean> orders = getOrderList("SELECT * FROM orders WHERE id_order = ?", id);
		return orders.isEmpty() ? null : orders.get(0);
	}

	/**
	 * Updates the status and prices; the items and addresses stay as stored.
	 */
	@Override
	public OrderBean update(OrderBean instance) throws SQLException {
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("UPDATE orders SET status = ?, total_price = ?, discount = ?, final_price = ? WHERE id_order = ?");
			this.preparedStatement.setString(1, instance.getStatus());
			this.preparedStatement.setInt(2, instance.getTotalPrice());
			this.preparedStatement.setInt(3, instance.getDiscount());
			this.preparedStatement.setInt(4, instance.getFinalPrice());
			this.preparedStatement.setInt(5, instance.getIdOrder());
			this.preparedStatement.executeUpdate();
			// Returns the bean passed in, not a re-read row, so it shows the caller's values even
			// when no row matched the id.
			return instance;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
	}

	@Override
	public boolean delete(OrderBean instance) throws SQLException {
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("DELETE FROM orders WHERE id_order = ?");
			this.preparedStatement.setInt(1, instance.getIdOrder());
			// True when at least one row was removed.
			return this.preparedStatement.executeUpdate() != 0;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
	}

	@Override
	public List<OrderBean> getOrders() throws SQLException, ClassNotFoundException, IOException, DecoderException {
		// Ascending id, so older orders come first.
		return getOrderList("SELECT * FROM orders ORDER BY id_order");
	}

	/**
	 * Binds each parameter in order through setObject and builds one OrderBean per row. It returns
	 * an empty list when nothing matches. Every checked exception from deserializing or reading
	 * the user passes through to the caller.
	 */
	private List<OrderBean> getOrderList(String sql, Object... params)
			throws SQLException, ClassNotFoundException, IOException, DecoderException {
		List<OrderBean> orders = new ArrayList<OrderBean>();
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				this.preparedStatement.setObject(i + 1, params[i]);
			}
			this.resultSet = this.preparedStatement.executeQuery();

			// Created once per list, and its read runs one extra query for each order that has a
			// user. It is a separate instance, so it does not overwrite this DAO's fields while
			// the result set is still open.
			UserDao userAccess = new UserDao();
			while (this.resultSet.next()) {
				// getInt gives 0 for NULL, so wasNull must be checked right after it to tell a
				// missing user from an id of 0.
				int idUser = this.resultSet.getInt("id_user");
				UserBean user = this.resultSet.wasNull() ? null : userAccess.read(idUser);
				// Columns are read by name, so their order in the SELECT does not matter.
				orders.add(new OrderBean(this.resultSet.getInt("id_order"), user,
						StringSerialize.deserialize(this.resultSet.getString("ordered_items")),
						StringSerialize.deserialize(this.resultSet.getString("billing_address")),
						StringSerialize.deserialize(this.resultSet.getString("shipping_address")),
						DateConvert.DateToCalendar(this.resultSet.getDate("order_date")),
						this.resultSet.getString("status"),
						this.resultSet.getInt("total_price"),
						this.resultSet.getInt("discount"),
						this.resultSet.getInt("final_price")));
			}
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		return orders;
	}

}
