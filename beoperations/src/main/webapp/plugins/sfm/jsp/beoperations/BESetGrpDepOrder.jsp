<%@ page contentType="text/html;charset=UTF-8" %>
<%-- Start order of the business entity: one row per parent group, a box per child group it waits for. --%>
<input type="hidden" name="START_ORDER_SEL" value="">
<input type="hidden" name="CLEAR_START_ORDER" value="">
<p><label><input type="checkbox" id="clearOrder" <%= "checked".equals(request.getParameter("clearOrder")) ? "checked" : "" %>>
Clear the start order</label></p>
<table id="sgOrderTable" border="1"></table>
<script>
var sgData = { <%= request.getParameter("SGData") %> };
(function () {
    var table = document.getElementById('sgOrderTable');
    var head = '<tr><th>Parent \\ child</th>';
    for (var j = 0; j < sgData.data.length; j++)
        head += '<th>' + sgData.data[j].sg + '</th>';
    table.innerHTML = head + '</tr>';
    for (var i = 0; i < sgData.data.length; i++) {
        var p = sgData.data[i];
        var row = '<tr><td>' + p.display + ' (' + p.clus + ')</td>';
        for (var k = 0; k < sgData.data.length; k++) {
            var c = sgData.data[k], type = null;
            for (var m = 0; m < p.children.length; m++)
                if (p.children[m].id == c.id) type = p.children[m].type;
            if (c.id == p.id)
                row += '<td></td>';
            else if (type != null && type != 'BE_BASIC')
                row += '<td><input type="checkbox" checked disabled title="' + type + '"></td>';
            else
                row += '<td><input type="checkbox" class="beorder" data-parent="' + p.id + '" data-child="' + c.id + '"'
                    + (type == 'BE_BASIC' ? ' checked' : '') + '></td>';
        }
        table.innerHTML += row + '</tr>';
    }
})();
function processFinish() {
    var f = document.forms['wizardForm'], order = {}, parts = [];
    var boxes = document.getElementsByClassName('beorder');
    for (var i = 0; i < boxes.length; i++) {
        if (!boxes[i].checked) continue;
        var p = boxes[i].getAttribute('data-parent');
        (order[p] = order[p] || []).push(boxes[i].getAttribute('data-child'));
    }
    for (var p in order) parts.push(p + '=' + order[p].join(' '));
    f.START_ORDER_SEL.value = parts.join('|');
    f.CLEAR_START_ORDER.value = document.getElementById('clearOrder').checked ? 'true' : 'false';
    return true;
}
document.forms['wizardForm'].addEventListener('submit', processFinish);
</script>
