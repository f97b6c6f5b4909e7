/*
 * Holds one shop user as plain data: login, password, contact and personal details, an admin flag,
 * a validity flag, a discount and a list of addresses. Forms and tests fill a new instance through
 * the setters. The full constructor also sets the fields that have no setter.
 */
package beans;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * Class UserBean its instances represent registered users of the shop.
 */
public class UserBean implements Serializable {

	/**
	 * Fixed serial id, so a serialized user can be read back by a class that declares the same id.
	 */
	private static final long serialVersionUID = 4621853094317516042L;
	private int idUser;
	private String login;
	/** Plain password from a form, or its SHA-1 hash when read from database */
	private String password;
	private String email;
	private String name;
	private String lastname;
	/**
	 * Has no setter, so it can be true only through the full constructor.
	 */
	private boolean admin;
	private Calendar dateOfBirth;
	/**
	 * Has no setter; only the full constructor can set it.
	 */
	private boolean valid;
	/**
	 * Has no setter; only the full constructor gives it a value other than 0.
	 */
	private int discount;
	/**
	 * Stays null until setAddresses is called; neither constructor sets it.
	 */
	private List<AddressBean> addresses;

	/**
	 * Used where the user is filled by setters before UserDao.create, as in AddressDaoTest.
	 */
	public UserBean() {

	}

	public UserBean(int id, String login, String password, String email,
			String name, String lastname, boolean isAdmin, Calendar dateOfBirth,
			boolean valid, int discount) {
		this.idUser = id;
		this.login = login;
		this.password = password;
		this.email = email;
		this.name = name;
		this.lastname = lastname;
		this.admin = isAdmin;
		this.dateOfBirth = dateOfBirth;
		this.valid = valid;
		this.discount = discount;
	}

	public int getIdUser() {
		return idUser;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public boolean isAdmin() {
		return admin;
	}

	public Calendar getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Calendar dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public boolean isValid() {
		return valid;
	}

	public int getDiscount() {
		return discount;
	}

	public void setAddresses(List<AddressBean> addresses) {
		this.addresses = addresses;
	}
}
