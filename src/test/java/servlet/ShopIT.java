/*
 * Integration tests that drive the running shop over HTTP through Browser, seed and read rows
 * directly through TestDb, and check rendered HTML, redirect targets, status codes and stored
 * rows. JUnit builds a new instance per test method, so each test gets its own TestDb and a
 * Browser whose session was started by opening the home page. Tests that need another visitor
 * create extra Browser objects: with false for one that never loaded the home page, or the default
 * constructor for a separate session. Names and logins carry a nanoTime suffix from
 * Browser.unique, so assertions can find their own rows among rows that other tests or runs leave
 * behind.
 */
package servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import beans.OrderBean;

import dao.OrderDao;
import dao.TestDb;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * One test for each feature of the shop, through HTTP against the running web app.
 */
public class ShopIT {
	/**
	 * Used to seed items and to query the database, bypassing the web app.
	 */
	private final TestDb db;
	private final Browser browser;

	public ShopIT() throws Exception {
		db = new TestDb();
		browser = new Browser();
	}

	/**
	 * Inserts an item priced 120 with quantity 7; tests use the returned value as the item id in
	 * URLs. A null category leaves the item uncategorized, and a null photo stores no image.
	 */
	private int seedItem(String name, Object category, int discount, byte[] photo) throws Exception {
		return db.update("INSERT INTO item (id_category, name, price, quantity, short_desc, full_desc, discount, photo)"
				+ " VALUES (?, ?, 120, 7, 'short', 'full', ?, ?)", category, name, discount, photo);
	}

	@Test
	public void homeAndProductsShowHotItems() throws Exception {
		String name = Browser.unique("Chair");
		int id = seedItem(name, null, 0, null);
		// A freshly seeded item must appear, with detail and image links, on both the home page
		// and the product list.
		for (String path : new String[] { "/", "/products" }) {
			String page = browser.get(path).body();
			assertTrue(page.contains(name));
			assertTrue(page.contains("/neumann/product?id=" + id + "\""));
			assertTrue(page.contains("/neumann/product-image?id=" + id + "\""));
			assertTrue(page.contains("120 CZK"));
		}
	}

	@Test
	public void productDetailShowsItemSimilarAndDiscountItems() throws Exception {
		int category = db.update("INSERT INTO category (name) VALUES ('Desks')");
		String name = Browser.unique("Desk");
		int id = seedItem(name, category, 0, null);
		int similar = seedItem(Browser.unique("Similar"), category, 0, null);
		// Runs before the sale item is inserted, so the sale item is the only one with a non-zero
		// discount and must appear among the discount items.
		db.update("UPDATE item SET discount = 0");
		int discount = seedItem(Browser.unique("Sale"), null, 20, null);

		String page = browser.get("/product?id=" + id).body();
		assertTrue(page.contains("<h1>" + name + "</h1>"));
		assertTrue(page.contains("action=\"/neumann/add-to-cart\""));
		assertTrue(page.contains("name=\"id\" value=\"" + id + "\""));
		assertTrue(page.contains("name=\"pieces\""));
		assertTrue(page.contains("/neumann/product?id=" + similar + "\""));
		assertTrue(page.contains("/neumann/product?id=" + discount + "\""));

		// An unknown id still renders a page with status 200, showing a message rather than an
		// error page.
		HttpResponse<String> unknown = browser.get("/product?id=0");
		assertEquals(200, unknown.statusCode());
		assertTrue(unknown.body().contains("Item not found"));
	}

	@Test
	public void productImageReturnsStoredPhoto() throws Exception {
		// The cast stores a value above 127 as a byte, so the round trip also covers bytes outside
		// the signed range.
		byte[] photo = { 10, 0, (byte) 200, 3 };
		assertArrayEquals(photo, browser.getBytes("/product-image?id=" + seedItem(Browser.unique("Pic"), null, 0, photo)));
		// An item without a photo yields an empty body rather than an error.
		assertEquals(0, browser.getBytes("/product-image?id=" + seedItem(Browser.unique("NoPic"), null, 0, null)).length);
	}

