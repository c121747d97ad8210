<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>游离终端使用报表</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<c:set var="title" value="游离终端使用报表"/>
<c:set var="deviceType" value="1"/>
<c:set var="exportFileType" value="phoneTerminal"/>
<%@ include file="terminalReport.jspf" %>
</body></html>
