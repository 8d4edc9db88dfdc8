<%-- SelectDistributionPage's view: the distributions of the store (DistributionDataProvider), one chosen as packages_sel
(the table through OtherUtils.getTable, as the installer's file table).
The add-ons by default; the system patches with the request parameter type=System. --%><%@
page import="java.util.*, vrts.cm.installer.dataprovider.DistributionDataProvider, vrts.cm.utils.I18NUtils,
vrts.cm.installer.util.OtherUtils, vrts.cm.installer.wizard.EditDistributionWizardHandler, vrts.ob.web.core.Environment,
vrts.ob.web.view.GenericTableModelImpl" %><%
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
GenericTableModelImpl model = new GenericTableModelImpl(EditDistributionWizardHandler.PKG_TABLE_NAME, headers,
        new DistributionDataProvider(env, 0, request, (Map) request.getAttribute("contextInfoMap")));
model.setRowSelectionEnabled(true);
model.setSingleSelect(true);
%><%= OtherUtils.getTable(model, pageContext) %>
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
