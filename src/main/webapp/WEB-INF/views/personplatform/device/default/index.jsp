<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>设备申请审批</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>设备申请审批</h3>
<form id="f" onsubmit="reload(); return false;">
  警号 <input name="code"> 姓名 <input name="name">
  申请类型 <select name="applyType" id="applyType"><option value="">全部</option></select>
  申请时间 <input type="date" name="operateDateFrom" value="${fromDate}"> 至 <input type="date" name="operateDateTo" value="${toDate}">
  <button>查询</button>
</form>
<h4>待办</h4>
<button type="button" onclick="openBatch('todo', ctx + '/personplatform/approve/toBatchApp.do')">批量审批</button>
<table id="todo" border="1" cellpadding="4">
  <thead><tr><th></th><th>申请类型</th><th>设备类型</th><th>当前环节</th><th>申请时间</th><th>操作</th></tr></thead><tbody></tbody>
</table>
<h4>已审批</h4>
<table id="done" border="1" cellpadding="4">
  <thead><tr><th>申请类型</th><th>设备类型</th><th>状态</th><th>申请时间</th><th>操作</th></tr></thead><tbody></tbody>
</table>
<script>
var f = document.getElementById('f');
var todo = {url: ctx + '/personplatform/approve/queryTaskTodo.do', table: 'todo', form: f, cols: [
  function (r) { return '<input type="checkbox" value="' + esc(r.id) + '" data-key="' + esc(r.taskdefkey) + '">'; },
  'applyTypeName', 'deviceTypeName', 'taskname', 'createDate',
  function (r) { return '<a href="' + ctx + '/personplatform/approve/toApproveDeviceApply.do?id=' + enc(r.id) + '&taskId=' + enc(r.taskid) + '">审批</a>'; }]};
var done = {url: ctx + '/personplatform/approve/queryTaskRecord.do', table: 'done', form: f, cols: [
  'applyTypeName', 'deviceTypeName', function (r) { return esc(r.taskname || r.stateName); }, 'createDate',
  function (r) { return '<a href="' + ctx + '/personplatform/approve/toApproveDeviceApplyRecord.do?id=' + enc(r.id) + '">查看</a>'; }]};
function reload() { loadList(todo, 1); loadList(done, 1); }
fillSelect('applyType', ctx + '/personplatform/approve/queryApplyType.do?type=PERSON_PLATFORM_APPLY_TYPE');
reload();
</script>
</body></html>
