/*
 * Copies the cart list held in the HTTP session under shoppingCart onto the request under the same
 * name, then passes the request down the chain. No session and no cart both leave the request
 * attribute null, and the chain always continues.
 */
package filter;

import beans.CartItemBean;

import exception.CustomException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ShoppingCartFilter implements Filter {

	/**
	 * Default constructor. 
	 */
	public ShoppingCartFilter() {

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
		HttpServletResponse response = (HttpServletResponse)res;
		// getSession(false) returns null when there is no session. The NullPointerException from
		// getAttribute is caught and printed, and shopCart stays null.
		HttpSession session = request.getSession(false);
		Object shopCart = null;
		try{
			shopCart = 	session.getAttribute("shoppingCart");
		} catch(NullPointerException e) {
			CustomException.printException(e,"Session doesn't exist!");
		} catch(IllegalStateException e) {
			CustomException.printException(e,"IllegalStateException");
		}
		List<CartItemBean> itemsInCart = null;
		if(shopCart == null) {
			// Under the Servlet API, setting a null value has the same effect as removing the
			// attribute.
			request.setAttribute("shoppingCart", null);
		} else {
			// The cast throws ClassCastException unless the session value is an ArrayList; its
			// element type is not checked.
			itemsInCart = (ArrayList<CartItemBean>)shopCart;
			request.setAttribute("shoppingCart",itemsInCart);
		}
		chain.doFilter(request,response);
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig fConfig) throws ServletException {

	}

}
