<%@ include file="/WEB-INF/header.jspf" %>
<h1>Item <c:out value="${item.name}"/></h1>
<img src="${ctx}/product-image?id=${item.idItem}" alt="" width="300">
<table>
	<tr><th>Id</th><td>${item.idItem}</td></tr>
	<tr><th>Price</th><td>${item.price}</td></tr>
	<tr><th>Quantity</th><td>${item.quantity}</td></tr>
	<tr><th>Category</th><td>${item.category}</td></tr>
	<tr><th>Short description</th><td><c:out value="${item.shortDesc}"/></td></tr>
	<tr><th>Full description</th><td><c:out value="${item.fullDesc}"/></td></tr>
	<tr><th>Specific features</th><td><c:out value="${item.specificFeatures}"/></td></tr>
</table>
<p><a href="${ctx}/admin/item/edit?id=${item.idItem}">Edit</a> | <a href="${ctx}/admin/item/show">Back</a></p>
</body>
</html>
