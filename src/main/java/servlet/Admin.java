/*
 * Serves the admin area. GET requests are routed by the last two URI segments to pages that list,
 * view, delete, edit and add items, delete categories and show orders; bare section URIs such as
 * .../admin, .../category or .../order are redirected to the matching list page. POST takes the
 * multipart item form, validates it and creates or updates an item. Each method builds its own
 * ItemDao. When the form fails, doPost hands it back to doGet with the "data", "formError" and
 * "formErrorMsg" request attributes, and doGet's edit branch keeps that "data" instead of
 * reloading the item from the database.
 */
package servlet;

import beans.CategoryBean;
import beans.ItemBean;
import beans.OrderBean;

import dao.ItemDao;
import dao.OrderDao;

import exception.CustomException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import libs.FormChecker;
import libs.UriParser;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;

/**
 * Servlet implementation class Admin
 */
public class Admin extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
    /**
     * @see HttpServlet#HttpServlet()
     */
    public Admin() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String[] uriSegments = UriParser.getUriSegments(request.getRequestURI());
		int uriSegmentsSize = uriSegments.length;
		String lastUriSegment = uriSegments[uriSegmentsSize-1];
		// Both values come from the end of the path: for a URI ending in item/edit, pageType is
		// "item" and lastUriSegment is "edit". This needs at least two segments.
		String pageType = uriSegments[uriSegmentsSize-2];
		ItemDao itemAccess = null;
		try {
			// If the class cannot be loaded, the error is only logged and itemAccess stays null
			// for the branches below.
			itemAccess = new ItemDao();
		} catch (ClassNotFoundException e) {
			CustomException.printFullException(e, "Cannot load list of items!");
		}
		
		
		// ADMIN - redirect
		if(lastUriSegment.equals("admin") || lastUriSegment.equals("item"))
			response.sendRedirect("/neumann/admin/item/show");
		else if(lastUriSegment.equals("category"))
			response.sendRedirect("/neumann/admin/item/show#categories");
		else if(lastUriSegment.equals("order"))
			response.sendRedirect("/neumann/admin/order/show");


		// ==================================================
		//		ADMIN / CATEGORY
		// ==================================================
		if( pageType.equals("category") ) {
			// Category deletion first looks the category up by the "id" parameter and passes the
			// loaded bean to deleteCategory. Afterwards the admin is sent back to the item list
			// page, which also loads the categories.
			if( lastUriSegment.equals("delete") ) {
				CategoryBean cat = null;
				
				try {					
					cat = itemAccess.getCategory(Integer.valueOf(request.getParameter("id")));
					itemAccess.deleteCategory(cat);
				} catch (NumberFormatException e) {
					CustomException.printException(e, "Cannot convert parameter to integer!");
				} catch (SQLException e) {
					CustomException.printException(e, "SQL error!");
					e.printStackTrace();
				}
				
				response.sendRedirect("/neumann/admin/item/show");
			}
		}
		
		// ==================================================
		//		ADMIN / ITEM
		// ==================================================
		else if(pageType.equals("item")) {			
			// The list page gets every item and every category as request attributes for
			// item-show.jsp. An SQL error leaves the list that failed as null.
			if(lastUriSegment.equals("show")) {
				List<ItemBean> itemList = null;
				List<CategoryBean> catList = null;
				
				try {
					itemList = itemAccess.getItems();
					catList = itemAccess.getCategories();
				} catch (SQLException e) {
					CustomException.printFullException(e, "SQL error!");
				}
					
				request.setAttribute("itemList", itemList);
				request.setAttribute("catList", catList);
				request.getRequestDispatcher("/WEB-INF/admin/item-show.jsp").forward(request, response);
			}
			else if(lastUriSegment.equals("view")) {
				ItemBean item = null;

				try {
					// A missing or non-numeric "id" is only logged, and a null item is forwarded
					// to the view.
					item = itemAccess.read(Integer.valueOf(request.getParameter("id")));
				} catch (NumberFormatException e) {
					CustomException.printException(e, "Cannot convert parameter to integer!");
				} catch (SQLException e) {
					CustomException.printException(e, "SQL error!");
					e.printStackTrace();
				}
				
				request.setAttribute("item", item);
				request.getRequestDispatcher("/WEB-INF/admin/item-view.jsp").forward(request, response);
			}
			else if( lastUriSegment.equals("delete") ) {
				ItemBean item = null;
				
				try {					
					// The item is read first because delete takes the loaded bean.
					item = itemAccess.read(Integer.valueOf(request.getParameter("id")));
					itemAccess.delete(item);
				} catch (NumberFormatException e) {
					CustomException.printException(e, "Cannot convert parameter to integer!");
				} catch (SQLException e) {
					CustomException.printException(e, "SQL error!");
					e.printStackTrace();
				}
				
				response.sendRedirect("/neumann/admin/item/show");
			}
			else if( lastUriSegment.equals("edit") ) {
				// Apart from the heading, this flag is the only attribute that separates editing
				// from adding on the shared item-form.jsp; the add branch does not set it.
				request.setAttribute("edit", true);
				List<CategoryBean> categories = null;
				
				try {
					categories = itemAccess.getCategories();
				} catch (SQLException e) {
					CustomException.printFullException(e, "SQL error!");
				}
				
				request.setAttribute("categories", categories);

				// The item's values are passed as strings under the same keys the form posts back
				// (idItem, name, price, quantity, short_desc, full_desc, specific_features), and
				// doPost reads the fields with those same keys.
				Map<String, String> data = new HashMap<>();
				ItemBean item = null;
				
				try {
					item = itemAccess.read(Integer.valueOf(request.getParameter("id")));
					data.put("idItem", Integer.toString(item.getIdItem()));
					data.put("name", item.getName());
					data.put("price", Integer.toString(item.getPrice()));
					data.put("quantity", Integer.toString(item.getQuantity()));
					data.put("short_desc", item.getShortDesc());
					data.put("full_desc", item.getFullDesc());
					data.put("specific_features", item.getSpecificFeatures());
				} catch (NumberFormatException e) {
					CustomException.printException(e, "Cannot convert parameter to integer!");
				} catch (SQLException e) {
					CustomException.printException(e, "SQL error!");
					e.printStackTrace();
				}
				// After a failed POST, doPost has already put the submitted values into "data" and
				// set "formError". Skipping the overwrite keeps the admin's rejected input in the
				// form instead of the stored item.
				if (request.getAttribute("formError") == null)
					request.setAttribute("data", data);

				request.setAttribute("heading", "Editace polo\u0139\u013eky");
				request.getRequestDispatcher("/WEB-INF/admin/item-form.jsp").forward(request, response);
			}
			else if( lastUriSegment.equals("add") ) {
				// The add form needs only the category list: it gets no edit flag and no prefilled
				// data, so it starts empty.
				List<CategoryBean> categories = null;
				
				try {
					categories = itemAccess.getCategories();
				} catch (SQLException e) {
					CustomException.printFullException(e, "SQL error!");
					e.printStackTrace();
				}
				request.setAttribute("categories", categories);
				
				request.setAttribute("heading", "Vytvo\u0139\u2122en\u0102\u00ad nov\u0102\u00a9 polo\u0139\u013eky");
				request.getRequestDispatcher("/WEB-INF/admin/item-form.jsp").forward(request, response);
			}

		}
		// ==================================================
		//		ADMIN / ORDER
		// ==================================================
		else if(pageType.equals("order") ) {
			if(lastUriSegment.equals("show")) {
				List<OrderBean> orderList = null;
				
				try {
					// Order listing uses its own OrderDao. Each of the three failures is only
					// logged and leaves orderList null for order-show.jsp.
					OrderDao orderAccess = new OrderDao();
					orderList = orderAccess.getOrders();
				} catch (SQLException e) {
					CustomException.printFullException(e, "SQL error!");
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					CustomException.printException(e, "Cannot found OrderDao class!");
				} catch (DecoderException e) {
					CustomException.printException(e, "Cannot decode serialized data from database!");
				}
				
				request.setAttribute("orderList", orderList);
				request.getRequestDispatcher("/WEB-INF/admin/order-show.jsp").forward(request, response);
			}
			else if(lastUriSegment.equals("view"))
				request.getRequestDispatcher("/WEB-INF/admin/order-view.jsp").forward(request, response);
			else if(lastUriSegment.equals("delete"))
				request.getRequestDispatcher("/WEB-INF/admin/order-delete.jsp").forward(request, response);
			else if(lastUriSegment.equals("edit"))
				request.getRequestDispatcher("/WEB-INF/admin/order-edit.jsp").forward(request, response);
			else if(lastUriSegment.equals("add"))
				request.getRequestDispatcher("/WEB-INF/admin/order-add.jsp").forward(request, response);
		}
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// error records whether any field failed and msg collects the messages shown back to the
		// admin; edit records whether an existing item is being changed.
		boolean error = false;
		boolean edit = false;
		List<String> msg = new ArrayList<>();
		FormChecker ck = new FormChecker();
		ItemBean item = null;
		ItemDao itemAccess = null;
		
		try {
			itemAccess = new ItemDao();
		} catch (ClassNotFoundException e) {
			CustomException.printFullException(e, "Cannot load list of items!");
		}
		
		Map<String, String> form = new HashMap<>();
		String key, value;
		String fileName = null;
        InputStream fileContent = null;

        // Fields are read from the parsed multipart parts. Text fields go into form, decoded as
        // UTF-8. A file part sets fileName and fileContent, and if several file parts arrive the
        // last one wins.
        try {
            // Parse the request to get file items.
            @SuppressWarnings("unchecked")
            List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
            // Process the uploaded file items
            for (FileItem it : items) {
                if (it.isFormField()) {
                    // Process regular form field (input type="text|radio|checkbox|etc", select, etc).
                	key = it.getFieldName();
                	value = it.getString("UTF-8");
                    form.put(key, value);

                } else {
                    // Process form file field (input type="file").
                    fileName = FilenameUtils.getName(it.getName());
                    // The stream stays open after the loop because the bean takes it as photo
                    // data; it is closed at the very end of doPost.
                    fileContent = it.getInputStream();
                }
            }
        } catch (FileUploadException e) {
            // A body that cannot be parsed ends the request with a ServletException rather than
            // going on to validate an empty form.
            throw new ServletException("Cannot parse multipart request.", e);
        }
		
		
		// A non-empty "idItem" value means editing: the stored item is loaded and its fields are
		// overwritten below. Without it, a new ItemBean is filled.
		value = form.get("idItem");
		if(value != null && !value.equals("")) {
			edit = true;
			try {
				item = itemAccess.read(Integer.valueOf(value));
			} catch (NumberFormatException e) {
				CustomException.printException(e, "Cannot convert parameter to integer!");
			} catch (SQLException e) {
				CustomException.printException(e, "SQL error!");
				e.printStackTrace();
			}
		} else
			item = new ItemBean();
		
		// An empty file name means no file was chosen, so setPhoto is not called and the bean's
		// photo is left as it was.
		if(fileName != null && fileName.length() != 0) {
			item.setPhoto(fileContent);
		}
		
		value = form.get("name");
		// Each required field that fails adds one message and leaves the bean's value unchanged.
		// Validation carries on, so all messages are collected in one pass.
		if(value.length() == 0) {
			error = true;
			msg.add("Jm\u0102\u00a9no nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u00a9!");
		}
		else
			item.setName(value);
		
		// Price must be non-empty, pass FormChecker.isNumber and be at least zero. "0" is
		// accepted, while "-5" gets the second message whether isNumber or the sign test rejects
		// it.
		value = form.get("price");
		if( value.length() == 0 ) {
			error = true;
			msg.add("Cena nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02c7!");
		}
		else if( !(ck.isNumber(value) && Integer.parseInt(value) >= 0) ) {
			error = true;
			msg.add("Cena mus\u0102\u00ad b\u0102\u02ddt kladn\u0102\u00a9 \u00c4\u0164\u0102\u00adslo!");
		}
		else
			item.setPrice(Integer.parseInt(value));
		
		// Quantity has no separate empty check, so an empty value goes straight to the number
		// test.
		value = form.get("quantity");
		if( !(ck.isNumber(value) && Integer.parseInt(value) >= 0) ) {
			error = true;
			msg.add("Mno\u0139\u013estv\u0102\u00ad zbo\u0139\u013e\u0102\u00ad mus\u0102\u00ad b\u0102\u02ddt kladn\u0102\u00a9 \u00c4\u0164\u0102\u00adslo!");
		}
		else
			item.setQuantity(Integer.parseInt(value));
				
		value = form.get("short_desc");
		if(value.length() == 0) {
			error = true;
			msg.add("Kr\u0102\u02c7tk\u0102\u02dd popis nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02dd!");
		}
		else
			item.setShortDesc(value);
		
		value = form.get("full_desc");
		if(value.length() == 0) {
			error = true;
			msg.add("Dlouh\u0102\u02dd popis nem\u0139\u017b\u0139\u013ee b\u0102\u02ddt pr\u0102\u02c7zdn\u0102\u02dd!");
		}
		else
			item.setFullDesc(value);

		// Specific features and category are optional: an empty value leaves the bean's current
		// value in place rather than clearing it.
		value = form.get("specific_features");
		if(value.length() != 0)
			item.setSpecificFeatures(value);

		value = form.get("category");
		if(value.length() != 0)
			item.setCategory(value);
		
		// On failure nothing is written to the database. The submitted values are copied into
		// "data" so the re-rendered form shows them, and doGet is called directly, so this
		// request's URI decides which page is rendered.
		if(error) {
			System.err.println("SignUp form error: " + Arrays.toString(msg.toArray()));
			Map<String, String> data = new HashMap<>();
			Enumeration<String> parameterNames = request.getParameterNames();
			while (parameterNames.hasMoreElements()) {
			    String paramName = parameterNames.nextElement();
			    data.put(paramName, request.getParameter(paramName));
			}
			// a multipart request has no parameters; its fields are in the parsed form
			data.putAll(form);
			request.setAttribute("data", data);
			request.setAttribute("formError", true);
			request.setAttribute("formErrorMsg", msg);
			
			doGet(request, response);
		}
		else {
			// create is used for a new bean and update for a loaded one. An SQL failure is only
			// logged, and the admin is still redirected to the list.
			try {
				if(edit)
					itemAccess.update(item);
				else
					itemAccess.create(item);
			} catch (SQLException e) {
				CustomException.printException(e, "SQL Error");
				e.printStackTrace();
			}
			response.sendRedirect("/neumann/admin/item/show");
		}
		// The uploaded stream is closed only here, after create or update has had the chance to
		// read it.
		if (fileContent != null)
			fileContent.close();
	}

}
