<%@ include file="/WEB-INF/header.jspf" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="cs"/>
<h1>Orders</h1>
<p><a href="${ctx}/admin/item/show">Items</a></p>
<table>
	<tr><th>Id</th><th>User</th><th>Items</th><th>Billing address</th><th>Shipping address</th><th>Date</th><th>Status</th><th>Total price</th><th>Discount</th><th>Final price</th></tr>
	<c:forEach var="order" items="${orderList}">
		<tr>
			<td>${order.idOrder}</td>
			<td><c:out value="${order.user != null ? order.user.login : 'none'}"/></td>
			<td><c:out value="${fn:join(order.orderedItems, '; ')}"/></td>
			<td><c:out value="${fn:join(order.billingAddress, ', ')}"/></td>
			<td><c:out value="${fn:join(order.shippingAddress, ', ')}"/></td>
			<td><fmt:formatDate value="${order.orderDate.time}" pattern="yyyy-MM-dd"/></td>
			<td><c:out value="${order.status}"/></td>
			<td>${order.totalPrice}</td><td>${order.discount}</td><td>${order.finalPrice}</td>
		</tr>
	</c:forEach>
</table>
</body>
</html>
