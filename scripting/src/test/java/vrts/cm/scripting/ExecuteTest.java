/*
 * Drives script solutions end to end through the console's controller calls, wizards and actions,
 * and checks each outcome in the HABDBSYNC tables. boot seeds four hosts and one business entity,
 * then creates the solution x-sol from an uploaded script that prints its arguments, writes to
 * standard error and exits 3. Each test saves instances of that solution through save and
 * instance, then polls the result table with completed. All tests share the static admin session,
 * the solution id and the database, and each test uses its own instance ids so their rows stay
 * apart.
 */
package vrts.cm.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import standin.Web;
import vrts.cm.scripting.exec.ScriptScheduleJob;
import vrts.cm.scripting.wizard.CreateScriptSolutionPage;
import vrts.cm.scripting.wizard.NoPermissionsPage;
import vrts.cm.scripting.wizard.ScheduleScriptInstanceDialog;
import vrts.ob.web.operation.WebActionAdapter;

/** Solutions executed, scheduled, run on hosts and deleted, from the start. */
public class ExecuteTest {
    /**
     * Set once in boot and shared by every test; solution is read back by name after the create
     * call and used as TEMPLATE_ID in every instance JSON.
     */
    static MockHttpSession admin;
    static String solution;
    /**
     * The scheduler group under which instance jobs are kept; scheduled filters on it, and scr14
     * builds its ScriptScheduleJob with the same name.
     */
    static final String GROUP = ScriptScheduleJob.class.getName();

    @BeforeClass
    public static void boot() throws Exception {
        Scr.boot();
        admin = Scr.session("admin", "admin");
        // Each row is {HOSTID, NAME, CONFIG_TYPE}; xhost4 is the only MANAGED host, and scr11
        // relies on that when it expects getAllHosts to leave it out.
        for (String[] h : new String[][] {{"x-h1", "xhost1", "AGENT"}, {"x-h2", "xhost2", "AGENT"}, {"x-h3", "xhost3", "AGENT"},
                {"x-h4", "xhost4", "MANAGED"}})
            Scr.sql("INSERT INTO HABDBSYNC.SF_VIEW_UI_HOST (HOSTID, NAME, PLATFORM, DISPLAY_STATE, ARCH, MH_VERSION, CONFIG_TYPE)"
                    + " VALUES (?,?,'Linux','Healthy','x86_64','6.1',?)", h[0], h[1], h[2]);
        Scr.sql("INSERT INTO HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP (ID, NAME) VALUES ('x-be', 'xbe')");
        // The entity xbe holds xhost3 (AGENT) and xhost4 (MANAGED), and scr11 expects an agent
        // count of 1 for it.
        Scr.sql("INSERT INTO HABDBSYNC.SF_VIEW_UI_APPL_HOST (GROUP_ID, HOSTID, NAME, CONFIG_TYPE) VALUES ('x-be','x-h3','xhost3','AGENT')");
        Scr.sql("INSERT INTO HABDBSYNC.SF_VIEW_UI_APPL_HOST (GROUP_ID, HOSTID, NAME, CONFIG_TYPE) VALUES ('x-be','x-h4','xhost4','MANAGED')");
        // The script goes through the create wizard's upload, after which it is found in
        // SCRIPT_VIEW_R; its output and exit code 3 are what scr11 and scr15 compare against.
        Web.Wizard wizard = Web.startWizard("vrts.cm.scripting.wizard.CreateScriptSolutionOperationHandler", null,
                new HashMap<String, String[]>(), Scr.env(admin));
        ((CreateScriptSolutionPage) wizard.page()).uploadFile(SolutionsTest.upload(admin, "script", "xargs.sh",
                "#!/bin/sh\necho \"args: $*\"\necho oops >&2\nexit 3\n"));
        String script = Scr.value("SELECT ID FROM HABDBSYNC.SCRIPT_VIEW_R WHERE FILE_NAME='xargs.sh'");
        // The solution is created with empty PARAM_DATA; each instance supplies the command line
        // instead.
        Scr.controller(admin, "saveScriptSolution", "ACTION", "CREATE_TEMPLATE", "jsonstr", "{\"NAME\":\"x-sol\",\"CATEGORY\":\"system\","
                + "\"SCRIPT_ID\":\"" + script + "\",\"PARAM_DATA\":\"{}\"}");
        solution = Scr.value("SELECT ID FROM HABDBSYNC.SCRIPT_VIEW_TEMPLATE_R WHERE NAME='x-sol'");
    }

