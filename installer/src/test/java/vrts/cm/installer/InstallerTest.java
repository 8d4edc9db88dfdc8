/*
 * JUnit tests that drive the installer plug-in through mocked web objects and check the results
 * with SQL through DBManager. Each test starts a wizard, sends the page's AJAX steps to the wizard
 * page and sends uploads to the Spring DispatcherServlet, then reads the stored add-on rows back.
 * All requests in a test share one MockHttpSession. Each call to request() replaces env, so
 * helpers that read env see the environment of the latest request. Some tests insert add-on rows
 * directly and then check how the wizards and DistributionDataProvider render them.
 */
package vrts.cm.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;

import standin.Host;
import standin.Springs;
import standin.Web;
import vrts.cm.installer.dataprovider.DistributionDataProvider;
import vrts.cm.installer.util.OtherUtils;
import vrts.cm.installer.wizard.EditDistributionOperationHandler;
import vrts.cm.installer.wizard.InstallerOperationHandler;
import vrts.cm.installer.wizard.InstallerPage;
import vrts.cm.installer.wizard.NoPermissionsPage;
import vrts.cm.utils.I18NUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter;

public class InstallerTest {
    /**
     * Built and initialised once for the whole class in boot, so every test sends its controller
     * calls to the same servlet.
     */
    private static DispatcherServlet springs;
    /**
     * JUnit 4 creates a new instance for each test method, so each test signs in on a fresh
     * session.
     */
    private final MockHttpSession session = new MockHttpSession();
    /**
     * Holds the environment of the most recent request() call, not of any particular wizard.
     */
    private Environment env;

    /**
     * Runs once before any test; the dispatcher must be initialised before controller() can call
     * service on it.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Host.boot();
        springs = Springs.dispatcher();
        springs.init(new MockServletConfig(new MockServletContext(), "springs"));
    }

    /** A request of this test's session; the first one signs in with the role. */
    private MockHttpServletRequest request(String role) {
        MockHttpServletRequest r = new MockHttpServletRequest();
        r.setSession(session);
        r.setContextPath("/sm");
        r.addParameter("role", role);
        // Each request overwrites env, so callers that need env must call request() first, as the
        // tests do before reading it.
        env = Web.env(r);
        return r;
    }

    private static void sql(String script) throws Exception {
        // The statement may hold several semicolon-separated statements, as the insert scripts in
        // the tests do.
        Connection con = DBManager.getInstance().getConnection("");
        con.createStatement().execute(script);
    }

    private static String query(String sql) throws Exception {
        ResultSet rs = DBManager.getInstance().getConnection("").createStatement().executeQuery(sql);
        StringBuilder rows = new StringBuilder();
        // Joins the first column of every row with ";". For example, the rows "Linux/setup.pl" and
        // "readme.txt" give "Linux/setup.pl;readme.txt", and no rows give "", which the tests use
        // to assert that nothing was stored.
        while (rs.next())
            rows.append(rows.length() == 0 ? "" : ";").append(rs.getString(1));
        return rows.toString();
    }

    private static File staged(String wizardID) {
        // The staging folder is named by the wizard ID and sits inside a parent of the same name.
        // Tests check whether this folder or its parent still exists after finish.
        return new File(System.getProperty("esmweb.data.dir"), "temp/" + wizardID + "/" + wizardID);
    }

    /** A wizard as /sm/wizard starts it, with the upload table its view makes. */
    private Web.Wizard wizard(Class<?> operation, String role) throws Exception {
        Web.Wizard w = Web.startWizard(operation.getName(), null, new HashMap<String, String[]>(), Web.env(request(role)));
        // Arguments are evaluated left to right, so env here comes from the request made on the
        // line above, before request(role) creates the page context's own request.
        OtherUtils.getTableModel(env, new MockPageContext(new MockServletContext(), request(role)), "/sm", w.id);
        return w;
    }

