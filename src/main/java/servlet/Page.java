/*
 * Renders static pages: the last URI segment picks a JSP under /WEB-INF/page/, so a request ending
 * in "about" forwards to /WEB-INF/page/about.jsp.
 */
package servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import libs.UriParser;

/**
 * Servlet implementation class Page
 */
public class Page extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
    /**
     * @see HttpServlet#HttpServlet()
     */
    public Page() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String lastUriSegment = UriParser.getLastUriSegment(request.getRequestURI());
		// Pages under WEB-INF can be reached only through a forward like this one, not by a direct
		// URL.
		request.getRequestDispatcher("/WEB-INF/page/"+lastUriSegment+".jsp").forward(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}
}
