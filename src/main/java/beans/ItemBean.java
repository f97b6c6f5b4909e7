/*
 * Carries one shop item between the item DAO and its callers. Items built from database rows go
 * through the eight-argument constructor. Items built from forms or tests go through the
 * no-argument constructor and the setters. The photo is the only field that is a stream, and it is
 * bound as binary data when the item is written.
 */
package beans;

import java.io.InputStream;

/**
 * Class ItemBean its instances represent items of the shop. The photo is
 * only carried on its way to the database; read items leave it null.
 */
public class ItemBean {

	/**
	 * Stays 0 for an unsaved item; ItemDao.create and update return a freshly read bean that
	 * carries the stored id.
	 */
	private int idItem;
	private String name;
	/**
	 * Whole units as an int; the tests use values such as 250 and 450.
	 */
	private int price;
	private int quantity;
	private String shortDesc;
	private String fullDesc;
	private String specificFeatures;
	/** Id of the item's category as text, or null */
	private String category;
	/**
	 * Bound with setBinaryStream when written. A null here on update leaves the stored photo
	 * untouched.
	 */
	private InputStream photo;

	/**
	 * Used by callers that fill the item field by field through the setters before creating it.
	 */
	public ItemBean() {

	}

	/**
	 * Used by ItemDao.getItemList; there is no photo argument, so read items keep a null photo.
	 */
	public ItemBean(int id, String name, int price, int quantity,
			String shortDesc, String fullDesc, String specificFeatures,
			String category) {
		this.idItem = id;
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		this.shortDesc = shortDesc;
		this.fullDesc = fullDesc;
		this.specificFeatures = specificFeatures;
		this.category = category;
	}

	public int getIdItem() {
		return idItem;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getFullDesc() {
		return fullDesc;
	}

	public void setFullDesc(String fullDesc) {
		this.fullDesc = fullDesc;
	}

	public String getSpecificFeatures() {
		return specificFeatures;
	}

	public void setSpecificFeatures(String specificFeatures) {
		this.specificFeatures = specificFeatures;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public InputStream getPhoto() {
		return photo;
	}

	public void setPhoto(InputStream photo) {
		this.photo = photo;
	}
}
