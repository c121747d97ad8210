<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>注销记录</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>注销记录</h3>
<form id="f" onsubmit="loadList(list, 1); return false;">
  警号 <input name="code"> 姓名 <input name="name">
  申请时间 <input type="date" name="operateDateFrom" value="${fromDate}"> 至 <input type="date" name="operateDateTo" value="${toDate}">
  所属单位 <select name="depId" id="depId"><option value="">全部</option></select>
  <label><input type="checkbox" name="isContain" value="true" checked>包含下级单位</label>
  <button>查询</button>
</form>
<table id="list" border="1" cellpadding="4">
  <thead><tr><th>姓名</th><th>警号</th><th>单位</th><th>注销时间</th><th>操作人</th><th>注销原因</th><th>申请时间</th></tr></thead><tbody></tbody>
</table>
<script>
var list = {url: ctx + '/personplatform/DeviceReportController/queryRevokeCardRecord.do', table: 'list', form: document.getElementById('f'),
  cols: ['name', 'code', 'depName', 'revokeCardDate', 'operatePerson', 'revokeCardReason', 'applyDate']};
fillDeps('depId', ctx);
loadList(list, 1);
</script>
</body></html>
