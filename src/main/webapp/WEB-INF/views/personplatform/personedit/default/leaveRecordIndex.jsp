<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>离职记录</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>离职记录</h3>
<form id="f" onsubmit="query(); return false;">
  人员ID <input name="applyPersonId" id="applyPersonId"> 或 设备ID <input name="deviceId" id="deviceId">
  <button>查询</button> <a id="more" href="#" onclick="return toRecords()">打开记录页</a>
</form>
<%@ include file="records.jspf" %>
<script>
function ids() {
  var p = document.getElementById('applyPersonId').value.trim(), d = document.getElementById('deviceId').value.trim();
  return p ? {applyPersonId: p} : {deviceId: d};
}
function query() {
  var q = ids();
  if (!q.applyPersonId && !q.deviceId) { alert('请输入人员ID或设备ID'); return; }
  records.params = q;
  loadList(records, 1);
}
function toRecords() {
  var q = ids();
  location.href = ctx + '/personplatform/personeditapprove/toApplyRecords.do?' + new URLSearchParams(q);
  return false;
}
</script>
</body></html>
