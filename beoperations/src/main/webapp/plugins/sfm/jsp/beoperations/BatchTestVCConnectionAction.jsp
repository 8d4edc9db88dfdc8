<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,vrts.cm.beoperations.util.BEVMUtils,vrts.cm.beoperations.util.VCenter,vrts.cm.beoperations.util.VCenterConnectionException,vrts.cm.beoperations.util.VMWareVCService" %>
<%!
    static String h(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%>
<%
    java.util.Locale locale = ((vrts.ob.web.core.Environment) session.getAttribute("Environment")).getCurrentLocaleID();
    Map<String, VCenter> vcMap = BEVMUtils.populateVCenterMap();
    String vcidstr = request.getParameter("vcidstr");
%>
<table border="1">
<tr><th>vCenter</th><th>Address</th><th>Result</th></tr>
<%
    for (String vcId : (vcidstr == null ? "" : vcidstr).split(",")) {
        if (vcId.length() == 0)
            continue;
        VCenter vc = vcMap.get(vcId);
        String result;
        if (vc == null) {
            result = "Not configured";
        } else {
            try {
                VMWareVCService service = vc.getVmWareVCService();
                service.logout();
                result = "Connected";
            } catch (VCenterConnectionException e) {
                result = "Failed: " + e.getMessage(locale);
            }
        }
%>
<tr><td><%= h(vcId) %></td><td><%= vc == null ? "" : h(vc.getIpAddress()) %></td><td class="vcresult"><%= h(result) %></td></tr>
<%
    }
%>
</table>
