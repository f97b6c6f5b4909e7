<%@ include file="/WEB-INF/header.jspf" %>
<h1>Items</h1>
<p><a href="${ctx}/admin/item/add">Add item</a> | <a href="${ctx}/admin/order/show">Orders</a></p>
<table>
	<tr><th>Id</th><th>Name</th><th>Price</th><th>Quantity</th><th>Category</th><th></th></tr>
	<c:forEach var="item" items="${itemList}">
		<tr>
			<td>${item.idItem}</td><td><c:out value="${item.name}"/></td><td>${item.price}</td><td>${item.quantity}</td><td>${item.category}</td>
			<td>
				<a href="${ctx}/admin/item/view?id=${item.idItem}">View</a>
				<a href="${ctx}/admin/item/edit?id=${item.idItem}">Edit</a>
				<a href="${ctx}/admin/item/delete?id=${item.idItem}">Delete</a>
			</td>
		</tr>
	</c:forEach>
</table>
<h2 id="categories">Categories</h2>
<table>
	<tr><th>Id</th><th>Name</th><th></th></tr>
	<c:forEach var="cat" items="${catList}">
		<tr><td>${cat.idCategory}</td><td><c:out value="${cat.name}"/></td><td><a href="${ctx}/admin/category/delete?id=${cat.idCategory}">Delete</a></td></tr>
	</c:forEach>
</table>
</body>
</html>
