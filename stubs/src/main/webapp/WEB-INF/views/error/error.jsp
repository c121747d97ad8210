<%-- Host stand-in: the host's error page. --%>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>错误</title></head>
<body><h1>错误</h1><p>${empty errMsg ? '页面不存在或无权访问' : errMsg}</p><a href="${pageContext.request.contextPath}/index.do">返回首页</a></body>
</html>
