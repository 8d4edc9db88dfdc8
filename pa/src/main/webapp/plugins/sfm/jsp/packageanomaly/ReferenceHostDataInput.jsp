<%-- View of PackageAnomalyDialog: the report's conditions (ReferenceHostDataProvider.CONDITION_*). The dialog's OK
     calls showReport(), which posts them to ReferenceHostReport.jsp and shows its report below the fields. --%>
<%@ page contentType="text/html; charset=UTF-8" import="vrts.cm.pa.data.provider.ReferenceHostDataProvider,vrts.cm.pa.operation.PackageAnomalyDialog" %>
<%!
    static String h(Object o) {
        return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%>
<%
    PackageAnomalyDialog dialog = (PackageAnomalyDialog) request.getAttribute("dialog");
    String refHost = dialog == null ? null : dialog.getSelectedObject()[2];
    java.util.List<String> bes = new ReferenceHostDataProvider().getBEs();
%>
<table>
<tr><td><label for="paHost">Reference host</label></td>
<td><input type="text" id="paHost" name="<%= ReferenceHostDataProvider.CONDITION_HOST %>" value="<%= h(refHost) %>"></td></tr>
<tr><td><label for="paPlatform">Platform</label></td>
<td><input type="text" id="paPlatform" name="<%= ReferenceHostDataProvider.CONDITION_PLATFORM %>" value=""></td></tr>
<tr><td><label for="paBE">Business entity</label></td>
<td><select id="paBE" name="<%= ReferenceHostDataProvider.CONDITION_BE %>"><option value="">(any)</option>
<% if (bes != null) for (String be : bes) { %><option value="<%= h(be) %>"><%= h(be) %></option><% } %></select></td></tr>
<tr><td><label for="paGroupBy">Grouping</label></td>
<td><select id="paGroupBy" name="<%= ReferenceHostDataProvider.CONDITION_GROUPBY %>">
<option value="0">None</option><option value="<%= ReferenceHostDataProvider.GRP_BY_CLUSTER %>">Cluster</option></select></td></tr>
</table>
<div id="paReport"></div>
<script type="text/javascript">
function showReport() {
    var body = [];
    var ids = ["paHost", "paPlatform", "paBE", "paGroupBy"];
    for (var i = 0; i < ids.length; i++) {
        var f = document.getElementById(ids[i]);
        body.push(encodeURIComponent(f.name) + "=" + encodeURIComponent(f.value));
    }
    var xhr = new XMLHttpRequest();
    xhr.open("POST", "<%= request.getContextPath() %>/plugins/sfm/jsp/packageanomaly/ReferenceHostReport.jsp");
    xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
    xhr.onload = function () { document.getElementById("paReport").innerHTML = xhr.responseText; };
    xhr.send(body.join("&"));
}
</script>
