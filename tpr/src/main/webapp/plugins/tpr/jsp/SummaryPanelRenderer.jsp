<%-- Summary panel of a reclamation (TPR_RECLAMATION_SUMMARY): its icon, name and properties. --%>
<%@ page import="java.util.List, java.util.Map, vrts.cm.tpr.data.bean.TPRSummaryPanelBean, vrts.ob.ci.dom.Property" %>
<%
    TPRSummaryPanelBean bean = new TPRSummaryPanelBean();
    bean.setContextInfoMap((Map) request.getAttribute("contextInfoMap"));
    Map data = bean.getSummaryData("TPR_RECLAMATION_SUMMARY", request);
    Object name = data.get(TPRSummaryPanelBean.SUMMARY_OBJECT_NAME);
%>
<table class="summary">
<tr><td><img src="<%= data.get(TPRSummaryPanelBean.SUMMARY_ICON) %>" alt=""></td>
    <td><b><%= name == null ? "" : name %></b></td></tr>
<% for (Object o : (List) data.get(TPRSummaryPanelBean.SUMMARY_PROPS)) { Property p = (Property) o; %>
<tr><td><%= p.getLabel() %></td><td><%= p.getValue() %></td></tr>
<% } %>
</table>
