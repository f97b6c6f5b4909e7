/*
 * Checks ItemDao against the database. Photos must survive create and an update without a new
 * photo, and the hot, category and discount lists must keep their limits. TestDb runs the setup
 * SQL that ItemDao does not offer, such as inserting categories and setting discounts.
 */
package dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import beans.ItemBean;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ItemDaoTest {
	private final TestDb db;
	private final ItemDao itemAccess;

	public ItemDaoTest() throws Exception {
		db = new TestDb();
		itemAccess = new ItemDao();
	}

	/**
	 * Builds an unsaved item with fixed fields. The photo becomes a stream only when bytes are
	 * given.
	 */
	private ItemBean item(String category, byte[] photo) {
		ItemBean item = new ItemBean();
		item.setName("Lamp");
		item.setPrice(250);
		item.setQuantity(4);
		item.setShortDesc("short");
		item.setFullDesc("full");
		item.setCategory(category);
		if (photo != null) item.setPhoto(new ByteArrayInputStream(photo));
		return item;
	}

	@Test
	public void photoIsStoredAndKeptByUpdateWithoutNewOne() throws Exception {
		// Includes 255 and 0, so any byte that was changed or dropped on the way through the blob
		// would fail the array comparison.
		byte[] photo = { 1, 2, 3, (byte) 255, 0 };
		ItemBean created = itemAccess.create(item(null, photo));
		assertEquals("Lamp", created.getName());
		assertNull(created.getCategory());
		assertArrayEquals(photo, itemAccess.getItemImage(created.getIdItem()));

		// created was re-read without a photo, so this update checks that the COALESCE in update
		// keeps the stored image.
		created.setPrice(300);
		itemAccess.update(created);
		assertEquals(300, itemAccess.read(created.getIdItem()).getPrice());
		assertArrayEquals(photo, itemAccess.getItemImage(created.getIdItem()));

		// An item created with no photo must give an empty array, not null.
		ItemBean withoutPhoto = itemAccess.create(item(null, null));
		assertEquals(0, itemAccess.getItemImage(withoutPhoto.getIdItem()).length);
	}

	@Test
	public void hotCategoryAndDiscountListsKeepTheirLimits() throws Exception {
		// The generated category id is turned into text because ItemBean keeps its category as
		// text.
		String category = String.valueOf(db.update("INSERT INTO category (name) VALUES ('Lamps')"));
		List<Integer> ids = new ArrayList<Integer>();
		// Nine items, so the limit of 8 below must drop exactly one, the oldest.
		for (int i = 0; i < 9; i++) {
			ids.add(itemAccess.create(item(category, null)).getIdItem());
		}

		List<ItemBean> hot = itemAccess.getHotItems(8);
		assertEquals(8, hot.size());
		for (int i = 0; i < 8; i++) {
			// Newest first: for i = 0 it expects ids.get(8), the last one created, and for i = 7
			// it expects ids.get(1).
			assertEquals(ids.get(8 - i).intValue(), hot.get(i).getIdItem());
		}

		List<ItemBean> similar = itemAccess.getItemsByCategory(category, 4);
		assertEquals(4, similar.size());
		for (ItemBean item : similar) assertEquals(category, item.getCategory());

		// Clears every row first, so discounts left by earlier runs cannot count toward the
		// result.
		db.update("UPDATE item SET discount = 0");
		db.update("UPDATE item SET discount = 10 WHERE id_item IN (?, ?, ?)", ids.get(0), ids.get(1), ids.get(2));
		List<ItemBean> discount = itemAccess.getDiscountItems(2);
		assertEquals(2, discount.size());
		// Three items are discounted and the query has no ORDER BY, so any two of the three are
		// accepted.
		for (ItemBean item : discount) assertTrue(ids.subList(0, 3).contains(item.getIdItem()));
	}
}
