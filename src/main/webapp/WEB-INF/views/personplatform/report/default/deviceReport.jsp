<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>终端统计</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>终端统计</h3>
<form id="f" onsubmit="loadList(list, 1); return false;">
  单位名称 <input name="name">
  所属单位 <select name="depId" id="depId"><option value="">全部</option></select>
  排序 <select name="sort"><option value="">单位名称</option><option value="tfcount">TF卡数量</option><option value="usbcount">USBKey数量</option>
    <option value="ylCount">游离终端数量</option><option value="safeCardCount">内置安全卡数量</option></select>
  <select name="order"><option value="asc">升序</option><option value="desc">降序</option></select>
  <button>查询</button> <button type="button" onclick="exportXls()">导出（可勾选单位）</button>
</form>
<table id="list" border="1" cellpadding="4">
  <thead><tr><th></th><th>单位名称</th><th>TF卡数量</th><th>USBKey数量</th><th>游离终端数量</th><th>内置安全卡数量</th></tr></thead><tbody></tbody>
</table>
<script>
var f = document.getElementById('f');
var list = {url: ctx + '/personplatform/DeviceReportController/reportDepDevice.do', table: 'list', form: f, cols: [
  function (r) { return '<input type="checkbox" value="' + esc(r.depId) + '">'; },
  'depName', 'tfCount', 'usbCount', 'ylCount', 'safeCardCount']};
function exportXls() {
  var ids = checkedBoxes('list').map(function (b) { return b.value; }).join(',');
  location.href = ctx + '/personplatform/DeviceReportController/expReportDepDevice.do?' + toParams(f, ids ? {checkedIds: ids} : {});
}
fillDeps('depId', ctx);
loadList(list, 1);
</script>
</body></html>
