<%@ include file="/WEB-INF/header.jspf" %>
<h1>Thank you</h1>
<p>Your order was received.</p>
</body>
</html>
