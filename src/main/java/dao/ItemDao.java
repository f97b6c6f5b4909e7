/*
 * Reads and writes item rows and category rows over JDBC, with connections from
 * AMysqlDao.getConnection. Each method stores its connection, statement and result set in the
 * shared instance fields and closes all three quietly in finally. Because of this, one instance
 * must serve one call at a time. create and update finish their own work and close it before they
 * call read, so the nested call never reuses resources that are still open. Every item list goes
 * through getItemList, which maps rows to ItemBean with the category id as text.
 */
package dao;

import beans.CategoryBean;
import beans.ItemBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

/**
 * Items are read without their photo; getItemImage returns it. The category
 * of an item is the id of its category as text.
 */
public class ItemDao extends AMysqlDao implements IItemDao {
	/**
	 * Leaves out photo and discount, so listings never load the image data. getItemList reads
	 * exactly these column names.
	 */
	private static final String ITEM_COLUMNS = "id_item, id_category, name, price, quantity, short_desc, full_desc, specific_features";

	/**
	 * Overwritten by every call and closed in its finally. A call that runs while another call on
	 * the same instance is still open would replace the other call's resources.
	 */
	private Connection connection = null;
	private PreparedStatement preparedStatement = null;
	private ResultSet resultSet = null;

	public ItemDao() throws ClassNotFoundException {
		super();
	}

	@Override
	public ItemBean create(ItemBean instance) throws SQLException {
		// Stays 0 if the driver returns no generated key, and the read-back then looks up id 0.
		int idItem = 0;
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("INSERT INTO item (id_category, name, price, quantity, short_desc, full_desc, specific_features, photo) VALUES (?,?,?,?,?,?,?,?)",
							Statement.RETURN_GENERATED_KEYS);
			// Fills placeholders 1 to 8 in the column order of the INSERT above.
			setItem(instance);
			this.preparedStatement.executeUpdate();
			this.resultSet = this.preparedStatement.getGeneratedKeys();
			if (this.resultSet.next()) {
				idItem = this.resultSet.getInt(1);
			}
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		// Returns the row as stored, so the caller gets the generated id but a null photo.
		return read(idItem);
	}

