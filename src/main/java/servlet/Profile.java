/*
 * Shows and saves the logged-in user's profile, made of personal details and one postal address.
 * doGet copies the user from the request attribute, plus the address read through AddressDao, into
 * a String-to-String map under the data attribute and forwards to the profile page. doPost reloads
 * the user and address, checks each field, and on any failure puts the submitted values, the
 * formError flag and the messages on the request and calls doGet to re-render. With no failures it
 * updates the user, inserts or updates the address, and redirects back to the profile.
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

public class Profile extends HttpServlet {

    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        // The user comes from a request attribute, not a parameter, so it must be set before this
        // servlet runs; ids, dates and the zip code become strings because the view gets one
        // String map.
        UserBean user = (UserBean) request.getAttribute("user");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Map<String, String> data = new HashMap<String, String>();

        data.put("idUser", Integer.toString(user.getIdUser()));
        data.put("name", user.getName());
        data.put("lastname", user.getLastname());
        data.put("email", user.getEmail());
        // Only the calendar date is kept, e.g. any time on 3 May 1990 becomes 1990-05-03, the same
        // pattern doPost parses back.
        data.put("date", sdf.format(user.getDateOfBirth().getTime()));

        AddressDao accessAddress = null;

        try {
            accessAddress = new AddressDao();
            AddressBean address = accessAddress.getAddress(user);
            // A user with no stored address gets no address keys, so those form fields render
            // empty; a database failure is only logged and the page still shows the user fields.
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

        // When doPost calls this after a failed check it has already stored the submitted values
        // under data; keeping them lets the user correct the input instead of seeing stored values
        // again.
        if (request.getAttribute("formError") == null)
            request.setAttribute("data", data);

        request.getRequestDispatcher("/WEB-INF/user/profile.jsp").forward(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        UserDao accessUser = null;
        AddressDao accessAdr = null;
        UserBean user = null;
        AddressBean address = null;

        boolean error = false;
        List<String> msg = new ArrayList<String>();
        FormChecker ck = new FormChecker();

        UserBean loggedUser = (UserBean) request.getAttribute("user");

        try {
            accessUser = new UserDao();
            accessAdr = new AddressDao();
            // The user is read fresh by id so that only the form fields overwrite stored values;
            // the request attribute supplies the id and the address lookup.
            user = accessUser.read(loggedUser.getIdUser());
            address = accessAdr.getAddress(loggedUser);
        } catch (ClassNotFoundException e) {
            CustomException.printException(e, "Cannot find ***Dao class!");
        } catch (NumberFormatException e) {
            CustomException.printException(e, "Cannot parse this String to Integer");
        } catch (SQLException e) {
            CustomException.printException(e, "SQL error!");
        }
        // A user without a stored address gets a new bean tied to them, which the save step then
        // inserts.
        if (address == null) {
            address = new AddressBean();
            address.setUser(user);
        }

        /**
         * Validate user's inputs!
         */

        String value = request.getParameter("name");
        // Each field is checked on its own and errors accumulate in msg, so one submission reports
        // every empty or invalid field; valid values go onto the beans even when another field
        // fails, but nothing is saved unless all pass.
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
                // SimpleDateFormat is lenient by default, so 1990-13-01 rolls over to January 1991
                // instead of failing; only text not fitting the pattern reaches the catch.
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
            // The value must pass isNumber and be exactly five characters, e.g. 12345 passes while
            // 1234 fails; stored as an int, 01234 becomes 1234 and doGet later shows it without
            // the leading zero.
            if (!ck.isNumber(value) || value.length() != 5) {
                error = true;
                msg.add("PS\u00c4\u015a mus\u0102\u00ad obsahovat pr\u0102\u02c7v\u00c4\u203a 5 \u00c4\u0164\u0102\u00adslic!");
            } else {
                address.setZipCode(Integer.parseInt(value));
            }
        }

        if (error) {
            System.err.println("Profile form error: " + Arrays.toString(msg.toArray()));

            // Every parameter is echoed back under data so doGet re-renders what was typed;
            // formError stops doGet from overwriting that map.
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
            try {
                accessUser.update(user);
                // An address id of 0 is taken as not yet stored, so the bean is inserted; any
                // other id updates the existing row.
                if (address.getIdAddress() == 0)
                    accessAdr.create(address);
                else
                    accessAdr.update(address);
            } catch (SQLException e) {
                CustomException.printException(e, "SQL error!");
                throw new ServletException("Cannot save the profile.", e);
            }

            // Redirecting after the save means a page reload repeats a GET, not the form
            // submission.
            response.sendRedirect("/neumann/profile");
        }
    }
}
