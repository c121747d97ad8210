<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>组织机构变更审批</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>组织机构变更审批</h3>
<%@ include file="/WEB-INF/views/personplatform/personedit/default/apply.jspf" %>
<p>辅警数量：${fjCount}　设备随人流出：${apply.deviceOut == '1' ? '是' : '否'}
  <a href="${ctx}/personplatform/personeditapprove/toApplyRecord.do?applyPersonId=${apply.personId}">单位变更记录</a></p>
<c:set var="btnsUrl" value="${ctx}/wfms/workflowBtns.do?processInstanceId=${apply.processInstanceId}"/>
<c:set var="completeUrl" value="${ctx}/personplatform/personeditapprove/completePersonEditApply.do"/>
<c:set var="applyId" value="${apply.id}"/>
<%@ include file="/WEB-INF/views/common/review.jspf" %>
</body></html>
