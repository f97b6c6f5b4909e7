/*
 * Registers a new account with one address. doGet sends a visitor already marked as logged in to
 * the site root and shows the sign-up page to anyone else. doPost checks every field and collects
 * messages; on any failure it echoes the parameters with the formError flag and messages and calls
 * doGet, otherwise it stores the user, then the address linked to the stored user, and redirects
 * to the login page with a success flag.
 */
package servlet;

import beans.AddressBean;
import beans.UserBean;

import dao.AddressDao;
import dao.UserDao;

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

import libs.FormChecker;

public class SignUp extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// String.valueOf turns a missing attribute into the text null, which Boolean.valueOf reads
		// as false, so only a value reading true ignoring case redirects.
		String isLogged = String.valueOf(request.getAttribute("isLogged"));
		if (Boolean.valueOf(isLogged)) {
			response.sendRedirect("/neumann");
		} else {
			request.getRequestDispatcher("WEB-INF/signup.jsp").forward(request, response);
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		boolean error = false;
		List<String> msg = new ArrayList<String>();
		FormChecker ck = new FormChecker();
		UserBean user = new UserBean();
		AddressBean address = new AddressBean();
		
		/**
		 * Validate all inputs from the user!
		 */
		
		String value = request.getParameter("login");
		// An empty login fails before isAlpaNumeric is called; both cases add the same single
		// message.
		if (value.length() == 0 || !ck.isAlpaNumeric(value)) {
			error = true;
			msg.add("Login mus\u0102\u00ad b\u0102\u02ddt vypln\u00c4\u203an a sm\u0102\u00ad obsahovat pouze \u00c4\u0164\u0102\u00adslice a p\u0102\u00adsmena!");
		} else {
			user.setLogin(value);
		}
		
		value = request.getParameter("password");
		// The password checks stop at the first failure, in order empty, different from password2,
		// then rejected by isStrongPassword, so at most one password message is added.
		if (value.length() == 0) {
			error = true;
			msg.add("Heslo nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else if (!value.equals(request.getParameter("password2"))) {
			error = true;
			msg.add("Hesla se mus\u0102\u00ad shodovat!");
		} else if (!ck.isStrongPassword(value)){
			error = true;
			msg.add("Heslo mus\u0102\u00ad b\u0102\u02ddt minim\u0102\u02c7ln\u00c4\u203a 5 znak\u0139\u017b dlouh\u0102\u00a9 a mus\u0102\u00ad obsahovat p\u0102\u00adsmena i \u00c4\u0164\u0102\u00adslice!");
		} else {
			user.setPassword(value);
		}

		value = request.getParameter("name");
		if (value.length() == 0) {
			error = true;
			msg.add("Jm\u0102\u00a9no nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else {
			user.setName(value);
		}

		value = request.getParameter("lastname");
		if (value.length() == 0) {
			error = true;
			msg.add("P\u0139\u2122ijmen\u0102\u00ad nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else {
			user.setLastname(value);
		}

		value = request.getParameter("email");
		if (value.length() == 0) {
			error = true;
			msg.add("E-mail nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02dd!");
		} else if (!ck.checkEmail(value)) {
			error = true;
			msg.add("Zadejte platn\u0102\u02dd e-mail!");
		} else {
			user.setEmail(value);
		}

		value = request.getParameter("date");
		if (value.length() == 0) {
			error = true;
			msg.add("Datum narozen\u0102\u00ad nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02dd!");
		} else {			
			Calendar birth = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Only text not matching the pattern throws; the lenient parser rolls a value such
				// as month 13 into the next year.
				birth.setTime(sdf.parse(value));
				user.setDateOfBirth(birth);
			} catch (ParseException e) {
				CustomException.printException(e, "Bad date format!");
				error = true;
				msg.add("Datum narozen\u0102\u00ad m\u0102\u02c7 \u0139\u02c7patn\u0102\u02dd form\u0102\u02c7t!");
			}
		}

		value = request.getParameter("street");
		if (value.length() == 0) {
			error = true;
			msg.add("Ulice nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02c7!");
		} else {
			address.setStreet(value);
		}

		value = request.getParameter("town");
		if (value.length() == 0) {
			error = true;
			msg.add("M\u00c4\u203asto nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else {
			address.setTown(value);
		}

		value = request.getParameter("zipCode");
		if (value.length() == 0) {
			error = true;
			msg.add("PS\u00c4\u015a nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		} else {
			// Exactly five characters that pass isNumber are accepted; stored as an int, 01234
			// becomes 1234.
			if (!ck.isNumber(value) || value.length() != 5) {
				error = true;
				msg.add("PS\u00c4\u015a mus\u0102\u00ad obsahovat pr\u0102\u02c7v\u00c4\u203a 5 \u00c4\u0164\u0102\u00adslic!");
			} else {
				address.setZipCode(Integer.parseInt(value));
			}
		}

		value = request.getParameter("agreement");
		if (value == null || !value.equals("true")) {
			error = true;
			msg.add("Mus\u0102\u00adte souhlasit se v\u0139\u02c7eobecn\u0102\u02ddmi podm\u0102\u00adnkami!");
		}

		value = request.getParameter("captcha");
		// The parameter must equal the fixed string 5 exactly; a missing parameter fails like a
		// wrong one.
		if (value == null || !value.equals("5")) {
			error = true;
			msg.add("Mus\u0102\u00adte vyplnit ochranu proti robot\u0139\u017bm!");
		}

		if (error) {
			System.err.println("SignUp form error: " + Arrays.toString(msg.toArray()));

			Map<String, String> data = new HashMap<String, String>();
			Enumeration<String> parameterNames = request.getParameterNames();

			while (parameterNames.hasMoreElements()) {
				String paramName = parameterNames.nextElement();
				data.put(paramName, request.getParameter(paramName));
			}

			request.setAttribute("data", data);
			request.setAttribute("formError", true);
			request.setAttribute("formErrorMsg", msg);

			// doGet re-renders the sign-up page with the echoed data as long as the visitor is not
			// marked as logged in.
			doGet(request, response);
		} else {
			List<AddressBean> adr = new ArrayList<AddressBean>();
			adr.add(address);
			// The user carries a list holding just this one address.
			user.setAddresses(adr);

			UserDao accessUser = null;
			AddressDao accessAdr = null;
			try {
				accessUser = new UserDao();
				// The user is inserted first and the result of create becomes the address's user,
				// so the address row can refer to the stored user; if the user insert throws, no
				// address is written.
				address.setUser(accessUser.create(user));
				accessAdr = new AddressDao();
				accessAdr.create(address);
			} catch (ClassNotFoundException e) {
				CustomException.printException(e, "Cannot find UserDao class!");
				throw new ServletException("Cannot create the user.", e);
			} catch (SQLException e) {
				CustomException.printException(e, "SQL error!");
				throw new ServletException("Cannot create the user.", e);
			}
			// The success flag is sent only when both inserts return without an exception, since
			// either failure is rethrown above.
			response.sendRedirect("/neumann/login?signup=success");
		}
	}
}
