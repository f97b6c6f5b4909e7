/*
 * Holds one order as a serializable bean: its id, user, ordered item strings, billing and shipping
 * addresses kept as arrays of parts, date, status and three prices. The shorter constructors fill
 * in missing values and delegate to the full one, which stores every value through the setters.
 * addBillingAddress and addShippingAddress grow an address one part at a time. No setter checks
 * its input, and finalPrice is stored as given rather than computed from totalPrice and discount.
 */
package beans;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

import libs.StringUtil;

public class OrderBean implements Serializable {

	private static final long serialVersionUID = 2503554688590777545L;
	private int idOrder;
	private UserBean user;
	private String[] orderedItems;
	private String[] billingAddress;
	private String[] shippingAddress;
	private Calendar orderDate;
	private String status;
	private int totalPrice;
	/**
	 * Nothing in this class ties finalPrice to totalPrice and discount; callers set all three
	 * themselves.
	 */
	private int discount;
	private int finalPrice;
	
	public OrderBean(){
		
	}
	
	public OrderBean(int id, UserBean user,
			String[] ordItems, String[] billingAddr, Calendar orderDate,
			String status, int totalPrice){
		// No discount is given, so discount becomes 0 and finalPrice equals totalPrice; a total of
		// 500 gives a final price of 500.
		this(id,user,ordItems,billingAddr,orderDate,status,totalPrice,0,totalPrice);
	}
	
	public OrderBean(int id, UserBean user,
			String[] ordItems, String[] billingAddr, Calendar orderDate,
			String status, int totalPrice, int discount, int finalPrice){
		// The billing array is passed as the shipping address too, so both fields point at one
		// array object and an element changed in one shows in the other.
		this(id,user,ordItems,billingAddr,billingAddr,orderDate,status,totalPrice,discount,finalPrice);
	}
	
	
	
	public OrderBean(int id, UserBean user,
			String[] ordItems, String[] billingAddr, String[] shippingAddr, Calendar orderDate,
			String status, int totalPrice, int discount, int finalPrice) {
		super();
		// Values go through the setters, so any check added to a setter also applies during
		// construction.
		setIdOrder(id);
		setUser(user);
		setOrderedItems(ordItems);
		setBillingAddress(billingAddr);
		setShippingAddress(shippingAddr);
		setOrderDate(orderDate);
		setStatus(status);
		setTotalPrice(totalPrice);
		setDiscount(discount);
		setFinalPrice(finalPrice);
	}

	public int getIdOrder() {
		return idOrder;
	}

	public void setIdOrder(int idOrder) {
		this.idOrder = idOrder;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	/**
	 * Returns the stored array itself, so a caller changing its elements changes this order.
	 */
	public String[] getOrderedItems() {
		return orderedItems;
	}

	public void setOrderedItems(String[] orderedItems) {
		this.orderedItems = orderedItems;
	}

	public String[] getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(String[] billingAddress) {
		this.billingAddress = billingAddress;
	}
	
	public void addBillingAddress(String partOfBillingAddress){
		String[] address = null;
		// With no address yet, the part starts a one-element array; otherwise the field is
		// replaced by the array StringUtil.concat returns for the old parts plus the new one.
		if(getBillingAddress() == null)address = new String[]{partOfBillingAddress};
		else{
			address = StringUtil.concat(getBillingAddress(),partOfBillingAddress);
		}
		setBillingAddress(address);
	}

	public String[] getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String[] shippingAddress) {
		this.shippingAddress = shippingAddress;
	}
	
	public void addShippingAddress(String partOfShippingAddress){
		String[] address = null;
		if(getShippingAddress() == null)address = new String[]{partOfShippingAddress};
		else{
			address = StringUtil.concat(getShippingAddress(),partOfShippingAddress);
		}
		setShippingAddress(address);
	}

	public Calendar getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Calendar orderDate) {
		this.orderDate = orderDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(int finalPrice) {
		this.finalPrice = finalPrice;
	}
	
	@Override
	public String toString() {
		// A missing user prints as "no user" and a missing orderDate as null; a set date prints as
		// epoch milliseconds.
		String userId = user == null ? "no user" : String.valueOf(user.getIdUser());
		return "OrderBean [idOrder=" + idOrder + ", user=" + userId
				+ ", orderedItems=" + Arrays.toString(orderedItems)
				+ ", billingAddress=" + Arrays.toString(billingAddress)
				+ ", shippingAddress=" + Arrays.toString(shippingAddress)
				+ ", orderDate=" + (orderDate == null ? null : orderDate.getTimeInMillis()) + ", status=" + status
				+ ", totalPrice=" + totalPrice + ", discount=" + discount
				+ ", finalPrice=" + finalPrice + "]";
	}
}
