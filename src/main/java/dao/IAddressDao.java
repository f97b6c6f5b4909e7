/*
 * Address DAO contract adding to generic CRUD: list all addresses, fetch one by user, delete all
 * of a user's.
 */
package dao;

import beans.AddressBean;
import beans.UserBean;

import java.sql.SQLException;
import java.util.List;

public interface IAddressDao extends IGenericDao<AddressBean, Integer> {
	List<AddressBean> getAddresses() throws SQLException;

	AddressBean getAddress(UserBean user) throws SQLException;
	
	boolean delete(UserBean user) throws SQLException;
}
