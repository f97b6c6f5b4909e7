<%@ include file="/WEB-INF/header.jspf" %>
<h1>Error ${errorCode}</h1>
<p>${errorMessage}</p>
</body>
</html>
