<%@ include file="/WEB-INF/header.jspf" %>
<h1>Profile</h1>
<form action="${ctx}/profile" method="post">
	<p>Name <input name="name" value="${fn:escapeXml(data.name)}"></p>
	<p>Last name <input name="lastname" value="${fn:escapeXml(data.lastname)}"></p>
	<p>E-mail <input name="email" value="${fn:escapeXml(data.email)}"></p>
	<p>Date of birth <input type="date" name="date" value="${fn:escapeXml(data.date)}"></p>
	<p>Street <input name="street" value="${fn:escapeXml(data.street)}"></p>
	<p>Town <input name="town" value="${fn:escapeXml(data.town)}"></p>
	<p>Zip code <input name="zipCode" value="${fn:escapeXml(data.zipCode)}"></p>
	<button type="submit">Save</button>
</form>
</body>
</html>
