<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>设备申请审批</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>设备申请审批</h3>
<%@ include file="deviceApply.jspf" %>
<c:set var="btnsUrl" value="${ctx}/wfms/workflowBtns.do?processInstanceId=${deviceApply.processInstanceId}"/>
<c:set var="completeUrl" value="${ctx}/personplatform/approve/completeDeviceApply.do"/>
<c:set var="applyId" value="${deviceApply.id}"/>
<%@ include file="/WEB-INF/views/common/review.jspf" %>
</body></html>
