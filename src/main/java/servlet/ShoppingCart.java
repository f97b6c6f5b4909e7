/*
 * Shows the order form and turns a submitted form into a stored order. doGet prefills the form
 * from the logged-in user and their stored address unless a failed submission is being
 * redisplayed, then forwards to the order page. doPost prices the order from the cart in the
 * shoppingCart request attribute and the user's discount, checks the billing fields, the optional
 * delivery fields and the terms checkbox, and then either re-renders through doGet with messages
 * or stores the order through OrderDao, clears the session cart and redirects to a finish page.
 */
package servlet;

import beans.AddressBean;
import beans.CartItemBean;
import beans.OrderBean;
import beans.UserBean;

import dao.AddressDao;
import dao.OrderDao;

import exception.CustomException;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import libs.FormChecker;

import org.apache.commons.codec.DecoderException;

public class ShoppingCart extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Map<String, String> data = new HashMap<String, String>();
		Object isLogged = request.getAttribute("isLogged");

		// Prefill happens only when no form error is being shown and isLogged reads as true
		// ignoring case; a guest or a redisplayed failed form gets no stored values here.
		if (request.getAttribute("formError") == null && isLogged != null && String.valueOf(isLogged).equalsIgnoreCase("true")) {
			UserBean user = (UserBean) request.getAttribute("user");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			data.put("idUser", Integer.toString(user.getIdUser()));
			data.put("name", user.getName());
			data.put("lastname", user.getLastname());
			data.put("email", user.getEmail());
			data.put("date", sdf.format(user.getDateOfBirth().getTime()));

			AddressDao accessAddress = null;
			try {
				accessAddress = new AddressDao();
				// A user without an address just lacks the address keys; a lookup failure is
				// logged and the page still renders with the user fields.
				AddressBean address = accessAddress.getAddress(user);
				if (address != null) {
					data.put("idAddress", Integer.toString(address.getIdAddress()));
					data.put("street", address.getStreet());
					data.put("town", address.getTown());
					data.put("zipCode", Integer.toString(address.getZipCode()));
				}
			} catch (ClassNotFoundException e) {
				CustomException.printException(e, "Cannot find AddressDao class!");
			} catch (SQLException e) {
				CustomException.printFullException(e, "SQL error!");
			}

			request.setAttribute("data", data);
		}
		request.getRequestDispatcher("/WEB-INF/order.jsp").forward(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		boolean error = false;
		boolean billingError = false;
		boolean deliveryError = false;
		List<String> msg = new ArrayList<String>();
		FormChecker ck = new FormChecker();
		OrderBean order = new OrderBean();

		/**
		 * Validate user's inputs!
		 */

		String[] items = request.getParameterValues("item");
		// The item values are stored on the order as submitted; the prices computed below do not
		// depend on them.
		order.setOrderedItems(items);

		// the prices come from the cart in the session and the logged-in user, not from the form
		int totalPrice = 0;
		@SuppressWarnings("unchecked")
		List<CartItemBean> cart = (List<CartItemBean>) request.getAttribute("shoppingCart");
		if (cart == null || cart.isEmpty()) {
			// without the cart of this session there are no prices to order at
			response.sendRedirect("/neumann/shopping-cart");
			// sendRedirect does not end the method, so this return keeps validation and saving
			// from running without a cart.
			return;
		}
		// The total is the sum of each line's total price, e.g. lines of 300 and 450 give 750.
		for (CartItemBean line : cart)
			totalPrice += line.getTotalPrice();
		order.setTotalPrice(totalPrice);

		UserBean user = (UserBean) request.getAttribute("user");
		order.setUser(user);
		// A guest pays the full total. For a logged-in user the discount is a percentage: total
		// 1000 with discount 15 gives the factor 85/100 and a final price of 850; the int cast
		// drops fractions, so a total of 999 gives 849.15 and then 849.
		if (user == null) {
			order.setDiscount(0);
			order.setFinalPrice(order.getTotalPrice());
		} else {
			order.setDiscount(user.getDiscount());
			double discount = 100 - order.getDiscount();
			int finalPrice = (int) (order.getTotalPrice() * (discount / 100));
			order.setFinalPrice(finalPrice);
		}

		Calendar orderDate = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving today at
			// midnight in the default time zone; the parse reads text it just produced, so the
			// catch only logs.
			orderDate.setTime(sdf.parse(sdf.format(orderDate.getTime())));
		} catch (ParseException e) {
			CustomException.printException(e, "Cannot parse the date - bad format!");
		}
		order.setOrderDate(orderDate);

		String value = request.getParameter("name");
		// Billing values are appended in a fixed order, name, last name, email, street, town, zip
		// code, and skipped when invalid; the partial list never reaches storage because the order
		// is saved only when no check fails.
		if (value.length() == 0) {
			billingError = true;
			error = true;
			msg.add("Jm\u0102\u00a9no nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else {
			order.addBillingAddress(value);
		}

		value = request.getParameter("lastname");
		if (value.length() == 0) {
			billingError = true;
			error = true;
			msg.add("P\u0139\u2122ijmen\u0102\u00ad nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else {
			order.addBillingAddress(value);
		}

		value = request.getParameter("email");
		if (value.length() == 0) {
			billingError = true;
			error = true;
			msg.add("E-mail nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02dd!");
		} else if (!ck.checkEmail(value)) {
			// A malformed email sets error but not billingError, so on its own it gets no billing
			// summary line; a zip code of the wrong form behaves the same way.
			error = true;
			msg.add("Zadejte platn\u0102\u02dd e-mail!");
		} else {
			order.addBillingAddress(value);
		}

		value = request.getParameter("street");
		if (value.length() == 0) {
			billingError = true;
			error = true;
			msg.add("Ulice nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02c7!");
		} else {
			order.addBillingAddress(value);
		}

		value = request.getParameter("town");
		if (value.length() == 0) {
			billingError = true;
			error = true;
			msg.add("M\u00c4\u203asto nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else {
			order.addBillingAddress(value);
		}

		value = request.getParameter("zipCode");
		if (value.length() == 0) {
			billingError = true;
			error = true;
			msg.add("PS\u00c4\u015a nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else {
			// The zip code must pass isNumber and be exactly five characters, e.g. 12345 passes
			// and 1234 fails; here it is kept as text.
			if (!ck.isNumber(value) || value.length() != 5) {
				error = true;
				msg.add("PS\u00c4\u015a mus\u0102\u00ad obsahovat pr\u0102\u02c7v\u00c4\u203a 5 \u00c4\u0164\u0102\u00adslic!");
			} else {
				order.addBillingAddress(value);
			}
		}

		// The delivery address is optional: its fields are checked only when at least one is
		// filled, so all five empty means billing only, while a partly filled block reports each
		// missing field.
		if (!(request.getParameter("del-name").length() == 0) || !(request.getParameter("del-lastname").length() == 0)
				|| !(request.getParameter("del-street").length() == 0)
				|| !(request.getParameter("del-town").length() == 0)
				|| !(request.getParameter("del-zipCode").length() == 0)) {

			value = request.getParameter("del-name");
			if (value.length() == 0) {
				deliveryError = true;
				error = true;
				msg.add("Jm\u0102\u00a9no nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
			} else {
				order.addShippingAddress(value);
			}

			value = request.getParameter("del-lastname");
			if (value.length() == 0) {
				deliveryError = true;
				error = true;
				msg.add("P\u0139\u2122ijmen\u0102\u00ad nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
			} else {
				order.addShippingAddress(value);
			}

			value = request.getParameter("del-street");
			if (value.length() == 0) {
				deliveryError = true;
				error = true;
				msg.add("Ulice nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02c7!");
			} else {
				order.addShippingAddress(value);
			}

			value = request.getParameter("del-town");
			if (value.length() == 0) {
				deliveryError = true;
				error = true;
				msg.add("M\u00c4\u203asto nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
			} else {
				order.addShippingAddress(value);
			}

			value = request.getParameter("del-zipCode");
			if (value.length() == 0) {
				deliveryError = true;
				error = true;
				msg.add("PS\u00c4\u015a nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
			} else {
				if (!ck.isNumber(value) || value.length() != 5) {
					error = true;
					msg.add("PS\u00c4\u015a mus\u0102\u00ad obsahovat pr\u0102\u02c7v\u00c4\u203a 5 \u00c4\u0164\u0102\u00adslic!");
				} else {
					order.addShippingAddress(value);
				}
			}
		}

		value = request.getParameter("agreement");
		// Only the exact string true accepts the terms; an absent checkbox yields null and fails.
		if (value == null || !value.equals("true")) {
			error = true;
			msg.add("Mus\u0102\u00adte souhlasit se v\u0139\u02c7eobecn\u0102\u02ddmi podm\u0102\u00adnkami!");
		}

		if (error) {
			// check if delivery address or billing address failed!
			if (deliveryError)
				msg.add(0, "Chyba v doru\u00c4\u0164ovac\u0102\u00ad adrese!");
			else if (billingError)
				msg.add(0, "Chyba ve faktrura\u00c4\u0164n\u0102\u00ad adrese!");

			System.err.println("SignUp form error: " + Arrays.toString(msg.toArray()));

			// All parameters are echoed back under data and formError is set, so doGet skips its
			// prefill and the form shows what was typed.
			Map<String, String> data = new HashMap<String, String>();
			Enumeration<String> parameterNames = request.getParameterNames();

			while (parameterNames.hasMoreElements()) {
				String paramName = parameterNames.nextElement();
				data.put(paramName, request.getParameter(paramName));
			}

			request.setAttribute("data", data);
			request.setAttribute("formError", true);
			request.setAttribute("formErrorMsg", msg);

			doGet(request, response);
		} else {

			System.out.println(order.toString());
			OrderDao accessOrder = null;
			try {
				accessOrder = new OrderDao();
				// Every failure is rethrown as a ServletException, so the cart is cleared and the
				// finish page shown only after the order is stored.
				accessOrder.create(order);
			} catch (ClassNotFoundException e) {
				CustomException.printException(e, "Cannot found OrderDao class!");
				throw new ServletException("Cannot create the order.", e);
			} catch (SQLException e) {
				CustomException.printException(e, "SQL error!");
				e.printStackTrace();
				throw new ServletException("Cannot create the order.", e);
			} catch (DecoderException e) {
				CustomException.printException(e, "Cannot decode serialized data from database!");
				throw new ServletException("Cannot create the order.", e);
			}

			// remove shoppingCart from the session
			removeShoppingCart(request);
			response.sendRedirect("/neumann/page/order-finish");
		}
	}

	/**
	 * getSession(false) returns null rather than creating a session, so a request without one has
	 * nothing to clear; otherwise the cart attribute is removed if present.
	 */
	private void removeShoppingCart(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session != null && session.getAttribute("shoppingCart") != null)
			session.removeAttribute("shoppingCart");
	}
}
