<%-- Part of the management server stand-in: shows a wizard page that writes its own HTML. --%><%@ page import="vrts.ob.web.operation.wizard.HTMLWizardPage" %><%
HTMLWizardPage wizardPage = (HTMLWizardPage) request.getAttribute("page");
wizardPage.setPageContext(pageContext);
wizardPage.toString(out);
%>
