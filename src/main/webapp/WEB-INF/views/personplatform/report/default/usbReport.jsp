<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>USBKEY使用报表</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<c:set var="title" value="USBKEY使用报表"/>
<c:set var="deviceType" value="2"/>
<c:set var="exportFileType" value="usbkey"/>
<%@ include file="terminalReport.jspf" %>
</body></html>
