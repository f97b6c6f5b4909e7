/*
 * Runs on each request to look up the logged-in user. It reads the user id stored in the session
 * under loggedUser, loads that user through UserDao, and puts it on the request as the user
 * attribute with isLogged set to true. Failures are printed through
 * CustomException.printException.
 */
package filter;

import beans.UserBean;

import dao.UserDao;

import exception.CustomException;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AuthFilter implements Filter {

	/**
	 * Default constructor.
	 */
	public AuthFilter() {

	}

	/**
	 * @see Filter#destroy()
	 */
	public void destroy() {

	}

	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest)req;
		// getSession(false) returns null instead of creating a session. The getAttribute call
		// below then throws NullPointerException, which the first catch handles.
		HttpSession session = request.getSession(false);
		UserBean loggedUser = null;
		int userId = 0;
		try{
			Object userSession = session.getAttribute("loggedUser");
			if(userSession != null) {
				// The session attribute must be an Integer user id for this cast to succeed.
				userId = (Integer)userSession;
				UserDao userAccess = new UserDao();
					loggedUser = userAccess.read(userId);
					request.setAttribute("user", loggedUser);
					request.setAttribute("isLogged", true);
			}
		} catch(NullPointerException e) {
			CustomException.printException(e,"Session doesn't exist!");
			return;
		} catch(IllegalStateException e) {
			CustomException.printException(e,"IllegalStateException");
			return;
		} catch (ClassNotFoundException e) {
			CustomException.printException(e,"Class wasn't found!");
			return;
		} catch (SQLException e) {
			CustomException.printException(e,"Cannot find user with ID "+userId+"!");
			return;			
		} finally {
			// Because this runs in finally, the chain continues even after each catch's return.
			// Requests always proceed, and the attributes are set only when the lookup succeeds.
			chain.doFilter(req, res);
		}
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) throws ServletException {
		
	}

}