    /** The instance JSON the execute page's client sends: the solution, the command line, targets, a schedule. */
    static String instance(String id, String schedule, String... targets) {
        StringBuilder scope = new StringBuilder();
        // Targets come in triples of id, name and type; the bound i + 2 < length drops a trailing
        // incomplete triple, so 6 targets make two scope entries and 7 still make two.
        for (int i = 0; i + 2 < targets.length; i += 3)
            scope.append(scope.length() > 0 ? "," : "").append("{\"OBJ_ID\":\"").append(targets[i]).append("\",\"OBJ_NAME\":\"")
                    .append(targets[i + 1]).append("\",\"OBJ_TYPE\":\"").append(targets[i + 2]).append("\"}");
        // Keys are left out rather than sent empty: a null id omits INSTANCE_ID, a null schedule
        // omits SCHEDULE, and no targets omit scope. PARAM_DATA is itself a JSON string, hence the
        // escaped quotes; it runs xargs.sh with the arguments one two, which is why results read
        // "args: one two".
        return "{" + (id == null ? "" : "\"INSTANCE_ID\":\"" + id + "\",") + "\"TEMPLATE_ID\":\"" + solution + "\","
                + "\"PARAM_DATA\":\"{\\\"sh\\\":{\\\"cmd_line\\\":\\\"xargs.sh one two\\\"}}\""
                + (schedule == null ? "" : ",\"SCHEDULE\":" + schedule) + (scope.length() == 0 ? "" : ",\"scope\":[" + scope + "]") + "}";
    }

    /**
     * Posts the instance JSON as the admin with ACTION RUN_NOW, RUN_LATER or SAVE_ONLY, and
     * returns the controller's reply text, whose RETURNCODE the tests check.
     */
    static String save(String action, String json) throws Exception {
        return Scr.controller(admin, "saveScriptSolution", "ACTION", action, "jsonstr", json);
    }

    /** Waits until the instance has a completed result for each of n hosts of its runs; the count of them. */
    static int completed(String inst, int n) throws Exception {
        // Polls at most 200 times, 100 ms apart, for about 20 seconds in all, since runs finish
        // after the save has returned. The count can exceed n and is returned as it is, so an
        // extra result also fails an assertEquals.
        for (int i = 0; i < 200; i++) {
            int done = Integer.parseInt(Scr.value("SELECT COUNT(*) FROM HABDBSYNC.SCRIPT_VIEW_RESULT_R WHERE INSTANCE_ID=? AND STATUS='C'", inst));
            if (done >= n)
                return done;
            Thread.sleep(100);
        }
        // On timeout -1 is returned, so the caller's assertEquals fails showing -1 rather than a
        // partial count.
        return -1;
    }

    /** The instance's jobs the scheduler keeps (SF_VIEW_SCHEDULE_R). */
    static String scheduled(String inst) throws Exception {
        // The count comes back as text, so callers compare it with "1" or "0".
        return Scr.value("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME=? AND GROUP_NAME=?", inst, GROUP);
    }

    /**
     * A daily schedule (CRON_TYPE 3) in 12-hour form; AMPM 1 adds twelve hours, so daily(2, 30)
     * becomes the cron "0 30 14 * * ?" checked in scr13, and daily(4, 15) becomes 16:15.
     */
    static String daily(int hour, int minute) {
        return "{\"CRON_TYPE\":3,\"HOUR\":" + hour + ",\"MINUTE\":" + minute + ",\"AMPM\":1}";
    }

