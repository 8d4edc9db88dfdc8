<%@ page contentType="text/html;charset=UTF-8" import="vrts.ob.web.core.Environment,vrts.cm.beoperations.util.I18NUtils" %>
<%!
    static String h(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
%>
<%
    Environment env = (Environment) session.getAttribute("Environment");
    java.util.Locale locale = env.getCurrentLocaleID();
    String id = request.getParameter("id");
    boolean modify = id != null && id.length() > 0;
%>
<table>
<tr><td><%= I18NUtils.getLocalizedString("VCENTER_DISPLAY_NAME", locale) %></td>
    <td><input type="text" name="id" value="<%= h(id) %>" <%= modify ? "readonly" : "" %>></td></tr>
<tr><td><%= I18NUtils.getLocalizedString("VCENTER_IPADDRESS", locale) %></td>
    <td><input type="text" name="address" value="<%= h(request.getParameter("address")) %>"></td></tr>
<tr><td><%= I18NUtils.getLocalizedString("VCENTER_USER", locale) %></td>
    <td><input type="text" name="vcuser" value="<%= h(request.getParameter("user")) %>"></td></tr>
<tr><td>Password</td>
    <td><input type="password" name="vcpassword" value="<%= h(request.getParameter("password")) %>"></td></tr>
</table>
<script>
function processOK() {
    var f = document.forms['dialogForm'];
    var b = document.createElement('input');
    b.type = 'hidden'; b.name = 'button'; b.value = '3';
    f.appendChild(b);
    f.submit();
}
</script>
