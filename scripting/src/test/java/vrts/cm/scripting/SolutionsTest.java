/*
 * Exercises the solution pages: the summary tile, the overview cards by category, the filter pane,
 * tables, summary and help, the create and edit wizards with uploads, and the deletes. create
 * saves a solution the way the create page's client does and returns its id. component renders a
 * named view component for a session's request. upload builds the multipart request the create
 * page receives, and ExecuteTest also uses it to add its script. Each test uses its own solution
 * names, while the admin session and the booted host are shared.
 */
package vrts.cm.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;

import standin.Components;
import standin.Web;
import vrts.cm.scripting.common.SchemaHandler;
import vrts.cm.scripting.exec.ScriptScheduleJob;
import vrts.cm.scripting.util.OtherUtils;
import vrts.cm.scripting.wizard.CreateScriptSolutionPage;
import vrts.cm.scripting.wizard.NoPermissionsPage;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.HTMLWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter;
import vrts.ob.web.schema.datahandler.WebViewHandlerAdapter;

/**
 * Solutions listed, viewed, created and edited, from the start, and the default template; what the deletes leave of a
 * solution.
 */
public class SolutionsTest {
    static MockHttpSession admin;

    @BeforeClass
    public static void boot() throws Exception {
        Scr.boot();
        admin = Scr.session("admin", "admin");
    }

    static SchemaHandler handler() throws Exception {
        // The schema handler is looked up by its class name in the map that Host.boot returns.
        return (SchemaHandler) standin.Host.boot().get(SchemaHandler.class.getName());
    }

    /** A solution saved as the create page's client saves it (CREATE_TEMPLATE); its id. */
    static String create(MockHttpSession session, String name, String category, String description) throws Exception {
        // A null category leaves the CATEGORY key out rather than sending it empty. The icon is
        // named after the solution, and PARAM_DATA, an escaped JSON string, gives the solution's
        // name a cmd_template of run.sh -v.
        String json = "{\"NAME\":\"" + name + "\",\"DESCRIPTION\":\"" + description + "\","
                + (category == null ? "" : "\"CATEGORY\":\"" + category + "\",") + "\"ICON_FILENAME\":\"" + name + ".gif\","
                + "\"PARAM_DATA\":\"{\\\"" + name + "\\\":{\\\"cmd_template\\\":\\\"run.sh -v\\\"}}\"}";
        String answer = Scr.controller(session, "saveScriptSolution", "ACTION", "CREATE_TEMPLATE", "jsonstr", json);
        // A create that does not return RETURNCODE 0 fails here, with the reply in the message.
        assertTrue(answer, answer.contains("<RETURNCODE>0</RETURNCODE>"));
        // The id is found by name, so names must differ between tests.
        return Scr.value("SELECT ID FROM HABDBSYNC.SCRIPT_VIEW_UI_TEMPLATE WHERE NAME=?", name);
    }

    static String component(MockHttpSession session, String id, String... params) throws Exception {
        MockHttpServletRequest req = Scr.request(session, params);
        // The context map and the environment come from the same request, so a component sees the
        // parameters given here, such as ContextInfo, columns or tablefilter.
        Map contextMap = Web.contextMap(req.getParameterMap());
        Environment env = Web.env(req);
        return Components.render(id, Web.dataHandler(id, contextMap, env), contextMap, env, req);
    }

    /** A multipart upload of the create page (hidField script or icon, file field ID_TMPLFILE). */
    static MockHttpServletRequest upload(MockHttpSession session, String kind, String fileName, String text) {
        MockHttpServletRequest req = Scr.request(session);
        String b = "XxBoundaryxX";
        // The body has two parts, separated by the boundary with CRLF line ends: hidField tells
        // whether the file is a script or an icon, and ID_TMPLFILE carries the file. The final
        // boundary ends with "--", and the file part names no charset.
        String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"hidField\"\r\n\r\n" + kind + "\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"ID_TMPLFILE\"; filename=\"" + fileName
                + "\"\r\nContent-Type: text/plain\r\n\r\n" + text + "\r\n--" + b + "--\r\n";
        req.setMethod("POST");
        req.setContentType("multipart/form-data; boundary=" + b);
        // The body is sent as UTF-8 bytes, which the UTF-8 case in scr9 depends on.
        req.setContent(body.getBytes(StandardCharsets.UTF_8));
        return req;
    }

