<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>人员变更审批</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>人员变更审批</h3>
<form id="f" onsubmit="reload(); return false;">
  警号 <input name="code"> 姓名 <input name="name">
  申请类型 <select name="applyType"><option value="">全部</option><option value="0">个人信息变更</option><option value="1">组织机构变更</option></select>
  申请时间 <input type="date" name="operateDateFrom" value="${fromDate}"> 至 <input type="date" name="operateDateTo" value="${toDate}">
  <button>查询</button>
</form>
<h4>待办</h4>
<button type="button" onclick="openBatch('todo', ctx + '/personplatform/personeditapprove/toBatchApp.do')">批量审批</button>
<table id="todo" border="1" cellpadding="4">
  <thead><tr><th></th><th>申请类型</th><th>姓名</th><th>警号</th><th>原单位</th><th>新单位</th><th>当前环节</th><th>申请时间</th><th>操作</th></tr></thead><tbody></tbody>
</table>
<h4>已审批</h4>
<table id="done" border="1" cellpadding="4">
  <thead><tr><th>申请类型</th><th>姓名</th><th>警号</th><th>状态</th><th>申请时间</th><th>操作</th></tr></thead><tbody></tbody>
</table>
<script>
var f = document.getElementById('f');
function typeName(r) { return r.type == '1' ? '组织机构变更' : '个人信息变更'; }
// an apply that changes neither name nor code shows the officer's current ones
function nameOf(r) { return esc(r.name || r.nameSource); }
function codeOf(r) { return esc(r.code || r.codeSource); }
function histLink(r) {
  return ' <a href="' + ctx + '/personplatform/personeditapprove/toApplyRecord.do?applyPersonId=' + enc(r.personId) + '">单位变更记录</a>';
}
var todo = {url: ctx + '/personplatform/personeditapprove/queryTaskTodo.do', table: 'todo', form: f, cols: [
  function (r) { return '<input type="checkbox" value="' + esc(r.id) + '" data-key="' + esc(r.taskdefkey) + '">'; },
  typeName, nameOf, codeOf, 'applyPersonDepName', 'applyAppointDepName', 'taskname', 'createDate',
  function (r) {
    var page = r.type == '1' ? 'toApprovePersonDepApply.do' : 'toApprovePersonEditApply.do';
    return '<a href="' + ctx + '/personplatform/personeditapprove/' + page + '?id=' + enc(r.id) + '&taskId=' + enc(r.taskid) + '">审批</a>' + histLink(r);
  }]};
var done = {url: ctx + '/personplatform/personeditapprove/queryRecord.do', table: 'done', form: f, cols: [
  typeName, nameOf, codeOf, function (r) { return esc(r.taskname || r.stateName); }, 'createDate',
  function (r) {
    var page = r.type == '1' ? 'toApprovePersonDepApplyRecode.do' : 'toApprovePersonEditApplyRecord.do';
    return '<a href="' + ctx + '/personplatform/personeditapprove/' + page + '?id=' + enc(r.id) + '">查看</a>' + histLink(r);
  }]};
function reload() { loadList(todo, 1); loadList(done, 1); }
reload();
</script>
</body></html>
