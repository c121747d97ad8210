/* Shared by the module's JSP views: fills tables from the JSON list handlers with paging,
   posts form-encoded requests, fills selects and draws a review page's workflow buttons. */

function esc(v) {
    return v == null ? '' : String(v).replace(/[&<>"']/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; });
}

function enc(v) {
    return encodeURIComponent(v == null ? '' : v);
}

function toParams(form, extra) {
    var p = new URLSearchParams(form ? new FormData(form) : undefined);
    for (var k in extra || {}) {
        p.set(k, extra[k] == null ? '' : extra[k]);
    }
    return p;
}

/* POSTs params form-encoded (GET when params is null); done gets the parsed JSON, or null when the
   answer is not JSON. */
function post(url, params, done) {
    fetch(url, params ? {method: 'POST', credentials: 'same-origin', body: params} : {credentials: 'same-origin'})
        .then(function (r) { return r.text(); })
        .then(function (t) {
            var d = null;
            try { d = JSON.parse(t); } catch (e) { d = null; }
            done(d);
        }, function () { done(null); });
}

/* o: {url, table (id of a table with a tbody), cols (field names, or functions of the row that
   return HTML), form, params (extra fields), rows (page size)}; page defaults to o's current one. */
function loadList(o, page) {
    o.page = page || o.page || 1;
    var rows = o.rows || 20;
    var p = toParams(o.form, o.params);
    p.set('page', o.page);
    p.set('rows', rows);
    post(o.url, p, show);
    function show(d) {
        var table = document.getElementById(o.table);
        var body = table.tBodies[0];
        if (d && !d.rows && d.data) d = d.data;
        if (!d || !d.rows) {
            body.innerHTML = '<tr><td colspan="' + o.cols.length + '">' + esc(d && d.message ? d.message : '查询失败') + '</td></tr>';
            return;
        }
        var html = '';
        d.rows.forEach(function (r) {
            html += '<tr>';
            o.cols.forEach(function (c) {
                html += '<td>' + (typeof c === 'function' ? c(r) : esc(r[c])) + '</td>';
            });
            html += '</tr>';
        });
        body.innerHTML = html || '<tr><td colspan="' + o.cols.length + '">无数据</td></tr>';
        var pager = document.getElementById(o.table + 'Pager');
        if (!pager) {
            pager = document.createElement('div');
            pager.id = o.table + 'Pager';
            table.parentNode.insertBefore(pager, table.nextSibling);
        }
        var total = Number(d.total) || d.rows.length;
        var pages = Math.max(1, Math.ceil(total / rows));
        pager.textContent = '共 ' + total + ' 条，第 ' + o.page + '/' + pages + ' 页 ';
        if (o.page > 1) pager.appendChild(pageButton('上一页', o.page - 1));
        if (o.page < pages) pager.appendChild(pageButton('下一页', o.page + 1));
    }
    function pageButton(text, to) {
        var b = document.createElement('button');
        b.type = 'button';
        b.textContent = text;
        b.onclick = function () { loadList(o, to); };
        return b;
    }
}

function checkedBoxes(table) {
    return Array.prototype.slice.call(document.querySelectorAll('#' + table + ' tbody input[type=checkbox]:checked'));
}

/* Opens a batch review page for the checked todo rows, which must all stand at one task. */
function openBatch(table, url) {
    var boxes = checkedBoxes(table);
    if (!boxes.length) { alert('请选择要审批的记录'); return; }
    var key = boxes[0].getAttribute('data-key');
    var ids = [];
    for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].getAttribute('data-key') !== key) { alert('请选择处于同一审批环节的记录'); return; }
        ids.push(boxes[i].value);
    }
    location.href = url + '?ids=' + enc(ids.join(',')) + '&taskdefkey=' + enc(key);
}

/* Adds one option per {code, name} entry of a JSON array; value is prefix + code. */
function fillSelect(id, url, prefix) {
    post(url, null, function (list) {
        var sel = document.getElementById(id);
        (list || []).forEach(function (e) { sel.add(new Option(e.name, (prefix || '') + e.code)); });
    });
}

/* Fills a select with the signed-in reviewer's department tree. */
function fillDeps(id, ctx) {
    post(ctx + '/common/CommonTreeController/getDepJsonMulti.do', null, function (tree) {
        var sel = document.getElementById(id);
        (function add(nodes, indent) {
            (nodes || []).forEach(function (n) {
                sel.add(new Option(indent + n.text, n.id));
                add(n.children, indent + '\u00a0\u00a0');
            });
        })(tree, '');
    });
}

function goBack() {
    if (document.referrer) location.href = document.referrer; else history.back();
}

var WF_FIELDS = ['btnName', 'btnId', 'taskType', 'taskName', 'taskGroupCode', 'taskAssignee',
    'conditionText', 'flowCondition', 'taskUserHistoryTaskId'];

/* One button per workflow path; a click posts that path with the opinion and applyId to completeUrl. */
function wfButtons(btnsUrl, box, completeUrl, applyId) {
    post(btnsUrl, null, function (btns) {
        var el = document.getElementById(box);
        if (!btns || !btns.length) { el.textContent = '没有可用的审批操作'; return; }
        btns.forEach(function (b) {
            var btn = document.createElement('button');
            btn.type = 'button';
            btn.textContent = b.btnName;
            btn.onclick = function () {
                var p = toParams(null, {opinion: document.getElementById('opinion').value, applyId: applyId});
                WF_FIELDS.forEach(function (f) { p.set(f, b[f] == null ? '' : b[f]); });
                btn.disabled = true;
                post(completeUrl, p, function (d) {
                    alert(d ? d.rtnMsg : '操作失败');
                    if (d && d.rtnCode === '0') goBack(); else btn.disabled = false;
                });
            };
            el.appendChild(btn);
        });
    });
}
