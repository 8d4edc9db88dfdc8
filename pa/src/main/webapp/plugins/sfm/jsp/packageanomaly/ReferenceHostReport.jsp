<%-- Package anomaly report: the conditions posted by ReferenceHostDataInput.jsp (showReport) as request
     parameters go to ReferenceHostDataProvider.getJSON; its matrix and anomaly list are shown as plain tables. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.io.StringWriter,java.util.*,org.json.*,vrts.cm.pa.data.provider.ReferenceHostDataProvider" %>
<%!
    static String h(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%>
<%
    request.setCharacterEncoding("UTF-8");
    // Blank fields mean "no such condition".
    Map<String, String[]> conditions = new HashMap<String, String[]>();
    for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet())
        if (e.getValue().length > 0 && e.getValue()[0].trim().length() > 0)
            conditions.put(e.getKey(), e.getValue());
    if (!conditions.containsKey(ReferenceHostDataProvider.CONDITION_GROUPBY))
        conditions.put(ReferenceHostDataProvider.CONDITION_GROUPBY, new String[] {"0"});
    StringWriter json = new StringWriter();
    new ReferenceHostDataProvider().getJSON(json, conditions);
    JSONObject rs = new JSONObject(json.toString()).getJSONObject("resultSet");
    JSONArray columns = rs.getJSONArray("columnList");
    JSONArray results = rs.getJSONArray("results");
    JSONArray anomalies = rs.getJSONArray("anomalies");
    String[] states = {"missing", "installed", "other version"};
%>
<h3>Packages of the reference host on each host</h3>
<table id="paMatrix" border="1" cellspacing="0" cellpadding="3">
<tr><th>Package</th><% for (int i = 1; i < columns.length(); i++) { JSONObject c = columns.getJSONObject(i); %>
<th title="<%= h(c.getString("key")) %>"><%= h(c.getString("label")) %><% if (!"null".equals(c.getString("clusName"))) { %><br>(<%= h(c.getString("clusName")) %>)<% } %></th><% } %></tr>
<% for (int r = 0; r < results.length(); r++) { JSONObject row = results.getJSONObject(r); %>
<tr><th align="left"><%= h(row.getString("patch")) %></th><% for (int i = 1; i < columns.length(); i++) {
    JSONObject cell = row.getJSONObject(columns.getJSONObject(i).getString("key"));
    int s = Integer.parseInt(cell.getString("status")); %>
<td class="pa-status-<%= s %>"><%= states[s] %><% if (s == 2) { %> (<%= h(cell.getString("version")) %>)<% } %></td><% } %></tr>
<% } %>
</table>
<h3>Anomalies</h3>
<% if (anomalies.length() == 0) { %><p id="paNoAnomaly">No anomalies (anomalies are found within clusters: group by cluster).</p><% } else { %>
<table id="paAnomalies" border="1" cellspacing="0" cellpadding="3">
<tr><th>System</th><th>Package</th><th>Cluster</th><th>Action</th></tr>
<% for (int a = 0; a < anomalies.length(); a++) { JSONObject an = anomalies.getJSONObject(a); %>
<tr><td><%= h(an.getString("System")) %></td><td><%= h(an.getString("packageName")) %></td><td><%= h(an.getString("clusterName")) %></td><td><%= h(an.getString("status")) %></td></tr>
<% } %>
</table>
<% } %>
