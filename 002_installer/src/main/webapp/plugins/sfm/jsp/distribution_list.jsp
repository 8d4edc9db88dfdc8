<%-- SelectDistributionPage's view: the distributions of the store (DistributionDataProvider), one chosen as packages_sel.
The add-ons by default; the system patches with the request parameter type=System. --%><%@
page import="java.util.*, vrts.cm.installer.dataprovider.DistributionDataProvider, vrts.cm.utils.I18NUtils,
vrts.ob.web.core.Environment" %><%
Environment env = (Environment) session.getAttribute("Environment");
boolean addOns = !"System".equals(request.getParameter("type"));
if (addOns)
    request.setAttribute(DistributionDataProvider.ADD_ON_STORE_REQ_PARM, "yes");
String[] keys = addOns
        ? new String[] {"ADDON_NAME", "VERSION", "DESCRIPTION", "DEPLOYABLE_PLATFORM", "CONTENT_TYPE", "INSTALLON", "AVAILABLE_NOT_INSTALL", "ADDON_STATUS"}
        : new String[] {"NAME", "VERSION", "DESCRIPTION", "DEPLOYABLE_PLATFORM", "TYPE", "INSTALLON", "AVAILABLE_NOT_INSTALL", "DEPLOYABLE"};
String[] headers = new String[keys.length];
for (int i = 0; i < keys.length; i++)
    headers[i] = I18NUtils.getLocalizedString(keys[i], env.getCurrentLocaleID());
DistributionDataProvider provider = new DistributionDataProvider(env, 0, request, (Map) request.getAttribute("contextInfoMap"));
List rows = provider.rows(headers);
%><table border="1" id="packages_table"><tr><th></th><% for (String h : headers) { %><th><%= h %></th><% } %></tr><%
for (int i = 0; i < rows.size(); i++) {
    List row = (List) rows.get(i);
    if (row == null)
        continue;
%><tr><td><input type="radio" name="packages_sel" value="<%= String.valueOf(provider.getRowObject(i)).replace("\"", "&quot;") %>"></td><%
    for (int c = 0; c < headers.length; c++) { %><td><%= row.get(c) == null ? "" : row.get(c) %></td><% } %></tr><%
} %></table>
<script type="text/javascript">
// The page's Next function (SelectDistributionPage.getFunctionSignatureForOnNext): a distribution must be chosen.
function onNext() {
    var choices = document.getElementsByName('packages_sel');
    for (var i = 0; i < choices.length; i++)
        if (choices[i].checked)
            return true;
    alert('<%= vrts.cm.installer.util.I18NUtils.getLocalizedString("DISTRIBUTION_MGR_SOL_SELECT_DIST", env.getCurrentLocaleID()).replace("'", "\\'") %>');
    return false;
}
</script>