    @Test
    public void scr11ExecuteOnHostsAndBusinessEntity() throws Exception {
        // An admin opening execute on x-sol gets a CreateScriptSolutionPage as the wizard's page.
        assertTrue(Web.startWizard("vrts.cm.scripting.wizard.ExecuteScriptSolutionOperationHandler", null, Scr.params("taskObjects",
                "ObjectID=" + solution + ";ObjectName=x-sol;ObjectType=vrts_scripting"), Scr.env(admin)).page() instanceof CreateScriptSolutionPage);
        String hosts = Scr.controller(admin, "getAllHosts");
        assertTrue(hosts, hosts.contains("<name>xhost1</name>") && !hosts.contains("xhost4"));
        String bes = Scr.controller(admin, "getAllBEs");
        assertTrue(bes, bes.contains("<label>xbe</label><agentcount>1</agentcount>"));
        // Two hosts plus the entity xbe, whose one agent host is xhost3, give three results, and
        // all three must complete.
        String answer = save("RUN_NOW", instance("x-i11", null, "x-h1", "xhost1", "vrts_host", "x-h2", "xhost2", "vrts_host",
                "x-be", "xbe", "vrts_appl_grp"));
        assertTrue(answer, answer.contains("<RETURNCODE>0</RETURNCODE>"));
        assertEquals(3, completed("x-i11", 3));
        // The query joins standard output, standard error and exit code with '|', so one
        // comparison covers all three, including the non-zero exit 3.
        assertEquals("args: one two\n|oops\n|3", Scr.value("SELECT STD_OUT || '|' || STD_ERR || '|' || EXIT_CODE"
                + " FROM HABDBSYNC.SCRIPT_VIEW_UI_RESULT WHERE INSTANCE_ID='x-i11' AND HOST_NAME='xhost3'"));
        assertTrue(Scr.controller(admin, "getScope", "inst_id", "x-i11").contains("<OBJ_NAME>xbe</OBJ_NAME>"));
        assertEquals("C", Scr.value("SELECT STATUS FROM HABDBSYNC.SCRIPT_VIEW_INSTANCE_R WHERE INSTANCE_ID='x-i11'"));
    }

    @Test
    public void scr12RunAnInstanceAgain() throws Exception {
        save("RUN_NOW", instance("x-i12", null, "x-h1", "xhost1", "vrts_host"));
        assertEquals(1, completed("x-i12", 1));
        // The pause of over a second keeps the second run's start time apart from the first's
        // before the instance is run again through its action.
        Thread.sleep(1100);
        WebActionAdapter action = Web.startAction("vrts.cm.scripting.wizard.ExecuteScriptInstanceAction",
                Scr.params("ObjectID", "x-i12", "ObjectType", "vrts_scripting_sched_instance"), Scr.env(admin));
        assertEquals("The script task was started.", Web.postAction(action, new HashMap<String, String[]>(), 0).toString());
        // The instance now has two completed results, one for each run on its single host.
        assertEquals(2, completed("x-i12", 2));
    }

    @Test
    public void scr13RescheduleAnInstance() throws Exception {
        assertTrue(save("RUN_LATER", instance("x-i13", daily(2, 30), "x-h1", "xhost1", "vrts_host")).contains("<RETURNCODE>0</RETURNCODE>"));
        // 2:30 with AMPM 1 is stored as 14:30, and CRON_TYPE 3 is kept next to the cron.
        assertEquals("0 30 14 * * ?|3", Scr.value("SELECT CRON || '|' || CRON_TYPE FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='x-i13'"));
        WebActionAdapter action = Web.startAction("vrts.cm.scripting.wizard.ScheduleScriptInstanceAction",
                Scr.params("ObjectID", "x-i13", "ObjectType", "vrts_scripting_sched_instance"), Scr.env(admin));
        assertTrue(action.getDialog() instanceof ScheduleScriptInstanceDialog);
        // Replaces the daily schedule with CRON_TYPE 4 on Monday and Friday at 9:05 with AMPM 0;
        // getScriptSchedule must then return those fields.
        Scr.controller(admin, "saveScriptSchedule", "jsonstr", "{\"inst_id\":\"x-i13\",\"CRON_TYPE\":4,\"HOUR\":9,\"MINUTE\":5,"
                + "\"AMPM\":0,\"WEEKLY_TYPE\":\"WEEKLY_SPEC_DAYS\",\"WEEKLY_SPEC_DAYS\":\"MONDAY FRIDAY\"}");
        String schedule = Scr.controller(admin, "getScriptSchedule", "inst_id", "x-i13");
        assertTrue(schedule, schedule.contains("\"WEEKLY_SPEC_DAYS\":\"MONDAY FRIDAY\"") && schedule.contains("\"HOUR\":9"));
        assertEquals("The schedule was saved.", Web.postAction(action, new HashMap<String, String[]>(), 3).toString());
    }

    @Test
    public void scr14ScheduledRun() throws Exception {
        // SAVE_ONLY with a schedule registers a job without running it, so the job is fired by
        // hand below.
        save("SAVE_ONLY", instance("x-i14", daily(11, 59), "x-h2", "xhost2", "vrts_host"));
        assertEquals("1", scheduled("x-i14"));
        // Runs the job directly with user Scheduler, which the result row must then carry as
        // USER_NAME.
        new ScriptScheduleJob("x-i14", GROUP, "Scheduler", "en_US").execute();
        assertEquals(1, completed("x-i14", 1));
        assertEquals("Scheduler", Scr.value("SELECT USER_NAME FROM HABDBSYNC.SCRIPT_VIEW_UI_RESULT WHERE INSTANCE_ID='x-i14'"));
    }

