/*
 * Shows the login form and checks submitted credentials. doPost hashes the password to hex SHA-1
 * with shaHex, compares it with the hash stored for the login, and on a match stores the user's id
 * in the session as "loggedUser". It then redirects to "ref" when that is a local path, and
 * otherwise to the site root.
 */
package servlet;

import beans.UserBean;

import dao.UserDao;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Servlet implementation class Login
 */
public class Login extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
  
    /**
     * @see HttpServlet#HttpServlet()
     */
    public Login() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if( request.getParameter("signup") != null )
			request.setAttribute("msg", "Registrace prob\u00c4\u203ahla \u0102\u015fsp\u00c4\u203a\u0139\u02c7n\u00c4\u203a, nyn\u0102\u00ad se m\u0139\u017b\u0139\u013eete p\u0139\u2122ihl\u0102\u02c7sit.");
		
		
		// String.valueOf turns a missing attribute into "null", which Boolean.valueOf reads as
		// false. Only a value equal to "true", ignoring case, redirects the visitor away.
		String isLogged = String.valueOf(request.getAttribute("isLogged"));
		if(Boolean.valueOf(isLogged))
			response.sendRedirect("/neumann");
		else
			request.getRequestDispatcher("WEB-INF/login.jsp").forward(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HttpSession session = request.getSession();
		String login = request.getParameter("login");
		String password = request.getParameter("password");
		String passwordHash = DigestUtils.shaHex(password);
		UserBean user = null;
		UserDao userAccess = null;
		
		try {
			userAccess = new UserDao();
			user = userAccess.read(login);
		} catch (Exception e) {
			System.err.println("Cannot load this users ("+login+")!");
			e.printStackTrace();
		}
		
		// A wrong password or unknown login sets nothing in the session and still redirects, with
		// no message.
		if(user != null && passwordHash.equals(user.getPassword())) {
			System.out.println("Logged as "+user.getLogin()+" ("+user.getIdUser()+")");
			session.setAttribute("loggedUser", user.getIdUser());
		}
		String ref = request.getParameter("ref");
		if(ref == null || !isLocalPath(ref))
			response.sendRedirect("/neumann");
		else
			response.sendRedirect(ref);
	}

	private static boolean isLocalPath(String ref) {
		if(!ref.startsWith("/") || ref.startsWith("//"))
			return false;
		for(int i = 0; i < ref.length(); i++) {
			char c = ref.charAt(i);
			if(c == '\\' || Character.isISOControl(c))
				return false;
		}
		return true;
	}

}
