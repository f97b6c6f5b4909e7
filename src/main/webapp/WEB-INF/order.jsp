<%@ include file="/WEB-INF/header.jspf" %>
<h1>Shopping cart</h1>
<c:set var="total" value="${0}"/>
<table>
	<tr><th>Item</th><th>Pieces</th><th>Price per piece</th><th>Price</th></tr>
	<c:forEach var="line" items="${shoppingCart}">
		<tr><td><c:out value="${line.itemName}"/></td><td>${line.pieces}</td><td>${line.pricePerPiece}</td><td>${line.totalPrice}</td></tr>
		<c:set var="total" value="${total + line.totalPrice}"/>
	</c:forEach>
</table>
<p>Total: ${total} CZK</p>
<c:if test="${not empty shoppingCart}">
<form action="${ctx}/shopping-cart" method="post">
	<c:forEach var="line" items="${shoppingCart}">
		<input type="hidden" name="item" value="${line.idItem} ${fn:escapeXml(line.itemName)}, ${line.pieces} x ${line.pricePerPiece} CZK">
	</c:forEach>
	<input type="hidden" name="total-price" value="${total}">
	<c:if test="${isLogged}"><input type="hidden" name="discount" value="${user.discount}"></c:if>
	<h2>Billing address</h2>
	<p>Name <input name="name" value="${fn:escapeXml(data.name)}"></p>
	<p>Last name <input name="lastname" value="${fn:escapeXml(data.lastname)}"></p>
	<p>E-mail <input name="email" value="${fn:escapeXml(data.email)}"></p>
	<p>Street <input name="street" value="${fn:escapeXml(data.street)}"></p>
	<p>Town <input name="town" value="${fn:escapeXml(data.town)}"></p>
	<p>Zip code <input name="zipCode" value="${fn:escapeXml(data.zipCode)}"></p>
	<h2>Delivery address (if other than billing)</h2>
	<p>Name <input name="del-name" value="${fn:escapeXml(data['del-name'])}"></p>
	<p>Last name <input name="del-lastname" value="${fn:escapeXml(data['del-lastname'])}"></p>
	<p>Street <input name="del-street" value="${fn:escapeXml(data['del-street'])}"></p>
	<p>Town <input name="del-town" value="${fn:escapeXml(data['del-town'])}"></p>
	<p>Zip code <input name="del-zipCode" value="${fn:escapeXml(data['del-zipCode'])}"></p>
	<p><input type="checkbox" name="agreement" value="true"> I agree with the terms and conditions</p>
	<button type="submit">Order</button>
</form>
</c:if>
</body>
</html>