    @Test
    public void scr1TileWithManageAndCreateLinks() throws Exception {
        Environment env = Scr.env(admin);
        List tiles = new ArrayList();
        ((SolutionCustomizerAdapter) handler().getSolutionCustomizer(env, new HashMap(), new ArrayList()))
                .updateSummaryInformation(tiles, new HashMap(), env);
        // The customizer adds the plug-in's tile as the first entry of the list.
        SolutionInfo tile = (SolutionInfo) tiles.get(0);
        assertEquals("Script solutions", tile.getTitle());
        String links = tile.getStatusInformation().toString();
        assertTrue(links, links.contains("view?id=SCRIPT_SOLUTION_PAGE"));
        assertTrue(links, links.contains("wizard?handler=vrts.cm.scripting.wizard.CreateScriptSolutionOperationHandler"));
    }

    @Test
    public void scr2OverviewShowsCardsByCategory() throws Exception {
        create(admin, "scr2-backup", "backup", "Backs up");
        Environment env = Scr.env(admin);
        MockHttpServletRequest req = Scr.request(admin);
        // The JSP path is compared with '/' separators, so the check holds whatever the platform's
        // file separator is.
        assertEquals("scripting/jsp/ScriptSolutions.jsp", ((HTMLWebDataHandlerAdapter) Web.dataHandler(
                "SCRIPT_SOLUTIONS_OVERVIEW", new HashMap(), env)).getJSPForComponent("SCRIPT_SOLUTIONS_OVERVIEW",
                new HashMap(), env, req, null).replace(File.separatorChar, '/'));
        String cards = vrts.cm.scripting.util.ScriptingBean.getScriptSolutionsView(env, req, null);
        // The slice runs from the backup carousel to its closing list tag, so the solution must
        // appear inside that carousel and not just somewhere on the page.
        String backup = cards.substring(cards.indexOf("carousel-backup"));
        assertTrue(backup.substring(0, backup.indexOf("</ul>")).contains("scr2-backup"));
    }

    @Test
    public void scr3FilterPaneAndFilteredCards() throws Exception {
        create(admin, "scr3-storage", "storage", "Storage things");
        create(admin, "scr3-hadr", "HA/DR", "Fail over");
        MockHttpServletRequest req = Scr.request(admin, "panelID", "SCRIPT_SOLUTION_CONTROL_PANEL");
        Map contextMap = Web.contextMap(req.getParameterMap());
        Environment env = Web.env(req);
        WebViewHandlerAdapter view = (WebViewHandlerAdapter) Web.viewHandler("SCRIPT_SOLUTION_PAGE", contextMap, env);
        assertEquals("sfm/jsp/filters/FilterManager.jsp", view.getLeftPaneJSP("SCRIPT_SOLUTION_PAGE", contextMap, env, req, null));
        // The filter pane gets its AJAX address from this request attribute, which the left-pane
        // call sets.
        assertEquals("/sm/plugins/springs/sfm/scripting/filterScriptSolutionControlPanel", req.getAttribute("AJAX_FILTER_URL"));
        // Filtering on storage keeps the storage solution and drops the one in HA/DR.
        String cards = Scr.controller(admin, "filterScriptSolutionControlPanel", "tablefilter", "storage");
        assertTrue(cards.contains("scr3-storage"));
        assertFalse(cards.contains("scr3-hadr"));
        // Filtering by ObjectName returns the one card, with its description and a getScript link.
        String one = Scr.controller(admin, "filterScriptSolutionControlPanel", "ObjectName", "scr3-hadr");
        assertTrue(one, one.contains("Fail over") && one.contains("getScript?fileName="));
    }