    /** /sm/plugins/springs/sfm/installer/<name>, with a file part "fileInput" when content is given. */
    private String controller(String name, String fileName, String content, String... params) throws Exception {
        MockHttpServletRequest r = request("admin");
        r.setMethod(content == null ? "GET" : "POST");
        r.setRequestURI("/sm/plugins/springs/sfm/installer/" + name);
        // The servlet path and path info are set apart so the dispatcher maps the call under
        // /installer/<name> as a real container would split it.
        r.setServletPath("/plugins/springs/sfm");
        r.setPathInfo("/installer/" + name);
        for (int i = 0; i < params.length; i += 2)
            r.addParameter(params[i], params[i + 1]);
        if (content != null) {
            r.setContentType("multipart/form-data; boundary=XyZ");
            r.setContent(("--XyZ\r\nContent-Disposition: form-data; name=\"fileInput\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--XyZ--\r\n").getBytes("UTF-8"));
        }
        MockHttpServletResponse resp = new MockHttpServletResponse();
        springs.service(r, resp);
        return resp.getContentAsString();
    }

    /** The page's AJAX call, as /sm/WizardServlet hands it on. */
    private String ajax(Web.Wizard w, String... params) throws Exception {
        MockHttpServletRequest r = request("admin");
        r.addParameter("wizardID", w.id);
        for (int i = 0; i < params.length; i += 2)
            r.addParameter(params[i], params[i + 1]);
        MockHttpServletResponse resp = new MockHttpServletResponse();
        // Goes straight to the page's handler. The wizardID parameter ties the call to the wizard
        // started earlier on this session.
        w.page().onAJAXAction(r, resp);
        return resp.getContentAsString();
    }

    /** Stages a file as the page's script does: table row, upload to the controller, row updated. */
    private String stage(Web.Wizard w, String file, String type, String platform, String row) throws Exception {
        // The same fields go first with the AJAX add step and then as the upload's form
        // parameters. This mirrors the page sending one set of fields at both stages.
        String[] fields = {"filename", file, "fileType", type, "platform", platform, "uniqueRowID", row, "fileInput",
                "fileInput", "addButtonID", "add", "operation", "upload", "wizardID", w.id};
        String[] add = new String[fields.length + 2];
        System.arraycopy(fields, 0, add, 0, fields.length);
        add[fields.length] = "step";
        add[fields.length + 1] = "add";
        String script = ajax(w, add);
        // When the page refuses the row, for example with showAlert( for a duplicate file name,
        // its script is returned and no upload happens.
        if (!script.contains("uploadFileStep2("))
            return script;
        String answer = controller("uploadFile", file, "content of " + file, fields);
        // The controller's answer is passed back as resultMsg so the page can update the row. The
        // returned value is the upload answer, not this script.
        ajax(w, "step", "uploaded", "resultMsg", answer);
        return answer;
    }

    private static Map<String, String[]> form(String wizardID, String name, String version, boolean crossPlatform) {
        Map<String, String[]> form = new HashMap<String, String[]>();
        form.put("wizardID", new String[] {wizardID});
        form.put("name", new String[] {name});
        form.put("version", new String[] {version});
        form.put("description", new String[] {""});
        // The checkbox is only sent when checked, as a browser form does, so its absence means not
        // cross-platform.
        if (crossPlatform)
            form.put("checkboxCrossPlatform", new String[] {"1"});
        return form;
    }

    @Test
    public void tileHasCreateAndEditWizardLinks() throws Exception {
        request("admin");
        // request("admin") above sets env, which the customizer and the summary update both need.
        SolutionCustomizerAdapter sc = (SolutionCustomizerAdapter) Host.boot().get("vrts.cm.installer.common.SchemaHandler")
                .getSolutionCustomizer(env, new HashMap(), new ArrayList());
        List tiles = new ArrayList();
        sc.updateSummaryInformation(tiles, new HashMap(), env);
        List links = ((SolutionInfo) tiles.get(0)).getStatusInformation();
        // The first status link opens the create wizard and the second opens the edit wizard.
        assertTrue(links.get(0).toString().contains("wizard?handler=" + InstallerOperationHandler.class.getName()));
        assertTrue(links.get(1).toString().contains("wizard?handler=" + EditDistributionOperationHandler.class.getName()));
    }

