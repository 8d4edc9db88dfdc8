<%-- Stand-in for the management server's filter pane: the plug-in's filter choices (request attribute FilterJSP, a
     JSP of a plug-in's jsp folder) in a form; the chosen filter (a comma-separated list) goes to AJAX_FILTER_URL as
     tablefilter and its answer is shown below, or, without that URL, to the table component COMPONENT_ID. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Set" %>
<%
    String filterJsp = (String) request.getAttribute("FilterJSP");
    String componentId = (String) request.getAttribute("COMPONENT_ID");
    String ajaxUrl = (String) request.getAttribute("AJAX_FILTER_URL");
    String found = null;
    Set<String> plugins = application.getResourcePaths("/plugins/");
    if (filterJsp != null && plugins != null)
        for (String p : plugins)
            if (application.getResource(p + "jsp/" + filterJsp) != null)
                found = p + "jsp/" + filterJsp;
%>
<form id="filterForm" method="get" action="<%= ajaxUrl != null ? ajaxUrl : request.getContextPath() + "/component" %>"
      onsubmit="return applyFilter(this);">
  <input type="hidden" name="id" value="<%= componentId %>">
  <input type="hidden" name="tablefilter" value="">
  <% if (found != null) { %><jsp:include page="<%= found %>" /><% } %>
  <button type="submit">Filter</button>
</form>
<div id="filterResult"></div>
<script>
function applyFilter(form) {
  var chosen = [];
  var boxes = form.querySelectorAll("input[name='filterChoice']");
  for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) chosen.push(boxes[i].value);
  var search = form.querySelector("input[name='filterSearch']");
  if (search && search.value) chosen.push(search.value);
  form.elements['tablefilter'].value = chosen.join(",");
<% if (ajaxUrl != null) { %>
  fetch(form.action + "?tablefilter=" + encodeURIComponent(form.elements['tablefilter'].value))
    .then(function (r) { return r.text(); })
    .then(function (t) { document.getElementById("filterResult").innerHTML = t; });
  return false;
<% } %>
  return true;
}
</script>
