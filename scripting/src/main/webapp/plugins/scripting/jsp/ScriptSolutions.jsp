<%-- The script solutions as cards by category (or one solution's card when ObjectName is given). --%>
<%@ page contentType="text/html;charset=UTF-8" import="vrts.cm.scripting.util.ScriptingBean,vrts.ob.web.core.Environment" %>
<%
    Environment env = (Environment) request.getAttribute("env");
    String filter = request.getParameter("tablefilter");
    if (filter != null && filter.trim().length() == 0)
        filter = null;
%>
<div id="scriptSolutions"><%= ScriptingBean.getScriptSolutionsView(env, request, filter) %></div>
