<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>申请记录</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>申请记录</h3>
<form id="f" onsubmit="reload(); return false;">
  人员ID <input name="applyPersonId" value="<c:out value="${applyPersonId}"/>">
  申请时间 <input type="date" name="startDate" value="${fromDate}"> 至 <input type="date" name="endDate" value="${toDate}">
  <button>查询</button>
</form>
<h4>设备申请</h4>
<table id="device" border="1" cellpadding="4">
  <thead><tr><th>申请类型</th><th>设备类型</th><th>状态</th><th>申请时间</th><th>初审时间</th><th>终审时间</th><th>审批意见</th></tr></thead><tbody></tbody>
</table>
<h4>个人信息变更</h4>
<table id="edit" border="1" cellpadding="4">
  <thead><tr><th>姓名</th><th>警号</th><th>身份证号</th><th>手机</th><th>状态</th><th>申请时间</th><th>审批意见</th></tr></thead><tbody></tbody>
</table>
<h4>组织机构变更</h4>
<table id="dep" border="1" cellpadding="4">
  <thead><tr><th>原单位</th><th>拟调入单位</th><th>设备随人流出</th><th>状态</th><th>申请时间</th><th>审批意见</th></tr></thead><tbody></tbody>
</table>
<h4>用户间转移</h4>
<table id="transfer" border="1" cellpadding="4">
  <thead><tr><th>申请类型</th><th>退回设备</th><th>状态</th><th>申请时间</th><th>审批意见</th></tr></thead><tbody></tbody>
</table>
<h4>设备挂失</h4>
<table id="lost" border="1" cellpadding="4">
  <thead><tr><th>申请类型</th><th>状态</th><th>申请时间</th><th>审批意见</th></tr></thead><tbody></tbody>
</table>
<h4>设备注销记录</h4>
<table id="deviceRecord" border="1" cellpadding="4">
  <thead><tr><th>载体类型</th><th>申请时间</th><th>写卡时间</th><th>暂停时间</th><th>注销时间</th><th>注销原因</th><th>注销人</th></tr></thead><tbody></tbody>
</table>
<script>
var f = document.getElementById('f'), u = ctx + '/personplatform/applyRecord/';
function state(r) { return esc(r.taskname || r.stateName); }
var lists = [
  {url: u + 'queryDeviceApplyRecord.do', table: 'device',
    cols: ['applyTypeName', 'deviceTypeName', state, 'createDate', 'approveFirstDate', 'approveSecondDate', 'approveOpinion']},
  {url: u + 'queryPersonEditApplyRecord.do', table: 'edit', params: {applyType: '0'},
    cols: ['name', 'code', 'identifier', 'mobile', state, 'createDate', 'approveOpinion']},
  {url: u + 'queryPersonEditApplyRecord.do', table: 'dep', params: {applyType: '1'},
    cols: ['applyPersonDepName', 'applyAppointDepName', function (r) { return r.deviceOut == '1' ? '是' : '否'; }, state, 'createDate', 'approveOpinion']},
  {url: u + 'queryTransferRecord.do', table: 'transfer', cols: ['applyTypeName', 'returnDevice', state, 'createDate', 'approveOpinion']},
  {url: u + 'queryLostRecord.do', table: 'lost', cols: ['applyTypeName', state, 'createDate', 'approveOpinion']},
  {url: u + 'queryDeviceRecord.do', table: 'deviceRecord', params: {state: '11'},
    cols: ['type', 'applyDate', 'writeCardDate', 'pauseDate', 'revocationDate', 'revokeCardReason', 'revokeCardPerson']}];
lists.forEach(function (o) { o.form = f; });
function reload() { lists.forEach(function (o) { loadList(o, 1); }); }
reload();
</script>
</body></html>