    @Test
    public void createRegistersTheStagedFilesAndTheirPlatforms() throws Exception {
        request("admin");
        Web.Wizard w = wizard(InstallerOperationHandler.class, "admin");
        assertTrue(w.page() instanceof InstallerPage);
        assertTrue(stage(w, "readme.txt", "other", "CrossPlatform", "Id_other_@_CrossPlatform_@_2").startsWith("Success"));
        assertTrue(stage(w, "setup.pl", "setup", "Linux", "Id_setup_@_Linux_@_4").startsWith("Success"));
        // The name "Ins Create" and version "1.0" are stored under the ID InsCreate-1.0, the name
        // without its space joined to the version by a dash.
        assertTrue(w.finish(form(w.id, "Ins Create", "1.0", false)).toString().contains("was created"));
        // the cross-platform row (the table's first, by these row ids) adds no platform and no comma
        assertEquals("Linux", query("SELECT PLATFORM FROM HABDBSYNC.SF_VIEW_ADD_ON_R WHERE ID='InsCreate-1.0'"));
        // The Linux file is stored under a folder named by its platform, while the cross-platform
        // file keeps a bare name.
        assertEquals("Linux/setup.pl;readme.txt",
                query("SELECT PATH FROM HABDBSYNC.SF_ADDON_FILE WHERE ADDON_ID='InsCreate-1.0' ORDER BY PATH"));
        // A successful finish removes the whole per-wizard temp folder, not only the inner staging
        // folder.
        assertFalse(staged(w.id).getParentFile().exists());
    }

    @Test
    public void existingAddonIsRefused() throws Exception {
        // The pre-inserted row has the same ID the form below produces, so finish must find the
        // clash.
        sql("INSERT INTO HABDBSYNC.SF_VIEW_ADD_ON_R (ID, FRIENDLY_NAME, VERSION, TYPE, PLATFORM) VALUES ('InsDup-2.0', 'Ins Dup', '2.0', 'Add-on', '')");
        request("admin");
        Web.Wizard w = wizard(InstallerOperationHandler.class, "admin");
        stage(w, "setup.pl", "setup", "CrossPlatform", "Id_setup_@_CrossPlatform_@_1");
        assertTrue(w.finish(form(w.id, "Ins Dup", "2.0", true)).toString().contains("already exists"));
        // Even a refused finish removes the staged files.
        assertFalse(staged(w.id).exists());
        assertEquals("", query("SELECT PATH FROM HABDBSYNC.SF_ADDON_FILE WHERE ADDON_ID='InsDup-2.0'"));
    }

    @Test
    public void finishRefusesAnEmptyOrBadlyNamedDistribution() throws Exception {
        request("admin");
        InstallerPage page = (InstallerPage) wizard(InstallerOperationHandler.class, "admin").page();
        String script = page.getScriptForOnFinish();
        assertTrue(script, script.contains("function " + page.getFunctionSignatureForOnFinish().replace("()", "() {")));
        assertTrue(script, script.contains("characters: 'a-z', 'A-Z', '0-9', ' ', '_'\")") && script.contains("characters: '.', '0-9'\")"));
        // the name's and the version's patterns, as the script tests the fields
        Matcher field = Pattern.compile("/(.*?)/\\.test\\(document\\.wizardForm\\.(name|version)\\.value").matcher(script);
        assertTrue(field.find() && "name".equals(field.group(2)) && "Ins Create_2".matches(field.group(1))
                && !"".matches(field.group(1)) && !"Ins-2".matches(field.group(1)));
        assertTrue(field.find() && "version".equals(field.group(2)) && "1.0".matches(field.group(1))
                && !"".matches(field.group(1)) && !"1.0b".matches(field.group(1)));
    }

