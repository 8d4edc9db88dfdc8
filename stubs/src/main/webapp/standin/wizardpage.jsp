<%-- Part of the management server stand-in: shows a wizard page that writes its own HTML, with the console's wizard
page script: doAJAX(name, value) sends the pair to the wizard's AJAX route and puts the answer (a table) in the place of
the page's table of the same id. --%><%@ page import="vrts.ob.web.operation.wizard.HTMLWizardPage" %><%
HTMLWizardPage wizardPage = (HTMLWizardPage) request.getAttribute("page");
wizardPage.setPageContext(pageContext);
wizardPage.toString(out);
%><script>
function doAJAX(name, value) {
    var request = new XMLHttpRequest();
    request.open('GET', '<%= request.getContextPath() %>/WizardServlet?ajax=yes&wizardID=<%= request.getAttribute("wizardID") %>&'
            + encodeURIComponent(name) + '=' + encodeURIComponent(value));
    request.onload = function () {
        var answer = document.createElement('div');
        answer.innerHTML = request.responseText;
        var table = answer.getElementsByTagName('table')[0];
        var shown = table && document.getElementById(table.id);
        if (shown)
            shown.parentNode.replaceChild(table, shown);
    };
    request.send();
}
</script>