	@Override
	public ItemBean read(Integer id) throws SQLException {
		List<ItemBean> items = getItemList("SELECT " + ITEM_COLUMNS + " FROM item WHERE id_item = ?", id);
		// The first matching row, or null when the id has no row.
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public ItemBean update(ItemBean instance) throws SQLException {
		try {
			this.connection = getConnection();
			// A bean without a new photo keeps the stored one.
			this.preparedStatement = this.connection
					.prepareStatement("UPDATE item SET id_category = ?, name = ?, price = ?, quantity = ?, short_desc = ?,"
							+ " full_desc = ?, specific_features = ?, photo = COALESCE(?, photo) WHERE id_item = ?");
			// setItem fills placeholders 1 to 8 in the same order as for INSERT, which leaves the
			// id as the ninth.
			setItem(instance);
			this.preparedStatement.setInt(9, instance.getIdItem());
			this.preparedStatement.executeUpdate();
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		// Re-reads the row, so an id that matches no row yields null.
		return read(instance.getIdItem());
	}

	@Override
	public boolean delete(ItemBean instance) throws SQLException {
		// True when at least one row was removed.
		return deleteRow("DELETE FROM item WHERE id_item = ?", instance.getIdItem());
	}

	@Override
	public List<ItemBean> getItems() throws SQLException {
		return getItemList("SELECT " + ITEM_COLUMNS + " FROM item ORDER BY id_item");
	}

	/**
	 * Returns the n newest items.
	 */
	public List<ItemBean> getHotItems(int n) throws SQLException {
		// Newest first by id: with items 1 to 9, getHotItems(8) returns 9, 8, and so on down to 2.
		// n is bound into LIMIT through setObject.
		return getItemList("SELECT " + ITEM_COLUMNS + " FROM item ORDER BY id_item DESC LIMIT ?", n);
	}

	public List<ItemBean> getItemsByCategory(String category, int n) throws SQLException {
		// Compares the id_category column with the category id passed as text. With no ORDER BY,
		// the database decides which n rows are returned.
		return getItemList("SELECT " + ITEM_COLUMNS + " FROM item WHERE id_category = ? LIMIT ?", category, n);
	}

	public List<ItemBean> getDiscountItems(int n) throws SQLException {
		// Filters on the discount column, which ITEM_COLUMNS leaves out, so the returned beans do
		// not carry the discount.
		return getItemList("SELECT " + ITEM_COLUMNS + " FROM item WHERE discount > 0 LIMIT ?", n);
	}

	/**
	 * Returns the stored photo, or an empty array when the item has none.
	 */
	@Override
	public byte[] getItemImage(int idItem) throws SQLException {
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("SELECT photo FROM item WHERE id_item = ?");
			this.preparedStatement.setInt(1, idItem);
			this.resultSet = this.preparedStatement.executeQuery();
			// A missing row and a NULL photo both end as an empty array, never null.
			byte[] photo = this.resultSet.next() ? this.resultSet.getBytes("photo") : null;
			return photo == null ? new byte[0] : photo;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
	}

	public List<CategoryBean> getCategories() throws SQLException {
		List<CategoryBean> categories = new ArrayList<CategoryBean>();
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection
					.prepareStatement("SELECT * FROM category ORDER BY id_category");
			this.resultSet = this.preparedStatement.executeQuery();
			while (this.resultSet.next()) {
				categories.add(new CategoryBean(this.resultSet.getInt("id_category"),
						this.resultSet.getString("name")));
			}
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		return categories;
	}

	public CategoryBean getCategory(int idCategory) throws SQLException {
		// Loads all categories and scans them, so each lookup costs a full category query; returns
		// null when no id matches.
		for (CategoryBean category : getCategories()) {
			if (category.getIdCategory() == idCategory) return category;
		}
		return null;
	}

	/**
	 * Deletes the category; its items stay without a category.
	 */
	public boolean deleteCategory(CategoryBean instance) throws SQLException {
		return deleteRow("DELETE FROM category WHERE id_category = ?", instance.getIdCategory());
	}

	/**
	 * Binds the first eight placeholders to the item's category, fields and photo.
	 */
	private void setItem(ItemBean instance) throws SQLException {
		// A null category binds as SQL NULL and reads back null, as ItemDaoTest checks.
		this.preparedStatement.setString(1, instance.getCategory());
		this.preparedStatement.setString(2, instance.getName());
		this.preparedStatement.setInt(3, instance.getPrice());
		this.preparedStatement.setInt(4, instance.getQuantity());
		this.preparedStatement.setString(5, instance.getShortDesc());
		this.preparedStatement.setString(6, instance.getFullDesc());
		this.preparedStatement.setString(7, instance.getSpecificFeatures());
		this.preparedStatement.setBinaryStream(8, instance.getPhoto());
	}

	/**
	 * Binds each parameter in order to placeholders 1, 2, and so on through setObject, then builds
	 * one ItemBean per row. It returns an empty list when no row matches.
	 */
	private List<ItemBean> getItemList(String sql, Object... params) throws SQLException {
		List<ItemBean> items = new ArrayList<ItemBean>();
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				this.preparedStatement.setObject(i + 1, params[i]);
			}
			this.resultSet = this.preparedStatement.executeQuery();
			while (this.resultSet.next()) {
				items.add(new ItemBean(this.resultSet.getInt("id_item"),
						this.resultSet.getString("name"),
						this.resultSet.getInt("price"),
						this.resultSet.getInt("quantity"),
						this.resultSet.getString("short_desc"),
						this.resultSet.getString("full_desc"),
						this.resultSet.getString("specific_features"),
						this.resultSet.getString("id_category")));
			}
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
		return items;
	}

	/**
	 * Binds the single id to the first placeholder and reports whether at least one row was
	 * affected. The result set closed in finally is the one left by an earlier call.
	 */
	private boolean deleteRow(String sql, int id) throws SQLException {
		try {
			this.connection = getConnection();
			this.preparedStatement = this.connection.prepareStatement(sql);
			this.preparedStatement.setInt(1, id);
			return this.preparedStatement.executeUpdate() != 0;
		} finally {
			DbUtils.closeQuietly(this.resultSet);
			DbUtils.closeQuietly(this.preparedStatement);
			DbUtils.closeQuietly(this.connection);
		}
	}

}
