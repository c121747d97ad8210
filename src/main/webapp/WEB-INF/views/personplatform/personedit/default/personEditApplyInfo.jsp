<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>个人信息变更审批</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>个人信息变更审批</h3>
<%@ include file="apply.jspf" %>
<c:set var="btnsUrl" value="${ctx}/wfms/workflowBtns.do?processInstanceId=${apply.processInstanceId}"/>
<c:set var="completeUrl" value="${ctx}/personplatform/personeditapprove/completePersonEditApply.do"/>
<c:set var="applyId" value="${apply.id}"/>
<%@ include file="/WEB-INF/views/common/review.jspf" %>
</body></html>
