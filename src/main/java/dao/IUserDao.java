package dao;

import beans.UserBean;

import java.sql.SQLException;
import java.util.List;

public interface IUserDao extends IGenericDao<UserBean, Integer>{
	List<UserBean> getUsers() throws SQLException;
	/**
	 * Looks up a user by login rather than by numeric id.
	 */
	UserBean read(String login) throws SQLException;
}
