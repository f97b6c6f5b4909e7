/*
 * Writes a product's stored image bytes for the item given by "id" straight into the response
 * body. A non-numeric id answers 400 and a database error answers 500, while a missing ItemDao
 * class is only logged.
 */
package servlet;

import dao.ItemDao;

import exception.CustomException;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class ProductImage
 */
public class ProductImage extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public ProductImage() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ItemDao itemAccess = null;
		try {
			itemAccess = new ItemDao();
			// No content type is set here, so the response carries only the raw bytes.
			response.getOutputStream().write(itemAccess.getItemImage(Integer.valueOf(request.getParameter("id"))));
		} catch (NumberFormatException e) {
			CustomException.printException(e, "Cannot convert parameter to integer!");
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
		} catch (SQLException e) {
			CustomException.printFullException(e, "SQL error!");
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (ClassNotFoundException e) {
			CustomException.printException(e, "Cannot load ItemDao class!");
		}
	}
}
