<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>设备申请记录</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>设备申请记录</h3>
<%@ include file="deviceApply.jspf" %>
<p><a href="javascript:history.back()">返回</a></p>
</body></html>