    @Test
    public void scr4to7TablesOfSolutionsInstancesRunsAndResults() throws Exception {
        String id = create(admin, "scr4-sol", "system", "Tables");
        // The instance, scope and result rows are inserted directly, so the tables are checked
        // without running anything.
        Scr.sql("INSERT INTO HABDBSYNC.SCRIPT_VIEW_INSTANCE_R (INSTANCE_ID, TEMPLATE_ID, STATUS, LAST_EXECUTE_BY) VALUES (?,?,'C','ann')", "scr4-i", id);
        Scr.sql("INSERT INTO HABDBSYNC.SCRIPT_VIEW_SCOPE_R (INSTANCE_ID, OBJ_ID, OBJ_NAME, OBJ_TYPE) VALUES ('scr4-i','h4','host4','vrts_host')");
        // Result status F, standard output a<b and exit code 3 are what the run and result tables
        // must show.
        Scr.sql("INSERT INTO HABDBSYNC.SCRIPT_VIEW_RESULT_R (INSTANCE_ID, HOST_ID, STATUS, HOSTNAME, STD_OUT, STD_ERR, EXIT_CODE, TIME_START)"
                + " VALUES ('scr4-i','h4','F','host4','a<b','oops','3',TIMESTAMP '2026-01-02 03:04:05')");
        assertTrue(component(admin, "SCRIPT_SOLUTION_TABLE").contains("scr4-sol"));
        String runs = component(admin, "SCRIPT_INSTANCE_TABLE", "ContextInfo", id, "columns", "TIME_START,SCOPE_NAME,RUN_STATUS");
        assertTrue(runs, runs.contains("host4") && runs.contains("Failed"));
        String instances = component(admin, "SCRIPT_SCHED_INSTANCE_TABLE", "ContextInfo", id, "columns", "SCHEDULE,STATUS,RESULT_COUNT");
        // An instance with status C and no schedule reads Completed and Not scheduled, and its one
        // result gives a result count of 1.
        assertTrue(instances, instances.contains("Not scheduled") && instances.contains("Completed") && instances.contains("<td>1</td>"));
        String results = component(admin, "SCRIPT_RESULT_TABLE", "ContextInfo", "scr4-i");
        // Output is HTML-escaped, so a<b appears as a&lt;b.
        assertTrue(results, results.contains("a&lt;b") && results.contains("oops") && results.contains("<td>3</td>"));
    }

    @Test
    public void scr8SummaryCustomizerAndHelp() throws Exception {
        String id = create(admin, "scr8-sol", "system", "What it does");
        String summary = component(admin, "SCRIPT_SOLUTION_SUMMARY", "ContextInfo", id);
        assertTrue(summary, summary.contains("<th>Description</th><td>What it does</td>"));
        assertNotNull(handler().getCustomizer(3, "SCRIPT_SOLUTION_DETAILS"));
        assertEquals("vom_view_ScriptAd_TableView", handler().getHelpTopicId("SCRIPT_SOLUTION_PAGE", "SCRIPT_SOLUTION_PANEL", null));
    }

    @Test
    public void scr9CreateWithScriptAndIconUploaded() throws Exception {
        Web.Wizard wizard = Web.startWizard("vrts.cm.scripting.wizard.CreateScriptSolutionOperationHandler", null,
                new HashMap<String, String[]>(), Scr.env(admin));
        CreateScriptSolutionPage page = (CreateScriptSolutionPage) wizard.page();
        // A Windows-style path keeps only its last name, and the CRLF line end is stored as LF, as
        // the next check reads.
        page.uploadFile(upload(admin, "script", "C:\\temp\\scr9.sh", "echo nine\r\n"));
        page.uploadFile(upload(admin, "icon", "scr9.gif", "GIF89a"));
        assertEquals("echo nine\n", new String(Files.readAllBytes(new File(OtherUtils.getUploadScriptPath() + "scr9.sh").toPath()), "UTF-8"));
        assertTrue(new File(OtherUtils.getUploadScriptImagePath() + "scr9.gif").isFile());
        // A script in UTF-8 whose part names no charset is saved byte for byte, and the page says it was uploaded.
        assertEquals("Uploaded: scr9-utf8.sh", page.uploadFile(upload(admin, "script", "scr9-utf8.sh", "echo d\u00e9j\u00e0\r\n")));
        assertEquals("echo d\u00e9j\u00e0\n", new String(Files.readAllBytes(new File(OtherUtils.getUploadScriptPath() + "scr9-utf8.sh").toPath()), "UTF-8"));
        // The uploaded script and icon must now be listed by the controller.
        String scripts = Scr.controller(admin, "getAllScripts");
        assertTrue(scripts.contains("<fname>scr9.sh</fname>"));
        assertTrue(Scr.controller(admin, "getImageIcons").contains("<name>scr9.gif</name>"));
        String scriptId = Scr.value("SELECT ID FROM HABDBSYNC.SCRIPT_VIEW_R WHERE FILE_NAME='scr9.sh'");
        // The solution points at the script by its id in SCRIPT_VIEW_R and at the icon by its file
        // name.
        String answer = Scr.controller(admin, "saveScriptSolution", "ACTION", "CREATE_TEMPLATE", "jsonstr",
                "{\"NAME\":\"scr9-sol\",\"CATEGORY\":\"system\",\"SCRIPT_ID\":\"" + scriptId + "\",\"ICON_FILENAME\":\"scr9.gif\","
                + "\"PARAM_DATA\":\"{}\"}");
        assertTrue(answer.contains("<RETURNCODE>0</RETURNCODE>"));
        assertTrue(Scr.controller(admin, "getAllScriptSolutions").contains("<name>scr9-sol</name>"));
        // getScript returns the stored text, with LF line ends.
        assertEquals("echo nine\n", Scr.controller(admin, "getScript", "fileName", "scr9.sh"));
        // Finishing the wizard after the controller save gives the created message.
        assertEquals("The script solution was created.", wizard.finish(new HashMap<String, String[]>()).toString());
    }

