<%@ include file="/WEB-INF/header.jspf" %>
<h1>Order edit</h1>
<p><a href="${ctx}/admin/order/show">Back to orders</a></p>
</body>
</html>