	@Test
	public void addToCartMergesPiecesOfTheSameItem() throws Exception {
		// This visitor never opened the home page, so the cart must work when add-to-cart is the
		// first request of the session.
		Browser visitor = new Browser(false);
		int id = seedItem(Browser.unique("Sofa"), null, 0, null);
		HttpResponse<String> added = visitor.get("/add-to-cart?id=" + id + "&pieces=2");
		assertEquals(302, added.statusCode());
		assertEquals("/products", Browser.location(added));
		// Adding the same item again merges into one line: 2 + 3 = 5 pieces at 120 gives 600.
		visitor.get("/add-to-cart?id=" + id + "&pieces=3");
		for (int i = 0; i < 2; i++) {
			// Unknown id 0 still redirects, and the cart total below shows it added nothing.
			assertEquals(302, visitor.get("/add-to-cart?id=0&pieces=1").statusCode());
		}

		String cart = visitor.get("/shopping-cart").body();
		assertTrue(cart.contains("<td>5</td><td>120</td><td>600</td>"));
		assertTrue(cart.contains("Total: 600 CZK"));
		assertTrue(cart.contains("name=\"item\" value=\"" + id + " Sofa"));
	}

	@Test
	public void cartPrefillsBillingOfLoggedInUserOnly() throws Exception {
		String login = Browser.unique("buyer");
		browser.signUp(login, "Jan");
		browser.post("/login", "login", login, "password", "abc12");
		browser.get("/add-to-cart?id=" + seedItem(Browser.unique("Bed"), null, 0, null) + "&pieces=1");
		// An order with an empty name is posted before the cart is read; afterwards the cart still
		// shows the logged-in user's stored email and street.
		browser.order("1 Bed, 1 x 120 CZK", "", "30100");
		String cart = browser.get("/shopping-cart").body();
		assertTrue(cart.contains("name=\"email\" value=\"" + login + "@example.com\""));
		assertTrue(cart.contains("name=\"street\" value=\"Main 1\""));
		assertTrue(cart.contains("name=\"discount\" value=\"0\""));
		assertEquals("/page/order-finish", Browser.location(browser.order("1 Bed, 1 x 120 CZK", "Jan", "30100")));
		assertEquals(login, db.value("SELECT u.login FROM orders o JOIN user u ON o.id_user = u.id_user ORDER BY o.id_order DESC LIMIT 1"));

		// A separate session that never logged in gets an empty street field and no discount
		// field.
		Browser anonymous = new Browser();
		anonymous.get("/add-to-cart?id=" + seedItem(Browser.unique("Bed"), null, 0, null) + "&pieces=1");
		String anonymousCart = anonymous.get("/shopping-cart").body();
		assertTrue(anonymousCart.contains("name=\"street\" value=\"\""));
		assertFalse(anonymousCart.contains("name=\"discount\""));
	}

	@Test
	public void placeOrderValidatesStoresItAndEmptiesCart() throws Exception {
		browser.get("/add-to-cart?id=" + seedItem(Browser.unique("Shelf"), null, 0, null) + "&pieces=2");
		String name = Browser.unique("Buyer");

		// A three-digit zip fails validation; the form comes back with status 200, an error and
		// the name already entered.
		HttpResponse<String> wrongZip = browser.order("1 Shelf, 2 x 120 CZK", name, "123");
		assertEquals(200, wrongZip.statusCode());
		assertTrue(wrongZip.body().contains("class=\"error\""));
		assertTrue(wrongZip.body().contains("value=\"" + name + "\""));

		// A visitor with no session and so no cart is sent back to the cart instead of placing an
		// order.
		assertEquals("/shopping-cart", Browser.location(new Browser(false).order("1 Shelf, 2 x 120 CZK", name, "30100")));
		HttpResponse<String> placed = browser.order("1 Shelf, 2 x 120 CZK", name, "30100");
		assertEquals("/page/order-finish", Browser.location(placed));
		assertTrue(browser.get("/page/order-finish").body().contains("Your order was received."));
		// Without the total-price field the cart is empty after a successful order.
		assertFalse(browser.get("/shopping-cart").body().contains("name=\"total-price\""));

		// Exactly one stored order may carry this unique name, so neither the rejected zip nor the
		// cartless attempt stored anything. The price 240 is 2 x 120, and empty delivery fields
		// leave the shipping address null.
		int found = 0;
		for (OrderBean order : new OrderDao().getOrders()) {
			if (order.getBillingAddress()[0].equals(name)) {
				found++;
				assertArrayEquals(new String[] { name, "Novak", "jan@example.com", "Main 1", "Plzen", "30100" }, order.getBillingAddress());
				assertArrayEquals(new String[] { "1 Shelf, 2 x 120 CZK" }, order.getOrderedItems());
				assertNull(order.getShippingAddress());
				assertEquals(240, order.getFinalPrice());
			}
		}
		assertEquals(1, found);
	}