    @Test
    public void scr10EditKeepsCreatorAndSavesDescription() throws Exception {
        MockHttpSession ann = Scr.session("ann", "operator");
        String id = create(admin, "scr10-sol", "storage", "Old text");
        // The creator is changed to ann, so the edit made from her session can be checked against
        // it.
        Scr.sql("UPDATE HABDBSYNC.SCRIPT_VIEW_TEMPLATE_R SET CREATE_BY='ann' WHERE ID=?", id);
        Web.Wizard wizard = Web.startWizard("vrts.cm.scripting.wizard.EditScriptSolutionOperationHandler", null,
                Scr.params("taskObjects", "ObjectID=" + id + ";ObjectName=scr10-sol;ObjectType=vrts_scripting"), Scr.env(ann));
        // ann, an operator, is given the edit page for a solution she created.
        assertTrue(wizard.page() instanceof CreateScriptSolutionPage);
        // Another session's edit wizard, opened meanwhile, leaves ann's page on her solution.
        String other = create(admin, "scr10-other", "storage", "Other");
        Web.startWizard("vrts.cm.scripting.wizard.EditScriptSolutionOperationHandler", null,
                Scr.params("taskObjects", "ObjectID=" + other + ";ObjectName=scr10-other;ObjectType=vrts_scripting"), Scr.env(admin));
        MockPageContext page = new MockPageContext(null, Scr.request(ann), new MockHttpServletResponse());
        // ann's page is rendered into a mock page context, and its output must still name her
        // solution's id.
        wizard.page().toString(page.getOut());
        page.getOut().flush();
        assertTrue(((MockHttpServletResponse) page.getResponse()).getContentAsString().contains("&ss_id=" + id + "&"));
        assertTrue(Scr.controller(ann, "getScriptSolution", "ss_id", id).contains("<DESCRIPTION>Old text</DESCRIPTION>"));
        // The edit sends only ID, NAME and DESCRIPTION; CREATE_BY must stay ann, and UPDATE_BY
        // becomes ann.
        Scr.controller(ann, "saveScriptSolution", "ACTION", "EDIT_TEMPLATE", "jsonstr",
                "{\"ID\":\"" + id + "\",\"NAME\":\"scr10-sol\",\"DESCRIPTION\":\"New text\"}");
        assertEquals("New text", Scr.value("SELECT DESCRIPTION FROM HABDBSYNC.SCRIPT_VIEW_UI_TEMPLATE WHERE ID=?", id));
        assertEquals("ann", Scr.value("SELECT CREATE_BY FROM HABDBSYNC.SCRIPT_VIEW_UI_TEMPLATE WHERE ID=?", id));
        assertEquals("ann", Scr.value("SELECT UPDATE_BY FROM HABDBSYNC.SCRIPT_VIEW_UI_TEMPLATE WHERE ID=?", id));
    }

