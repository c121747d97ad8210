<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>申请记录</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>申请记录</h3>
<%@ include file="records.jspf" %>
<p><a href="javascript:history.back()">返回</a></p>
<script>
records.params = '${applyPersonId}' ? {applyPersonId: '${applyPersonId}'} : {deviceId: '${deviceId}'};
loadList(records, 1);
</script>
</body></html>
