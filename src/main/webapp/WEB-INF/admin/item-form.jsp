<%@ include file="/WEB-INF/header.jspf" %>
<h1>${heading}</h1>
<form method="post" enctype="multipart/form-data">
	<input type="hidden" name="idItem" value="${fn:escapeXml(data.idItem)}">
	<p>Name <input name="name" value="${fn:escapeXml(data.name)}"></p>
	<p>Price <input name="price" value="${fn:escapeXml(data.price)}"></p>
	<p>Quantity <input name="quantity" value="${fn:escapeXml(data.quantity)}"></p>
	<p>Short description <input name="short_desc" value="${fn:escapeXml(data.short_desc)}"></p>
	<p>Full description <textarea name="full_desc">${fn:escapeXml(data.full_desc)}</textarea></p>
	<p>Specific features <textarea name="specific_features">${fn:escapeXml(data.specific_features)}</textarea></p>
	<p>Category
		<select name="category">
			<option value=""></option>
			<c:forEach var="cat" items="${categories}">
				<option value="${cat.idCategory}"><c:out value="${cat.name}"/></option>
			</c:forEach>
		</select>
	</p>
	<p>Photo <input type="file" name="photo"></p>
	<button type="submit">Save</button>
</form>
</body>
</html>