    @Test
    public void scr15RunThroughThePluginsOwnXdistBefore40() throws Exception {
        String version = Scr.value("SELECT \"VALUE\" FROM HABDBSYNC.SF_VIEW_DB_DEFAULT_R WHERE NAME='CMS_VERSION'");
        // The version row is lowered to 3.5 for this one run; the finally block restores the saved
        // value even when the wait or an assertion fails, so later tests see the real version.
        Scr.sql("UPDATE HABDBSYNC.SF_VIEW_DB_DEFAULT_R SET \"VALUE\"='3.5' WHERE NAME='CMS_VERSION'");
        try {
            save("RUN_NOW", instance("x-i17", null, "x-h2", "xhost2", "vrts_host"));
            assertEquals(1, completed("x-i17", 1));
        } finally {
            Scr.sql("UPDATE HABDBSYNC.SF_VIEW_DB_DEFAULT_R SET \"VALUE\"=? WHERE NAME='CMS_VERSION'", version);
        }
        // The run under the lowered version must give the same output, error text and exit code as
        // scr11.
        assertEquals("args: one two\n|oops\n|3", Scr.value("SELECT STD_OUT || '|' || STD_ERR || '|' || EXIT_CODE"
                + " FROM HABDBSYNC.SCRIPT_VIEW_UI_RESULT WHERE INSTANCE_ID='x-i17' AND HOST_NAME='xhost2'"));
    }

    @Test
    public void scr16DeleteResultRunInstanceAndSolution() throws Exception {
        save("RUN_NOW", instance("x-i16", daily(3, 0), "x-h1", "xhost1", "vrts_host", "x-h2", "xhost2", "vrts_host"));
        assertEquals(2, completed("x-i16", 2));
        // Both hosts ran in one run, so the first row's TIME_START names that run in the composite
        // ids below.
        String start = Scr.value("SELECT TIME_START FROM HABDBSYNC.SCRIPT_VIEW_RESULT_R WHERE INSTANCE_ID='x-i16'");
        // A result id is instance|host|start; deleting x-h1's result leaves x-h2's, hence a count
        // of 1.
        assertEquals("The results were deleted.", delete("DeleteScriptResultAction", "x-i16|x-h1|" + start, "vrts_scripting_result"));
        assertEquals("1", Scr.value("SELECT COUNT(*) FROM HABDBSYNC.SCRIPT_VIEW_RESULT_R WHERE INSTANCE_ID='x-i16'"));
        // A run id is instance|start; deleting the run removes its remaining result.
        assertEquals("The script tasks were deleted.", delete("DeleteScriptInstanceAction", "x-i16|" + start, "vrts_scripting_instance"));
        assertEquals("0", Scr.value("SELECT COUNT(*) FROM HABDBSYNC.SCRIPT_VIEW_RESULT_R WHERE INSTANCE_ID='x-i16'"));
        // Deleting the scheduled instance by its plain id removes its instance row and its
        // scheduler job too.
        assertEquals("The script tasks were deleted.", delete("DeleteScriptInstanceAction", "x-i16", "vrts_scripting_sched_instance"));
        assertNull(Scr.value("SELECT INSTANCE_ID FROM HABDBSYNC.SCRIPT_VIEW_INSTANCE_R WHERE INSTANCE_ID='x-i16'"));
        assertEquals("0", scheduled("x-i16"));
        // A solution with no script and no category is enough to check that the solution delete
        // removes its template row.
        Scr.controller(admin, "saveScriptSolution", "ACTION", "CREATE_TEMPLATE", "jsonstr", "{\"NAME\":\"x-gone\",\"PARAM_DATA\":\"{}\"}");
        String gone = Scr.value("SELECT ID FROM HABDBSYNC.SCRIPT_VIEW_TEMPLATE_R WHERE NAME='x-gone'");
        assertEquals("The script solutions were deleted.", delete("DeleteScriptSolutionAction", gone, "vrts_scripting"));
        assertNull(Scr.value("SELECT ID FROM HABDBSYNC.SCRIPT_VIEW_TEMPLATE_R WHERE NAME='x-gone'"));
    }