	@Test
	public void signUpValidatesAndStoresUserWithAddress() throws Exception {
		String login = Browser.unique("new");
		HttpResponse<String> noName = browser.signUp(login, "");
		assertEquals(200, noName.statusCode());
		assertTrue(noName.body().contains("class=\"error\""));
		assertTrue(noName.body().contains("name=\"login\" value=\"" + login + "\""));
		// A rejected sign-up must not create the user row.
		assertNull(db.value("SELECT id_user FROM user WHERE login = ?", login));

		assertEquals("/login?signup=success", Browser.location(browser.signUp(login, "Jan")));
		// The stored pass value for abc12 must equal this fixed string, so the password is not
		// stored as plain text.
		assertEquals("8fe670fef2b8c74ef8987cdfccdb32e96ad4f9a2", db.value("SELECT pass FROM user WHERE login = ?", login));
		assertEquals("Main 1", db.value("SELECT a.street FROM address a JOIN user u ON a.id_user = u.id_user WHERE u.login = ?", login));

		// Signing up again with a login that already exists ends in a 500 error page.
		HttpResponse<String> taken = browser.signUp(login, "Eva");
		assertEquals(500, taken.statusCode());
		assertTrue(taken.body().contains("Error 500"));
	}

	@Test
	public void logInChecksPasswordAndFollowsOnlyLocalRef() throws Exception {
		String login = Browser.unique("user");
		browser.signUp(login, "Jan");

		assertEquals("", Browser.location(browser.post("/login", "login", login, "password", "wrong1")));
		// The home page still links to login, so the wrong password left the visitor logged out.
		assertTrue(browser.get("/").body().contains("/neumann/login\""));

		// A ref starting with "//" leads off the shop, so login ignores it and redirects to the
		// root; a local ref is followed.
		assertEquals("", Browser.location(browser.post("/login", "login", login, "password", "abc12", "ref", "//example.org")));
		HttpResponse<String> withRef = browser.post("/login", "login", login, "password", "abc12", "ref", "/neumann/profile");
		assertEquals("/profile", Browser.location(withRef));
		String home = browser.get("/").body();
		assertTrue(home.contains("/neumann/profile\""));
		assertFalse(home.contains("/neumann/login\""));

		// Logging in from a session that never opened the home page still succeeds and redirects
		// to the root.
		Browser withoutSession = new Browser(false);
		assertEquals("", Browser.location(withoutSession.post("/login", "login", login, "password", "abc12")));
		assertTrue(withoutSession.get("/").body().contains("/neumann/profile\""));
	}

	@Test
	public void profileShowsValidatesAndUpdatesUser() throws Exception {
		String login = Browser.unique("profile");
		browser.signUp(login, "Jan");
		browser.post("/login", "login", login, "password", "abc12");
		assertTrue(browser.get("/profile").body().contains("name=\"town\" value=\"Plzen\""));

		String[] form = { "name", "Jana", "lastname", "Novakova", "email", "jana@example.com", "date", "1991-06-07",
				"street", "Side 2", "town", "Brno", "zipCode", "602" };
		// Zip "602" has too few digits, so the update is rejected and the stored town stays Plzen.
		assertTrue(browser.post("/profile", form).body().contains("class=\"error\""));
		assertEquals("Plzen", db.value("SELECT a.town FROM address a JOIN user u ON a.id_user = u.id_user WHERE u.login = ?", login));

		// Index 13 is the zipCode value in the name, value pairs.
		form[13] = "60200";
		assertEquals("/profile", Browser.location(browser.post("/profile", form)));
		String page = browser.get("/profile").body();
		assertTrue(page.contains("name=\"name\" value=\"Jana\""));
		assertTrue(page.contains("name=\"date\" value=\"1991-06-07\""));
		assertTrue(page.contains("name=\"town\" value=\"Brno\""));
		assertTrue(page.contains("name=\"zipCode\" value=\"60200\""));

		String noAddress = Browser.unique("noaddress");
		browser.signUp(noAddress, "Jan");
		// With the user's address row deleted, the profile update below must create a new address
		// row rather than fail.
		db.update("DELETE a FROM address a JOIN user u ON a.id_user = u.id_user WHERE u.login = ?", noAddress);
		browser.post("/login", "login", noAddress, "password", "abc12");
		assertEquals("/profile", Browser.location(browser.post("/profile", form)));
		assertEquals("Brno", db.value("SELECT a.town FROM address a JOIN user u ON a.id_user = u.id_user WHERE u.login = ?", noAddress));
	}

	@Test
	public void errorPagesShowCodeAndMessage() throws Exception {
		HttpResponse<String> missing = browser.get("/no-such-page");
		assertEquals(404, missing.statusCode());
		assertTrue(missing.body().contains("Error 404"));
		assertTrue(missing.body().contains("Not Found"));
		// The error page can also be requested directly by its code.
		assertTrue(browser.get("/error/500").body().contains("Internal Server Error"));
	}
}
