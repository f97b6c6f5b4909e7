<%@ include file="/WEB-INF/header.jspf" %>
<h1>Log in</h1>
<p>${msg}</p>
<form action="${ctx}/login" method="post">
	<c:if test="${param.ref != null}"><input type="hidden" name="ref" value="${fn:escapeXml(param.ref)}"></c:if>
	<p>Login <input name="login"></p>
	<p>Password <input type="password" name="password"></p>
	<button type="submit">Log in</button>
</form>
</body>
</html>