    static String delete(String action, String id, String type) throws Exception {
        // Every delete action lives in the wizard package and is posted with no form fields; the
        // reply text is the message shown to the user.
        WebActionAdapter a = Web.startAction("vrts.cm.scripting.wizard." + action, Scr.params("ObjectID", id, "ObjectType", type), Scr.env(admin));
        return Web.postAction(a, new HashMap<String, String[]>(), 0).toString();
    }

    // The rules the jobs rest on.

    @Test
    public void scheduleWithoutScopeIsRegistered() throws Exception {
        // With no targets there is no scope key at all, yet the save succeeds and the job gets the
        // cron for 16:15 from daily(4, 15).
        assertTrue(save("SAVE_ONLY", instance("x-r1", daily(4, 15))).contains("<RETURNCODE>0</RETURNCODE>"));
        assertEquals("0 15 16 * * ?", Scr.value("SELECT CRON FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='x-r1'"));
    }

    @Test
    public void anInstanceSavesAgain() throws Exception {
        save("SAVE_ONLY", instance("x-r2", null, "x-h1", "xhost1", "vrts_host"));
        // The second SAVE_ONLY with the same INSTANCE_ID replaces the scope, so x-h2 is the only
        // scope id left.
        assertTrue(save("SAVE_ONLY", instance("x-r2", null, "x-h2", "xhost2", "vrts_host")).contains("<RETURNCODE>0</RETURNCODE>"));
        assertEquals("x-h2", Scr.value("SELECT SCOPE_ID FROM HABDBSYNC.SCRIPT_VIEW_UI_INSTANCE WHERE INSTANCE_ID='x-r2'"));
    }

    @Test
    public void aFailedSaveIsReportedAndNotRun() throws Exception {
        // Renaming OBJ_NAME to NAME in the scope makes the save fail with RETURNCODE -1.
        String answer = save("RUN_NOW", instance("x-r3", null, "x-h1", "xhost1", "vrts_host").replace("\"OBJ_NAME\"", "\"NAME\""));
        assertTrue(answer, answer.contains("<RETURNCODE>-1</RETURNCODE>"));
        // The wait gives any run started in error time to write a result before the count of zero
        // is checked.
        Thread.sleep(500);
        assertEquals("0", Scr.value("SELECT COUNT(*) FROM HABDBSYNC.SCRIPT_VIEW_RESULT_R WHERE INSTANCE_ID='x-r3'"));
    }

    @Test
    public void aUserWithoutHostsOrEntitiesSeesNone() throws Exception {
        MockHttpSession nobody = Scr.session("x-nobody", "user");
        // A plain user with no access rows gets empty OUTPUT for both hosts and entities.
        assertTrue(Scr.controller(nobody, "getAllHosts").contains("<OUTPUT></OUTPUT>"));
        assertTrue(Scr.controller(nobody, "getAllBEs").contains("<OUTPUT></OUTPUT>"));
        // One access row for x-some on x-h2 makes getAllHosts return xhost2 and not xhost1.
        Scr.sql("INSERT INTO HABDBSYNC.SF_USER_ACCESS VALUES ('x-some', 'x-h2', 'vrts_host', 'restrictedoperator')");
        String hosts = Scr.controller(Scr.session("x-some", "user"), "getAllHosts");
        assertTrue(hosts, hosts.contains("xhost2") && !hosts.contains("xhost1"));
    }

    @Test
    public void executingIsForDomainAdminsOnly() throws Exception {
        MockHttpSession operator = Scr.session("x-op", "operator");
        // An operator is shown NoPermissionsPage instead of the execute page.
        assertTrue(Web.startWizard("vrts.cm.scripting.wizard.ExecuteScriptSolutionOperationHandler", null, Scr.params("taskObjects",
                "ObjectID=" + solution + ";ObjectName=x-sol;ObjectType=vrts_scripting"), Scr.env(operator)).page() instanceof NoPermissionsPage);
        // Each instance action started by the operator must put up a dialog whose description
        // limits the action to domain administrators.
        for (String action : new String[] {"ExecuteScriptInstanceAction", "ScheduleScriptInstanceAction", "DeleteScriptInstanceAction",
                "DeleteScriptResultAction"}) {
            WebActionAdapter a = Web.startAction("vrts.cm.scripting.wizard." + action, Scr.params("ObjectID", "x-i11",
                    "ObjectType", "vrts_scripting_sched_instance"), Scr.env(operator));
            assertTrue(action, a.getDialog().getDescription().contains("Only a domain administrator"));
        }
    }
}
