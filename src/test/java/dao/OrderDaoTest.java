/*
 * Checks that an order with no user is stored and read back through getOrders, with its null user,
 * its three string arrays and its final price intact.
 */
package dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import beans.OrderBean;

import java.util.Calendar;

import org.junit.Test;

public class OrderDaoTest {

	@Test
	public void orderWithoutUserIsReadBackWithItsArrays() throws Exception {
		String[] items = { "1 Lamp, 2 x 250 CZK", "2 Desk, 1 x 900 CZK" };
		String[] billing = { "Jan", "Novak", "jan@example.com", "Main 1", "Plzen", "30100" };
		String[] shipping = { "Eva", "Novakova", "Side 2", "Brno", "60200" };
		// The prices are 1400 total with a 10 discount, giving a final price of 1260. The null
		// user tests the NULL id_user path.
		OrderBean order = new OrderBean(0, null, items, billing, shipping, Calendar.getInstance(), "new", 1400, 10, 1260);

		OrderDao orderAccess = new OrderDao();
		int id = orderAccess.create(order).getIdOrder();

		OrderBean stored = null;
		// Finds the order in the full list, so the path under test is getOrderList without a
		// parameter.
		for (OrderBean o : orderAccess.getOrders()) {
			if (o.getIdOrder() == id) stored = o;
		}
		assertNull(stored.getUser());
		assertArrayEquals(items, stored.getOrderedItems());
		assertArrayEquals(billing, stored.getBillingAddress());
		assertArrayEquals(shipping, stored.getShippingAddress());
		assertEquals(1260, stored.getFinalPrice());
	}
}