    @Test
    public void scr16DeletesLeaveNoRowsAndTheSchedulesNone() throws Exception {
        String id = create(admin, "scr16-sol", "system", "Gone");
        for (String inst : new String[] {"scr16-a", "scr16-b"}) {
            // Both instances get a host scope and a daily schedule, and each then gets a completed
            // result row.
            Scr.controller(admin, "saveScriptSolution", "ACTION", "SAVE_ONLY", "jsonstr", "{\"INSTANCE_ID\":\"" + inst
                    + "\",\"TEMPLATE_ID\":\"" + id + "\",\"PARAM_DATA\":\"{}\",\"scope\":[{\"OBJ_ID\":\"h1\",\"OBJ_NAME\":\"host1\","
                    + "\"OBJ_TYPE\":\"vrts_host\"}],\"SCHEDULE\":{\"CRON_TYPE\":3,\"HOUR\":5,\"MINUTE\":4,\"AMPM\":1}}");
            Scr.sql("INSERT INTO HABDBSYNC.SCRIPT_VIEW_RESULT_R (INSTANCE_ID, HOST_ID, STATUS, TIME_START) VALUES (?,'h1','C',NOW())", inst);
        }
        // Only scr16-a is deleted directly; scr16-b is removed only through the deletion of its
        // solution.
        for (String[] d : new String[][] {{"DeleteScriptInstanceAction", "scr16-a", "vrts_scripting_sched_instance"},
                {"DeleteScriptSolutionAction", id, "vrts_scripting"}})
            Web.postAction(Web.startAction("vrts.cm.scripting.wizard." + d[0], Scr.params("ObjectID", d[1], "ObjectType", d[2]),
                    Scr.env(admin)), new HashMap<String, String[]>(), 0);
        // The solution's instance keeps its schedule; when it fires, it finds nothing to run.
        new ScriptScheduleJob("scr16-b", ScriptScheduleJob.class.getName(), "Scheduler", "en_US").execute();
        // The pause lets any run started by the job write rows before the count is taken.
        Thread.sleep(500);
        // The three counts are summed in one query, so any instance, scope or result row left for
        // either instance fails the test.
        assertEquals("0", Scr.value("SELECT (SELECT COUNT(*) FROM HABDBSYNC.SCRIPT_VIEW_INSTANCE_R WHERE INSTANCE_ID LIKE 'scr16-%')"
                + " + (SELECT COUNT(*) FROM HABDBSYNC.SCRIPT_VIEW_SCOPE_R WHERE INSTANCE_ID LIKE 'scr16-%')"
                + " + (SELECT COUNT(*) FROM HABDBSYNC.SCRIPT_VIEW_RESULT_R WHERE INSTANCE_ID LIKE 'scr16-%')"));
    }

    @Test
    public void scr17DefaultTemplateLoadedAtInit() throws Exception {
        // The default template must already exist after boot, with category system, script
        // hostinfo.sh and creator System.
        assertEquals("system|hostinfo.sh|System", Scr.value("SELECT CATEGORY || '|' || FILE_NAME || '|' || CREATE_BY"
                + " FROM HABDBSYNC.SCRIPT_VIEW_UI_TEMPLATE WHERE NAME='Host information'"));
    }

    // The rules the jobs rest on.

    @Test
    public void createIsForDomainAdminsOnly() throws Exception {
        Web.Wizard wizard = Web.startWizard("vrts.cm.scripting.wizard.CreateScriptSolutionOperationHandler", null,
                new HashMap<String, String[]>(), Scr.env(Scr.session("bob", "operator")));
        // An operator who starts the create wizard is shown NoPermissionsPage.
        assertTrue(wizard.page() instanceof NoPermissionsPage);
    }

    @Test
    public void nonAdminFiltersWithoutSqlError() throws Exception {
        create(admin, "rule-filter", "backup", "x");
        MockHttpSession bob = Scr.session("bob", "user");
        // A plain user filtering by category, through both the table component and the controller,
        // still finds the admin's solution.
        assertTrue(component(bob, "SCRIPT_SOLUTION_TABLE", "tablefilter", "backup").contains("rule-filter"));
        assertTrue(Scr.controller(bob, "filterScriptSolutionControlPanel", "tablefilter", "backup").contains("rule-filter"));
    }

    @Test
    public void solutionWithoutCategoryIsUnderUnknown() throws Exception {
        create(admin, "rule-nocat", null, "x");
        String cards = Scr.controller(admin, "filterScriptSolutionControlPanel");
        // Everything before the unknown carousel must not hold the solution, and everything from
        // it on must hold it.
        int unknown = cards.indexOf("carousel-unknown");
        assertFalse(cards.substring(0, unknown).contains("rule-nocat"));
        assertTrue(cards.substring(unknown).contains("rule-nocat"));
    }

    @Test
    public void uploadAndScriptTextStayInTheirFolder() throws Exception {
        Web.Wizard wizard = Web.startWizard("vrts.cm.scripting.wizard.CreateScriptSolutionOperationHandler", null,
                new HashMap<String, String[]>(), Scr.env(admin));
        ((CreateScriptSolutionPage) wizard.page()).uploadFile(upload(admin, "script", "../../rule-escape.sh", "echo x"));
        assertTrue(new File(OtherUtils.getUploadScriptPath() + "rule-escape.sh").isFile());
        assertFalse(new File(OtherUtils.getUploadScriptPath() + "../../rule-escape.sh").exists());
        // A getScript file name that reaches into the images folder is answered with not found
        // instead of the file.
        assertTrue(Scr.controller(admin, "getScript", "fileName", "../upload_images/scr9.gif").contains("not found"));
    }
}
