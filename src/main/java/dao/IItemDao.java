/*
 * Item DAO contract: generic CRUD plus listing all items and fetching an item's image bytes.
 */
package dao;

import beans.ItemBean;

import java.sql.SQLException;
import java.util.List;

public interface IItemDao extends IGenericDao<ItemBean, Integer>{
	List<ItemBean> getItems() throws SQLException;
	byte[] getItemImage(int idItem) throws SQLException;
}
