<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>组织机构变更记录</title>
<%@ include file="/WEB-INF/views/common/head.jspf" %>
</head><body>
<h3>组织机构变更记录</h3>
<%@ include file="/WEB-INF/views/personplatform/personedit/default/apply.jspf" %>
<p>设备随人流出：${apply.deviceOut == '1' ? '是' : '否'}</p>
<p><a href="javascript:history.back()">返回</a></p>
</body></html>
