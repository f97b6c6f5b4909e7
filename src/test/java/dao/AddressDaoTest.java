/*
 * Checks against the database that an address created through AddressDao comes back with a
 * generated id, its street and its linked user. The user is first stored through UserDao, and the
 * returned user is the one linked to the address.
 */
package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import beans.AddressBean;
import beans.UserBean;

import java.util.Calendar;

import org.junit.Test;

public class AddressDaoTest {

	@Test
	public void createReturnsTheStoredRow() throws Exception {
		UserBean user = new UserBean();
		// The nanoTime suffix gives each run a new login, so rows left by earlier runs do not get
		// in the way.
		user.setLogin("address" + System.nanoTime());
		user.setPassword("abc12");
		user.setEmail("jan@example.com");
		user.setName("Jan");
		user.setLastname("Novak");
		user.setDateOfBirth(Calendar.getInstance());
		AddressBean address = new AddressBean(0, new UserDao().create(user), "Main 1", 1, "Plzen", null, 30100);

		AddressBean stored = new AddressDao().create(address);
		assertNotEquals(0, stored.getIdAddress());
		assertEquals("Main 1", stored.getStreet());
		assertEquals(user.getLogin(), stored.getUser().getLogin());
	}
}
