/*
 * Holds one postal address as plain data for a user, filled through a constructor and read back
 * through getters. Only some fields can be changed after construction. The linked user may be
 * null.
 */
package beans;

import java.io.Serializable;

/**
 * Class AddressBean its instances represent addresses of users.
 */
public class AddressBean implements Serializable {

	/**
	 * Fixed serial id, so a serialized address can be read back by a class that declares the same
	 * id.
	 */
	private static final long serialVersionUID = -3318067411297603154L;
	private int idAddress;
	/**
	 * Owner of the address. The six-argument constructor leaves it null until setUser is called.
	 */
	private UserBean user;
	private String street;
	private int number;
	private String town;
	private String state;
	private int zipCode;

	public AddressBean() {

	}

	public AddressBean(int id, String street, int number, String town,
			String state, int zipCode) {
		// Delegates with a null user, so both constructors set every field the same way.
		this(id, null, street, number, town, state, zipCode);
	}

	public AddressBean(int id, UserBean user, String street, int number,
			String town, String state, int zipCode) {
		this.idAddress = id;
		this.user = user;
		this.street = street;
		this.number = number;
		this.town = town;
		this.state = state;
		this.zipCode = zipCode;
	}

	public int getIdAddress() {
		return idAddress;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public int getNumber() {
		return number;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getState() {
		return state;
	}

	public int getZipCode() {
		return zipCode;
	}

	public void setZipCode(int zipCode) {
		this.zipCode = zipCode;
	}
}