    @Test
    public void onlyDomainAdminsGetTheWizards() throws Exception {
        request("operator");
        // Both wizard types fall back to the no-permission page for a non-admin role, checked once
        // by title and once by page type.
        assertEquals("No permission", wizard(InstallerOperationHandler.class, "operator").page().getTitle());
        assertTrue(wizard(EditDistributionOperationHandler.class, "operator").page() instanceof NoPermissionsPage);
        String answer = controller("uploadFile", "x.pl", "x", "filename", "x.pl", "platform", "Linux", "operation", "upload",
                "wizardID", "InsNoAdmin");
        assertTrue(answer, answer.startsWith("Failure_@@_x.pl_@@_") && answer.contains("You do not have the privileges"));
    }

    @Test
    public void stagedFileIsRemovedWhereItWasStored() throws Exception {
        request("admin");
        Web.Wizard w = wizard(InstallerOperationHandler.class, "admin");
        String row = "Id_other_@_CrossPlatform_@_1";
        // A Windows path is staged under its base name only, so the file lands as tool.pl in the
        // staging folder.
        stage(w, "C:\\scripts\\tool.pl", "other", "CrossPlatform", row);
        File file = new File(staged(w.id), "tool.pl");
        assertTrue(file.exists());
        // A second row with the same base name is refused by the page before any upload, even
        // though the row ID differs.
        assertTrue(stage(w, "tool.pl", "other", "CrossPlatform", "Id_other_@_CrossPlatform_@_2").startsWith("showAlert("));
        // Removal is asked for with the full original path, and the controller still finds the
        // file stored under its base name.
        assertTrue(controller("uploadFile", null, null, "filename", "C:\\scripts\\tool.pl", "platform", "CrossPlatform",
                "operation", "remove", "wizardID", w.id).startsWith("Success"));
        assertFalse(file.exists());
        assertFalse(ajax(w, "step", "remove", "uniqueRowID", row, "platform", "CrossPlatform").contains("tool.pl"));
    }

    @Test
    public void editLoadsTheAddonsFilesIntoTheStagingArea() throws Exception {
        sql("INSERT INTO HABDBSYNC.SF_VIEW_ADD_ON_R (ID, FRIENDLY_NAME, VERSION, TYPE, PLATFORM, PROLIFERATION, AVAILABLE) "
                + "VALUES ('InsEdit-3.0', 'Ins Edit', '3.0', 'Add-on', 'SunOS', 2, 1);"
                + "INSERT INTO HABDBSYNC.SF_ADDON_FILE VALUES ('InsEdit-3.0', 'SunOS/setup.pl', X'6563686f')");
        request("admin");
        Web.Wizard w = wizard(EditDistributionOperationHandler.class, "admin");
        assertEquals("Select the distribution to edit.", w.page().getDescription());
        Map<String, String[]> select = new HashMap<String, String[]>();
        // The selection value has the same shape as the row objects DistributionDataProvider
        // renders, so the edit wizard reads the package ID from ObjectID.
        select.put("packages_sel", new String[] {"ObjectID=InsEdit-3.0;RestartUI=No;PlatformList=SunOS"});
        w.next(select);
        assertEquals("InsEdit-3.0", ((InstallerPage) w.page()).getPackageId());
        assertEquals("{\"SunOS\":[\"setup.pl\"],\"name\":\"InsEdit\",\"version\":\"3.0\"}",
                controller("edit", null, null, "wizardID", w.id, "pkgID", "InsEdit-3.0"));
        assertTrue(new File(staged(w.id), "SunOS/setup.pl").exists());
        assertTrue(w.finish(form(w.id, "InsEdit", "3.0", false)).toString().contains("was saved"));
    }

