<%@ include file="/WEB-INF/header.jspf" %>
<h1>Hot items</h1>
<c:forEach var="item" items="${itemList}">
	<div>
		<a href="${ctx}/product?id=${item.idItem}">
			<img src="${ctx}/product-image?id=${item.idItem}" alt="" width="150"><br>
			<c:out value="${item.name}"/>
		</a>
		${item.price} CZK
	</div>
</c:forEach>
</body>
</html>
