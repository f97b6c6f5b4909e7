/*
 * Maps the HTTP status code named in the last URI segment to its reason phrase and renders
 * error.jsp with both. POST requests are handled the same way. The lookup table is filled once in
 * init.
 */
package servlet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import libs.UriParser;

public class Error extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
    /**
     * Keyed by status code; only the seven codes put in init have a phrase.
     */
    Map<Integer, String> httpStatus = new HashMap<Integer, String>();
    
    /**
     * @see HttpServlet#HttpServlet()
     */
    public Error() {
        super();
    }

	public void init(ServletConfig config) throws ServletException {
		httpStatus.put(HttpServletResponse.SC_BAD_REQUEST, "Bad Request");
		httpStatus.put(HttpServletResponse.SC_UNAUTHORIZED, "Unauthorized");
		httpStatus.put(HttpServletResponse.SC_FORBIDDEN, "Forbidden");
		httpStatus.put(HttpServletResponse.SC_NOT_FOUND, "Not Found");
		httpStatus.put(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "Method Not Allowed");
		httpStatus.put(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Internal Server Error");
		httpStatus.put(HttpServletResponse.SC_NOT_IMPLEMENTED, "Not Implemented");
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String lastUriSegment = UriParser.getLastUriSegment(request.getRequestURI());
		// For a URI ending in 404 the message is "Not Found". A code absent from the map gives a
		// null message, and a non-numeric segment makes parseInt throw NumberFormatException.
		String statusMessage = httpStatus.get(Integer.parseInt(lastUriSegment));
		// errorCode is passed on as the raw segment string, not as the parsed number.
		request.setAttribute("errorCode", lastUriSegment);
		request.setAttribute("errorMessage", statusMessage);
		request.getRequestDispatcher("/WEB-INF/error.jsp").forward(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		System.out.println("Error doPost...");
		doGet(request, response);
	}

}
