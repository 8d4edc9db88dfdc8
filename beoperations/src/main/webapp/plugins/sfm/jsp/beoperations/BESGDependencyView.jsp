<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,vrts.ob.web.core.Environment,vrts.cm.beoperations.dependencyview.BEStartOrderXMLGraph" %>
<%
    Environment env = (Environment) session.getAttribute("Environment");
    Map ctx = (Map) request.getAttribute("contextInfoMap");
    String beId = (String) ctx.get("ContextInfo");
    String beName = (String) ctx.get("ObjectName");
    String xml = new BEStartOrderXMLGraph(beId, beName, env.getCurrentLocaleID(), request, env)
            .getXML((String) request.getAttribute("COMPONENT_ID"));
%>
<pre class="graph"><%= xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") %></pre>
