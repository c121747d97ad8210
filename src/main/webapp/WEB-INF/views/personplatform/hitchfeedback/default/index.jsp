<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>故障反馈</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>故障反馈</h3>
<form id="f" onsubmit="loadList(list, 1); return false;">
  警号 <input name="code"> 姓名 <input name="name">
  反馈时间 <input type="date" name="startDate" value="${fromDate}"> 至 <input type="date" name="endDate" value="${toDate}">
  <button>查询</button>
</form>
<table id="list" border="1" cellpadding="4">
  <thead><tr><th>警号</th><th>姓名</th><th>单位</th><th>类型</th><th>状态</th><th>反馈时间</th><th>操作</th></tr></thead><tbody></tbody>
</table>
<script>
var list = {url: ctx + '/personplatform/HitchFeedbackController/queryHitchFeedback.do', table: 'list', form: document.getElementById('f'), cols: [
  'personCode', 'personName', 'depName', 'typeName', 'stateName', 'createDate',
  function (r) { return '<a href="' + ctx + '/personplatform/HitchFeedbackController/toHitchFeedbackInfo.do?id=' + enc(r.id) + '">查看/回复</a>'; }]};
loadList(list, 1);
</script>
</body></html>
