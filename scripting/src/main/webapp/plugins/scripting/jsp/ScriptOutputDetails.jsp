<%-- One result's output: the results of the instance resultID (each host's output, errors and exit code). --%>
<%@ page contentType="text/html;charset=UTF-8"
    import="java.sql.PreparedStatement,java.sql.ResultSet,vrts.db.pool.dom.DBManager,vrts.cm.scripting.query.ScriptingQueries,
            vrts.cm.scripting.table.bean.ScriptResult,vrts.cm.scripting.table.metadata.ScriptResultMeta" %>
<%!
    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
%>
<%
    PreparedStatement ps = DBManager.getInstance().prepareStatement("ccsfdb", ScriptingQueries.getScriptResults(null,
            ScriptResultMeta.INSTANCE_ID_FIELD.getColumnName() + " = ?", null));
    ps.setString(1, request.getParameter("resultID"));
    ResultSet rs = ps.executeQuery();
    while (rs.next()) {
        ScriptResult r = new ScriptResult(rs, null);
%>
<h3><%= esc(r.getHostName()) %> (<%= esc(r.getExitCode()) %>)</h3>
<pre><%= esc(r.getStandardOutput()) %></pre>
<pre><%= esc(r.getStandardError()) %></pre>
<%
    }
    ps.close();
%>
