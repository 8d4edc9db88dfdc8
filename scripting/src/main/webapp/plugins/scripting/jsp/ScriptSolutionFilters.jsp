<%-- The script solutions' filter choices: a check box per category and the search field. --%>
<%@ page contentType="text/html;charset=UTF-8"
    import="vrts.cm.data.filter.Filter,vrts.cm.scripting.table.filter.ScriptSolutionFilter,vrts.ob.web.core.Environment" %>
<%
    Environment env = (Environment) request.getAttribute("env");
    ScriptSolutionFilter filter = ScriptSolutionFilter.getInstance();
    for (Filter f : filter.getCheckBoxFiltersForCategory(env.getCurrentLocaleID())) {
%>
  <label><input type="checkbox" name="filterChoice" value="<%= f.getValue() %>"> <%= f.getLabel() %></label><br>
<% } %>
  <label><%= filter.getSearchFieldTooltip(env.getCurrentLocaleID()) %>: <input type="text" name="filterSearch"></label><br>
