/*
 * Tests the administration pages over HTTP against the running web app. Each test seeds or checks
 * rows directly through TestDb and drives the pages through Browser. The checks cover list
 * contents, form validation, redirects after each action, and the image served for a stored photo.
 * Names come from Browser.unique, so rows left by earlier runs do not match the assertions.
 */
package servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dao.TestDb;

import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * One test for each feature of the administration, through HTTP against the running web app.
 */
public class AdminIT {
	private final TestDb db;
	private final Browser browser;

	public AdminIT() throws Exception {
		db = new TestDb();
		browser = new Browser();
	}

	/**
	 * Inserts a row directly with price 450, quantity 3 and fixed texts, and returns its generated
	 * id. category may be null.
	 */
	private int seedItem(String name, Object category) throws Exception {
		return db.update("INSERT INTO item (id_category, name, price, quantity, short_desc, full_desc, specific_features)"
				+ " VALUES (?, ?, 450, 3, 'Oak table', 'A table of oak', 'Weight 20 kg')", category, name);
	}

	/**
	 * Flat name and value pairs for the multipart form; quantity is always 3 and specific_features
	 * is empty.
	 */
	private String[] form(String idItem, String name, String price, String category) {
		return new String[] { "idItem", idItem, "name", name, "price", price, "quantity", "3", "short_desc", "Short",
				"full_desc", "Full", "specific_features", "", "category", category };
	}

	@Test
	public void itemListShowsItemsAndCategories() throws Exception {
		String category = Browser.unique("Tables");
		int idCategory = db.update("INSERT INTO category (name) VALUES (?)", category);
		String name = Browser.unique("Table");
		int id = seedItem(name, idCategory);
		String page = browser.get("/admin/item/show").body();
		// Expects the cells in this order: id, name, price, quantity and category id.
		assertTrue(page.contains("<td>" + id + "</td><td>" + name + "</td><td>450</td><td>3</td><td>" + idCategory + "</td>"));
		assertTrue(page.contains("/neumann/admin/item/edit?id=" + id + "\""));
		assertTrue(page.contains("id=\"categories\""));
		assertTrue(page.contains(category));
		assertTrue(page.contains("/neumann/admin/category/delete?id=" + idCategory + "\""));
	}

	@Test
	public void itemViewShowsAllFields() throws Exception {
		String name = Browser.unique("Table");
		// Seeded without a category; the page must still show every text field and a link to the
		// product image.
		String page = browser.get("/admin/item/view?id=" + seedItem(name, null)).body();
		for (String field : new String[] { name, "450", "Oak table", "A table of oak", "Weight 20 kg", "/neumann/product-image?id=" }) {
			assertTrue(page.contains(field));
		}
	}

	@Test
	public void addItemValidatesAndStoresPhoto() throws Exception {
		// The form must be multipart, or it could not carry the photo.
		assertTrue(browser.get("/admin/item/add").body().contains("enctype=\"multipart/form-data\""));
		String name = Browser.unique("Dubová židle");
		// A missing price must show an error and keep the entered name in the form field.
		HttpResponse<String> noPrice = browser.postMultipart("/admin/item/add", new byte[0], form("", name, "", ""));
		assertTrue(noPrice.body().contains("class=\"error\""));
		assertTrue(noPrice.body().contains("name=\"name\" value=\"" + name + "\""));
		// A decimal price is rejected too, answered with status 200 and an error on the form page.
		HttpResponse<String> decimalPrice = browser.postMultipart("/admin/item/add", new byte[0], form("", name, "1.5", ""));
		assertEquals(200, decimalPrice.statusCode());
		assertTrue(decimalPrice.body().contains("class=\"error\""));
		// Neither rejected attempt may have stored a row under this name.
		assertNull(db.value("SELECT id_item FROM item WHERE name = ?", name));

		byte[] photo = { 7, 7, 0, (byte) 128, 1 };
		HttpResponse<String> added = browser.postMultipart("/admin/item/add", photo, form("", name, "99", ""));
		// A valid add redirects to the item list.
		assertEquals("/admin/item/show", Browser.location(added));
		Object id = db.value("SELECT id_item FROM item WHERE name = ? AND price = 99", name);
		// The served image must match the uploaded bytes exactly.
		assertArrayEquals(photo, browser.getBytes("/product-image?id=" + id));
	}

