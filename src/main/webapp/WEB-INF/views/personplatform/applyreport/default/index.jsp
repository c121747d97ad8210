<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>审批报表</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>审批报表</h3>
<form id="f" onsubmit="loadList(list, 1); return false;">
  姓名/警号/身份证 <input name="code">
  申请类型 <select name="applyType" id="applyType"><option value="">全部</option><option value="0-0">个人信息变更</option><option value="0-1">组织机构变更</option></select>
  审批状态 <select name="state"><option value="">全部</option><option value="0">待初审</option><option value="2">待终审</option><option value="1">审批通过</option><option value="3">退回</option></select>
  <br>
  <select name="dateType"><option value="0">申请时间</option><option value="1">初审时间</option><option value="2">终审时间</option></select>
  <input type="date" name="operateDateFrom" id="operateDateFrom" value="${fromDate}"> 至 <input type="date" name="operateDateTo" value="${toDate}">
  所属单位 <select name="depId" id="depId"><option value="">全部</option></select>
  TF卡状态 <select name="tfState" id="tfState"><option value="">全部</option><option value="-1">未申请</option></select>
  USBKey状态 <select name="usbkeyState" id="usbkeyState"><option value="">全部</option><option value="-1">未申请</option></select>
  <button>查询</button>
  <button type="button" onclick="location.href = ctx + '/personplatform/ApplyReportController/exportApplyRecord.do?' + toParams(f)">导出</button>
</form>
<table id="list" border="1" cellpadding="4">
  <thead><tr><th>申请类型</th><th>申请人</th><th>警号</th><th>单位名称</th><th>警种</th><th>身份证号</th><th>审批状态</th>
    <th>申请时间</th><th>初审时间</th><th>终审时间</th><th>TF卡状态</th><th>UsbKey状态</th><th>附件</th></tr></thead><tbody></tbody>
</table>
<script>
var f = document.getElementById('f');
var list = {url: ctx + '/personplatform/ApplyReportController/queryApplyRecord.do', table: 'list', form: f, cols: [
  'typeName', 'name', 'code', 'depName', 'police', 'identifier', 'taskname', 'applyDate', 'approveFirstDate', 'approveSecondDate',
  'tfStatus', 'usbkeyStatus',
  function (r) { return '<a href="' + ctx + '/personplatform/ApplyReportController/downloadFileAllZip.do?applyId=' + enc(r.id) + '">下载</a>'; }]};
fillSelect('applyType', ctx + '/personplatform/approve/queryApplyType.do?type=PERSON_PLATFORM_APPLY_TYPE', '1-');
fillSelect('tfState', ctx + '/personplatform/approve/queryApplyType.do?type=2001');
fillSelect('usbkeyState', ctx + '/personplatform/approve/queryApplyType.do?type=2001');
fillDeps('depId', ctx);
if (document.getElementById('operateDateFrom').value) {
  loadList(list, 1);
} else {
  post(ctx + '/personplatform/ApplyReportController/queryApplyRecordToDate.do', toParams(f), function (d) {
    if (d && d.fromDate) document.getElementById('operateDateFrom').value = d.fromDate;
    loadList(list, 1);
  });
}
</script>
</body></html>