    private List<String> rows(boolean addOns, String... keys) {
        MockHttpServletRequest r = request("admin");
        // The attribute switches the provider to the add-on store. Without it, the same provider
        // lists packages and patches.
        if (addOns)
            r.setAttribute(DistributionDataProvider.ADD_ON_STORE_REQ_PARM, "yes");
        String[] headers = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
            headers[i] = I18NUtils.getLocalizedString(keys[i], env.getCurrentLocaleID());
        DistributionDataProvider provider = new DistributionDataProvider(env, 0, r, new HashMap());
        List data = provider.rows(headers);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++)
            rows.add(data.get(i) + " " + provider.getRowObject(i));
        return rows;
    }

    private static String find(List<String> rows, String id) {
        for (String row : rows)
            if (row.contains("ObjectID=" + id + ";"))
                return row;
        // Failing with the whole list shows what the provider did return.
        throw new AssertionError(id + " not in " + rows);
    }

    @Test
    public void listCountsInstallsAndSortsByAddonName() throws Exception {
        sql("INSERT INTO HABDBSYNC.SF_VIEW_ADD_ON_R VALUES ('InsListB-1.0', 'InsList B', '1.0', '', 'Add-on', 'InsOS(a1)', 0, 2, 1),"
                + " ('InsListA-1.0', 'InsList A', '1.0', '', 'Add-on', 'InsOS(a1)', 0, 2, 1),"
                + " ('InsList0', 'InsList 0', '', '', 'Add-on', 'InsOS(a1)', 0, 2, 1);"
                + "INSERT INTO HABDBSYNC.SF_VIEW_ALL_HOSTS_S VALUES ('InsOS', 'a1', '1'), ('InsOS', 'a1', '2'), ('InsOS', 'a1', '3');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_ADD_ON_STATUS_S VALUES ('InsListA-1.0', 'enabled', 'InsOS', 'a1', '1'),"
                + " ('InsListA-1.0', 'installed', 'InsOS', 'a1', '2')");
        List<String> rows = rows(true, "ADDON_NAME", "INSTALLON", "AVAILABLE_NOT_INSTALL", "ADDON_STATUS");
        String a = find(rows, "InsListA-1.0");
        // Of the three hosts on InsOS(a1), only host 1 and host 2 have status rows for A. This
        // test expects that to read as partially installed and partially enabled, with 1 host left
        // available but not installed.
        assertTrue(a, a.startsWith("[InsList A, Partially installed, 1, Partially enabled, null")
                && a.endsWith("] ObjectID=InsListA-1.0;RestartUI=No;PlatformList=InsOS(a1);CanDeploy=Yes;CSComp=No"));
        assertTrue(rows.indexOf(a) < rows.indexOf(find(rows, "InsListB-1.0")));
        // B has no status rows, so the test expects all 3 hosts to count as available but not
        // installed.
        assertTrue(find(rows, "InsListB-1.0").startsWith("[InsList B, Not installed, 3, Not enabled"));
        // An add-on without a version is listed, and the rows after it are filled.
        assertTrue(find(rows, "InsList0").startsWith("[InsList 0, Not installed"));
    }

    @Test
    public void patchRowObjectListsItsPlatforms() throws Exception {
        sql("INSERT INTO HABDBSYNC.SF_VIEW_ADD_ON_R VALUES ('InsPatch-7.1', 'Ins patch', '7.1', 'fix', 'System/Patch', 'InsOS(a9)', 1, 2, 1);"
                + "INSERT INTO HABDBSYNC.SF_VIEW_HOST_PACKAGES VALUES ('p', '7.1', 'X,InsPatch-7.1', 'InsOS', 'a9', '1')");
        String row = find(rows(false, "NAME", "DEPLOYABLE_PLATFORM", "VERSION", "INSTALLON"), "InsPatch-7.1");
        // The host package row names InsPatch-7.1 inside its comma list, and the test expects one
        // install and a restart flag of Yes for this patch.
        assertTrue(row, row.startsWith("[Ins patch, InsOS(a9), 7.1, 1, null")
                && row.contains("] ObjectID=InsPatch-7.1;RestartUI=Yes;PlatformList=InsOS(a9);"));
    }
}