	@Test
	public void editItemChangesPriceAndKeepsPhoto() throws Exception {
		byte[] photo = { 5, 4, 3 };
		String idCategory = String.valueOf(db.update("INSERT INTO category (name) VALUES ('Beds')"));
		// Stored directly with a photo, so the edit below starts from an item that already has an
		// image.
		String id = String.valueOf(db.update("INSERT INTO item (name, price, quantity, short_desc, full_desc, photo)"
				+ " VALUES ('Bed', 1000, 1, 's', 'f', ?)", photo));
		assertTrue(browser.get("/admin/item/edit?id=" + id).body().contains("name=\"price\" value=\"1000\""));

		// Posts an empty photo together with a new price and category.
		HttpResponse<String> edited = browser.postMultipart("/admin/item/edit?id=" + id, new byte[0], form(id, "Bed", "800", idCategory));
		assertEquals("/admin/item/show", Browser.location(edited));
		assertEquals(800, db.value("SELECT price FROM item WHERE id_item = ?", id));
		assertEquals(Integer.valueOf(idCategory), db.value("SELECT id_category FROM item WHERE id_item = ?", id));
		// The empty upload must leave the stored image unchanged.
		assertArrayEquals(photo, browser.getBytes("/product-image?id=" + id));
	}

	@Test
	public void deleteItemRemovesIt() throws Exception {
		int id = seedItem(Browser.unique("Old"), null);
		// Deleting redirects to the item list.
		assertEquals("/admin/item/show", Browser.location(browser.get("/admin/item/delete?id=" + id)));
		assertNull(db.value("SELECT id_item FROM item WHERE id_item = ?", id));
	}

	@Test
	public void deleteCategoryLeavesItsItems() throws Exception {
		int idCategory = db.update("INSERT INTO category (name) VALUES ('Old')");
		int id = seedItem(Browser.unique("Kept"), idCategory);
		assertEquals("/admin/item/show", Browser.location(browser.get("/admin/category/delete?id=" + idCategory)));
		assertNull(db.value("SELECT id_category FROM category WHERE id_category = ?", idCategory));
		// The item must still exist, with a NULL category.
		assertEquals(id, db.value("SELECT id_item FROM item WHERE id_item = ? AND id_category IS NULL", id));
	}

	@Test
	public void orderListShowsPlacedOrder() throws Exception {
		// Puts one piece of the seeded item in the cart before placing the order.
		browser.get("/add-to-cart?id=" + seedItem(Browser.unique("Chest"), null) + "&pieces=1");
		String name = Browser.unique("Buyer");
		browser.order("1 Chest, 1 x 450 CZK", name, "30100");
		String page = browser.get("/admin/order/show").body();
		// Expects a cell reading none for this order.
		assertTrue(page.contains("<td>none</td>"));
		assertTrue(page.contains("<td>1 Chest, 1 x 450 CZK</td>"));
		// The billing address fields appear joined by commas in one cell.
		assertTrue(page.contains("<td>" + name + ", Novak, jan@example.com, Main 1, Plzen, 30100</td>"));
		// The order date is shown as today's date in yyyy-MM-dd.
		assertTrue(page.contains("<td>" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "</td>"));
	}

	@Test
	public void orderPagesOpen() throws Exception {
		// Each order page must answer 200 and show a heading that names it.
		for (String page : new String[] { "view", "delete", "edit", "add" }) {
			HttpResponse<String> response = browser.get("/admin/order/" + page);
			assertEquals(200, response.statusCode());
			assertTrue(response.body().contains("<h1>Order " + page + "</h1>"));
		}
	}

	@Test
	public void sectionsRedirect() throws Exception {
		assertEquals("/admin/item/show", Browser.location(browser.get("/admin")));
		assertEquals("/admin/item/show", Browser.location(browser.get("/admin/item")));
		// The category section redirects to the anchor of the category list on the item page.
		assertEquals("/admin/item/show#categories", Browser.location(browser.get("/admin/category")));
		assertEquals("/admin/order/show", Browser.location(browser.get("/admin/order")));
	}
}
