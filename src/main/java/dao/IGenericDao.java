package dao;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.commons.codec.DecoderException;

/**
 * Interface IGenericDao is generic interface for any DAO implementation for
 * specific type E and its id type I.
 * 
 * @param <E>
 *            type of entity
 * @param <I>
 *            type of id parameter for specified entity
 */

public interface IGenericDao<E, I> {
	/**
	 * Method create creates corresponding row in database with values
	 * witch instance contains
	 * 
	 * @param t
	 *            Instance of entity specified by generic type
	 * @return E
	 * @throws SQLException
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 * @throws DecoderException 
	 */
	E create(E t) throws SQLException, IOException, ClassNotFoundException, DecoderException;

	/**
	 * Method read returns table row specified by id.
	 * 
	 * @param id
	 *            of row in table
	 * @return E
	 * @throws SQLException
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 * @throws DecoderException 
	 */
	E read(I id) throws SQLException, ClassNotFoundException, IOException, DecoderException;

	/**
	 * Method update updates row in database to values witch instance
	 * contains
	 * 
	 * @param t
	 *            Instance of entity specified by generic type
	 * @return E
	 * @throws SQLException
	 */
	E update(E t) throws SQLException;

	/**
	 * Method delete deletes row in database
	 * 
	 * @param t
	 *            Instance of entity specified by generic type
	 * @return boolean
	 * @throws SQLException
	 */
	boolean delete(E t) throws SQLException;

}
