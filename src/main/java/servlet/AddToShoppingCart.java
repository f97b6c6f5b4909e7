/*
 * Adds an item to the session's shopping cart and then redirects back to the product listing.
 * doGet looks up the item by the "id" parameter and wraps it with the requested "pieces" count
 * into a cart entry. It then either merges that entry into an equal one already in the session
 * list or appends it. The list lives in the session attribute "shoppingCart" and is written back
 * on every call.
 */
package servlet;

import beans.CartItemBean;
import beans.ItemBean;

import dao.ItemDao;

import exception.CustomException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet implementation class AddToShoppingCart
 */
public class AddToShoppingCart extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public AddToShoppingCart() {
		super();
	}
	
	
	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	@SuppressWarnings("unchecked")
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		HttpSession session = request.getSession();
		List<CartItemBean> itemsInCart = null;
		CartItemBean cartItem = null;
		ItemDao itemAccess = null;
		ItemBean item = null;
		
		try {
			itemAccess = new ItemDao();
			// Both parameters are parsed with Integer.valueOf. A missing or non-numeric "id" or
			// "pieces" lands in the NumberFormatException handler and leaves cartItem null, so
			// nothing is added below.
			item = itemAccess.read(Integer.valueOf(request.getParameter("id")));
			if(item != null)
				cartItem = new CartItemBean( item.getIdItem(), item.getName(), Integer.valueOf(request.getParameter("pieces")), item.getPrice());
		} catch (NumberFormatException e) {
			CustomException.printException(e, "Cannot parser parameter into integer!");
		} catch (SQLException e) {
			CustomException.printException(e, "SQL error!");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			CustomException.printException(e, "Cannot found class ItemDao!");
		}

		Object shopCart = null;
		try {
			shopCart = session.getAttribute("shoppingCart");
		} catch (NullPointerException e) {
			CustomException.printException(e, "Session 'shoppingCart' doesn't exist!");
		} catch (IllegalStateException e) {
			CustomException.printException(e, "IllegalStateException");
		}
		// The first call in a session finds no attribute and starts an empty list; later calls
		// reuse the stored list.
		if(shopCart != null)
			itemsInCart = (ArrayList<CartItemBean>) shopCart;
		else
			itemsInCart = new ArrayList<>();

		
		// contains and indexOf both go through CartItemBean's equals, so an equal entry gets its
		// piece count increased instead of a second row being added.
		if(itemsInCart.contains(cartItem))
			itemsInCart.get(itemsInCart.indexOf(cartItem)).addPieces(cartItem.getPieces());
		else if(cartItem != null)
			itemsInCart.add(cartItem);

		// Stored again so that a freshly created list becomes visible to later requests.
		session.setAttribute("shoppingCart", itemsInCart);
		
		response.sendRedirect("/neumann/products");
	}
	
}
