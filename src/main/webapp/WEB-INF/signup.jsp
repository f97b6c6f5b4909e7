<%@ include file="/WEB-INF/header.jspf" %>
<h1>Sign up</h1>
<form action="${ctx}/signup" method="post">
	<p>Login <input name="login" value="${fn:escapeXml(data.login)}"></p>
	<p>Password <input type="password" name="password"></p>
	<p>Password again <input type="password" name="password2"></p>
	<p>Name <input name="name" value="${fn:escapeXml(data.name)}"></p>
	<p>Last name <input name="lastname" value="${fn:escapeXml(data.lastname)}"></p>
	<p>E-mail <input name="email" value="${fn:escapeXml(data.email)}"></p>
	<p>Date of birth <input type="date" name="date" value="${fn:escapeXml(data.date)}"></p>
	<p>Street <input name="street" value="${fn:escapeXml(data.street)}"></p>
	<p>Town <input name="town" value="${fn:escapeXml(data.town)}"></p>
	<p>Zip code <input name="zipCode" value="${fn:escapeXml(data.zipCode)}"></p>
	<p><input type="checkbox" name="agreement" value="true"> I agree with the terms and conditions</p>
	<p>How much is 2 + 3? <input name="captcha"></p>
	<button type="submit">Sign up</button>
</form>
</body>
</html>
