/*
 * Order DAO contract: generic CRUD keyed by Integer, plus listing every order, which may throw
 * class-loading, IO or decoding exceptions.
 */
package dao;

import beans.OrderBean;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.codec.DecoderException;

public interface IOrderDao extends IGenericDao<OrderBean, Integer>{
	List<OrderBean> getOrders() throws SQLException, ClassNotFoundException, IOException, DecoderException;
}
