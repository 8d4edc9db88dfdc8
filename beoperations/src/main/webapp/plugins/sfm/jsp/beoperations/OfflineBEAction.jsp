<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,java.util.Locale,vrts.ob.web.core.Environment,vrts.cm.beoperations.data.provider.BEClusOrderDataImpl,vrts.cm.beoperations.data.provider.BEOperationStatistics,vrts.cm.beoperations.data.provider.BEOperationStatus" %>
<%-- Stop a business entity: the checks (any error holds the stop back), the warnings, and the progress of a
     running operation with its abort. --%>
<%
    Environment env = (Environment) session.getAttribute("Environment");
    Locale locale = env.getCurrentLocaleID();
    String beId = request.getParameter("beid");
    String beName = String.valueOf(request.getParameter("bename"));
    BEClusOrderDataImpl be = new BEClusOrderDataImpl(env);
    BEOperationStatistics stats = BEOperationStatistics.getInstance();
    if ("true".equals(request.getParameter("abort")))
        be.abortOperation(beId);
    List<String> errors = be.getErrorsForBEOffline(beId);
    List<String> warnings = errors.isEmpty() ? be.getWarningsForBEOffline(beId) : new java.util.ArrayList<String>();
    List<BEOperationStatus> messages = stats.getMessages(beId);
%>
<p>Business entity <b><%= beName.replace("&", "&amp;").replace("<", "&lt;") %></b></p>
<input type="hidden" name="proceed" value="<%= errors.isEmpty() %>">
<% for (String e : errors) { %><div class="error" style="color: red"><%= e %></div><% } %>
<% for (String w : warnings) { %><div class="warning"><%= w %></div><% } %>
<% if (stats.getBEState(beId) != null) { %>
<p>Last operation: <span class="state"><%= stats.getBEState(beId) %></span><% if (stats.getOnlinePercent(beId) >= 0) { %>, groups online: <%= stats.getOnlinePercent(beId) %>%<% } %>
<a href="action">Refresh</a>
<% if (stats.isBEStarting(beId) || stats.isBEStopping(beId)) { %> <a href="action?abort=true">Abort</a><% } %></p>
<% } %>
<% if (messages != null) { for (BEOperationStatus m : messages) { %><div class="status"><%= m.getMessage(locale) %></div><% } } %>
