/*
 * Drives the reclamation wizard to a table page, renders that page into a mock JSP page context,
 * then sends filter and report requests to the same page object. Those requests are built as
 * second requests that share the first request's session, and the tests check both the HTML and
 * the AJAX answers against rows from the example data. Each test calls show on a page before ajax
 * on it, so the AJAX call finds what rendering left in the shared session.
 */
package vrts.cm.tpr;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import standin.Web;
import vrts.ob.web.operation.wizard.HTMLWizardPage;

/** A wizard table page's filter and the summary page's associations report, as /sm/WizardServlet asks them. */
public class WizardAjaxTest extends TprTest {
    /**
     * boot is safe to repeat, because TprTest loads the example script only on its first call.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        boot();
    }

    /** The page as the wizard's view shows it (its tables go into the session). */
    static String show(HTMLWizardPage page, MockHttpServletRequest req) throws Exception {
        MockHttpServletResponse res = new MockHttpServletResponse();
        MockPageContext ctx = new MockPageContext(null, req, res);
        page.setPageContext(ctx);
        page.toString(ctx.getOut());
        // The page writes through the context's buffered writer, so without this flush the
        // response body could still be empty when it is read.
        ctx.getOut().flush();
        return res.getContentAsString();
    }

    /**
     * Extra arguments are read as name/value pairs, and a trailing unpaired name is dropped;
     * "ajax"="yes" is always added.
     */
    static String ajax(HTMLWizardPage page, MockHttpServletRequest req, String... params) throws Exception {
        MockHttpServletRequest ajax = new MockHttpServletRequest();
        ajax.setSession(req.getSession());
        ajax.addParameter("ajax", "yes");
        for (int i = 0; i + 1 < params.length; i += 2)
            ajax.addParameter(params[i], params[i + 1]);
        MockHttpServletResponse res = new MockHttpServletResponse();
        String answer = page.onAJAXAction(ajax, res);
        // onAJAXAction can return its answer directly or write it into the response; null means it
        // wrote to the response.
        return answer != null ? answer : res.getContentAsString();
    }

    @Test
    public void theFilterNarrowsATablePageAndTheReportShowsWhatTheScopeHolds() throws Exception {
        MockHttpServletRequest req = request("admin", "admin");
        Web.Wizard w = Web.startWizard("vrts.cm.tpr.operation.config.TPROperationHandler", null, params(), env(req));
        w.next(params("txtName", "tpr_ajax_be", "rdnType", "be"));
        String html = show(w.page(), req);
        // The "<%=" check fails if an unevaluated scriptlet reaches the output; the value must
        // equal what WizardTest.row builds for the same entity.
        assertTrue(html, html.contains("tpr_payroll") && !html.contains("<%=")
                && html.contains("name='BE_TABLE_sel' value=\"ObjectID=tpr-be1;ObjectType=vrts_appl_grp;ObjectName=tpr_payroll\""));
        assertTrue(ajax(w.page(), req, "filter", "payroll").contains("tpr_payroll"));
        assertTrue(!ajax(w.page(), req, "filter", "nothing such").contains("tpr_payroll"));
        w.next(params("BE_TABLE_sel", WizardTest.row("tpr-be1", "vrts_appl_grp", "tpr_payroll")));
        w.next(WizardTest.NO_SCHEDULE);
        html = show(w.page(), req);
        // The summary page embeds the servlet URL that its report request goes to; calling ajax
        // with no parameters then fetches the associations report.
        assertTrue(html, html.contains("tpr_payroll") && html.contains("/tpr1") && html.contains("WizardServlet?ajax=yes"));
        String report = ajax(w.page(), req);
        assertTrue(report, report.contains("tpr_payroll") && report.contains("/tpr1") && report.contains("tprdisk1"));
    }

    @Test
    public void eachFilterBoxKeepsItsOwnTextAndEachPageItsOwnAlert() throws Exception {
        MockHttpServletRequest req = request("admin", "admin");
        Web.Wizard w = Web.startWizard("vrts.cm.tpr.operation.config.TPROperationHandler", null, params(), env(req));
        w.next(params("txtName", "tpr_ajax_filters", "rdnType", "array"));
        w.next(params("ENCL_TABLE_sel", WizardTest.row("tpr-encl1", "vrts_ddl_enclosure", "tpr_encl")));
        // Both filter texts are sent with the thin pool choice, so that back() can show whether
        // each box kept its own text.
        w.next(params("TP_TABLE_sel", WizardTest.row("tpr-tp1", "vrts_array_thinpool", "tprpool1"),
                "txtFilterTP", "poolword", "txtFilterLUN", "lunword"));
        w.back();
        String html = show(w.page(), req);
        assertTrue(html, html.contains("NAME='txtFilterLUN' onkeyup=\"doAjaxRequest('txtFilterLUN')\" SIZE=20 value='lunword'"));
        w = Web.startWizard("vrts.cm.tpr.operation.config.TPROperationHandler", null, params(), env(req));
        w.next(params("txtName", "tpr_ajax_fs", "rdnType", "host"));
        // Rendering first is needed before the host table can answer the filter.
        show(w.page(), req);
        String hosts = ajax(w.page(), req, "filter", "windows");
        assertTrue(hosts, hosts.contains("tprwin1") && !hosts.contains("tprhost1"));
        w.next(params("HOST_TABLE_sel", WizardTest.row("tpr-h1", "vrts_host", "tprhost1")));
        // No FS_TABLE_sel is given, and the file system page's Next script must carry that page's
        // own alert.
        assertTrue(w.page().getScriptForOnNext().contains("Select at least one file system."));
    }
}
