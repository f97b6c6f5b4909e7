package beans;

import java.io.Serializable;

/**
 * Class CartItemBean its instances represent items in cart.
 * 
 *
 */
public class CartItemBean implements Serializable {

	/**
	 * Fixed so that serialized cart items stay readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = 919576318023637112L;
	private int idItem;
	private String itemName;
	private int pieces;
	private int pricePerPiece;

	/**
	 * Instance is initialized with default values.
	 */
	public CartItemBean() {
	}

	/**
	 * Instance is initialized with specified values.
	 * @param id of item
	 * @param name of item
	 * @param pieces of item that should be ordered
	 * @param pricePerPiece ordered item
	 */
	public CartItemBean(int id, String name, int pieces,
			int pricePerPiece) {
		// Fields are assigned directly here, so unlike the setters this constructor keeps zero or
		// negative values as given.
		this.idItem = id;
		this.itemName = name;
		this.pieces = pieces;
		this.pricePerPiece = pricePerPiece;
	}

	/**
	 * Method getIdItem returns id of ordered item.
	 * 
	 * @return int
	 */
	public int getIdItem() {
		return this.idItem;
	}

	/**
	 * Method setIdItem set id of specified item
	 * 
	 * @param idItem
	 *            set d_item
	 */
	public void setIdItem(int idItem) {
		// Zero and negative ids are stored as 0.
		this.idItem = (idItem > 0) ? idItem : 0;
	}

	/**
	 * Method getPieces returns number of pieces of ordered item by user.
	 * 
	 * @return int number of pieces of item of order
	 */
	public int getPieces() {
		return this.pieces;
	}

	/**
	 * Method setPieces set number of of pieces of ordered item by user.
	 * 
	 * @param pieces
	 *            number of pieces
	 */
	public void setPieces(int pieces) {
		this.pieces = (pieces > 0) ? pieces : 0;
	}

	/**
	 * Method addPieces add specified number of of pieces of ordered item by
	 * user.
	 * 
	 * @param pieces
	 *            number pieces
	 */
	public void addPieces(int pieces) {
		// Goes through setPieces, so a negative amount can lower the count but not below 0; e.g. 3
		// pieces plus -5 gives 0.
		setPieces(this.pieces + pieces);
	}

	/**
	 * Method getPricePerPiece returns price of one piece ordered item.
	 * 
	 * @return int price of one piece
	 */
	public int getPricePerPiece() {
		return this.pricePerPiece;
	}

	/**
	 * Method setPricePerPiece set price of one piece ordered item.
	 * 
	 * @param pricePerPiece
	 */
	public void setPricePerPiece(int pricePerPiece) {
		this.pricePerPiece = (pricePerPiece > 0) ? pricePerPiece : 0;
	}

	/**
	 * Method getItemName returns name of item.
	 * 
	 * @return String
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * Method setItemName set name of cart item.
	 * 
	 * @param itemName
	 *            set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * Method getTotalPrice returns total price of specified cart item.
	 * 
	 * @return int
	 */
	public int getTotalPrice() {
		// Computed on each call and never stored; e.g. 3 pieces at 250 give 750.
		return this.pieces * this.pricePerPiece;
	}

	@Override
	public String toString() {
		return "CartItemBean [ID=" + this.idItem + ", itemName=" + itemName
				+ ", pieces=" + this.pieces + ", pricePerPiece="
				+ this.pricePerPiece + ", TOTAL=" + getTotalPrice() + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only idItem feeds the hash, matching equals.
		result = prime * result + this.idItem;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CartItemBean other = (CartItemBean) obj;
		// Items are equal by id alone, so lines with the same id but different counts or prices
		// match in collections.
		if (this.idItem != other.idItem)
			return false;
		return true;
	}

}
