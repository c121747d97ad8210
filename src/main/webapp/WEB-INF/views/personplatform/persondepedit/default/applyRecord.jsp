<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>单位变更记录</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>单位变更记录</h3>
<table id="records" border="1" cellpadding="4">
  <thead><tr><th>申请类型</th><th>申请时间</th><th>原单位</th><th>拟调入单位</th><th>审批意见</th><th>审批人</th></tr></thead><tbody></tbody>
</table>
<p><a href="javascript:history.back()">返回</a></p>
<script>
loadList({url: ctx + '/personplatform/personeditapprove/getApplyRecord.do', table: 'records', rows: 1000,
  params: {applyPersonId: '${applyPersonId}'},
  cols: ['typeName', 'applyDate', 'depName', 'appiontDeptName', 'approveOpinion', 'approvePerson']});
</script>
</body></html>
