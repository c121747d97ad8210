<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>故障反馈详情</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>故障反馈详情</h3>
<table border="1" cellpadding="4">
  <tr><th>反馈人</th><td><c:out value="${feedback.personName}"/>（<c:out value="${feedback.personCode}"/>）</td><th>单位</th><td><c:out value="${feedback.depName}"/></td></tr>
  <tr><th>类型</th><td>${feedback.typeName}</td><th>状态</th><td>${feedback.stateName}</td></tr>
  <tr><th>反馈时间</th><td colspan="3"><fmt:formatDate value="${feedback.createDate}" pattern="yyyy-MM-dd HH:mm:ss"/></td></tr>
  <tr><th>内容</th><td colspan="3"><c:out value="${feedback.content}"/></td></tr>
</table>
<h4>回复</h4>
<table id="replys" border="1" cellpadding="4">
  <thead><tr><th>回复人</th><th>警号</th><th>单位</th><th>内容</th><th>回复时间</th></tr></thead><tbody></tbody>
</table>
<p><textarea id="content" rows="3" cols="60"></textarea><br><button type="button" onclick="reply()">回复</button>
  <a href="javascript:history.back()">返回</a></p>
<script>
var replys = ${empty replys ? '[]' : replys};
function row(r, answer) {
  return '<tr><td>' + (answer ? '└ ' : '') + esc(r.personName) + '</td><td>' + esc(r.personCode) + '</td><td>' + esc(r.depName) + '</td><td>'
    + esc(r.content) + '</td><td>' + esc(r.createDate) + '</td></tr>';
}
document.querySelector('#replys tbody').innerHTML = replys.map(function (r) {
  return row(r) + (r.replys || []).map(function (a) { return row(a, true); }).join('');
}).join('');
function reply() {
  var content = document.getElementById('content').value;
  if (!content.trim()) { alert('请输入回复内容'); return; }
  post(ctx + '/personplatform/HitchFeedbackController/savehitchReply.do', toParams(null, {hitchId: '${feedback.id}', content: content}), function (d) {
    alert(d ? d.rtnMsg : '操作失败');
    if (d && d.rtnCode === '0') location.reload();
  });
}
</script>
</body></html>
