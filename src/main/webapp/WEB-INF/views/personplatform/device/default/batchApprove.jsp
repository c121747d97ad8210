<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>设备申请批量审批</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<c:set var="completeUrl" value="${ctx}/personplatform/approve/batchComplete.do"/>
<%@ include file="/WEB-INF/views/common/batch.jspf" %>
</body></html>
