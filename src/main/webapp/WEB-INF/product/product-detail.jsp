<%@ include file="/WEB-INF/header.jspf" %>
<c:choose>
	<c:when test="${item != null}">
		<h1><c:out value="${item.name}"/></h1>
		<img src="${ctx}/product-image?id=${item.idItem}" alt="" width="300">
		<p>Price: ${item.price} CZK, in stock: ${item.quantity}</p>
		<p><c:out value="${item.shortDesc}"/></p>
		<p><c:out value="${item.fullDesc}"/></p>
		<p><c:out value="${item.specificFeatures}"/></p>
		<form action="${ctx}/add-to-cart" method="get">
			<input type="hidden" name="id" value="${item.idItem}">
			<input type="number" name="pieces" value="1" min="1">
			<button type="submit">Add to cart</button>
		</form>
	</c:when>
	<c:otherwise>
		<h1>Item not found</h1>
	</c:otherwise>
</c:choose>
<h2>Similar items</h2>
<c:forEach var="similar" items="${similarItems}">
	<p><a href="${ctx}/product?id=${similar.idItem}"><c:out value="${similar.name}"/></a> ${similar.price} CZK</p>
</c:forEach>
<h2>Discounts</h2>
<c:forEach var="discount" items="${discountItems}">
	<p><a href="${ctx}/product?id=${discount.idItem}"><c:out value="${discount.name}"/></a> ${discount.price} CZK</p>
</c:forEach>
</body>
</html>
