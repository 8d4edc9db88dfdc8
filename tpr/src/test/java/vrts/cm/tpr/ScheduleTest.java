/*
 * Creates reclamations through the new-reclamation wizard with various schedule forms and checks
 * the resulting schedule rows and table text. create() walks the wizard's name, host, file system
 * and schedule pages, then finishes with a summary form. at() builds the schedule form, and id()
 * looks a reclamation up by name. Other tests edit a reclamation through TPREditOperationHandler,
 * wait for a scheduled and a run-now run to appear, and check the refusal page for a user without
 * rights.
 */
package vrts.cm.tpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Web;

/** The new reclamation's schedules, editing, the scheduled run, and run now from the wizard. */
public class ScheduleTest extends TprTest {
    @BeforeClass
    public static void setUp() throws Exception {
        boot();
    }

    /**
     * Every schedule row the wizard writes is expected to carry this value as GROUP_NAME.
     */
    static final String GROUP = "vrts.cm.tpr.operation.config.TPRScheduleJob";

    /** Creates a reclamation of file system /tpr1 with the schedule form given and the summary's form. */
    static String create(String name, Map<String, String[]> schedule, Map<String, String[]> summary) throws Exception {
        // The pages go in a fixed order: name and scope type, the host row, the file system row,
        // then the schedule form; finish() submits the summary form.
        Web.Wizard w = WizardTest.start("admin", "admin");
        w.next(params("txtName", name, "rdnType", "host"));
        w.next(params("HOST_TABLE_sel", WizardTest.row("tpr-h1", "vrts_host", "tprhost1")));
        w.next(params("FS_TABLE_sel", WizardTest.row("tpr-fs1", "vrts_vxfs_filesystem", "/tpr1")));
        w.next(schedule);
        return w.finish(summary).toString();
    }

    /**
     * Every time field name carries the kind as a prefix, so kind weekly gives weeklyhourlistbox,
     * weeklyminutelistbox and weeklyampmlistbox. The extra name and value pairs in more are taken
     * first, and the fixed fields are then put on top of them.
     */
    static Map<String, String[]> at(String kind, int hour, int minute, String ampm, String... more) {
        Map<String, String[]> form = params(more);
        form.put("checkbutton", new String[] {"1"});
        form.put("startDate", new String[] {"1/1/2026"});
        form.put(kind + "hourlistbox", new String[] {"" + hour});
        form.put(kind + "minutelistbox", new String[] {"" + minute});
        form.put(kind + "ampmlistbox", new String[] {ampm});
        return form;
    }

    /**
     * Reads the first row matching the name, so a duplicate name returns whichever row the query
     * yields first.
     */
    static String id(String name) throws Exception {
        return first("SELECT ID FROM HABDBSYNC.TPR_VIEW_RECLAMATION_R WHERE NAME=?", name).getString(1);
    }

    @Test
    public void weeklyAndOnceSchedulesAreKeptAndShown() throws Exception {
        // The stored cron puts seconds, minutes and hours first, so 2:30 AM becomes a pattern
        // starting 0 30 2, with a null END_DATE because a weekly schedule keeps recurring.
        Map<String, String[]> weekly = at("weekly", 2, 30, "AM", "crontype", "4", "weeklyrecurrencetype", "weeklyeveryweekradbtn");
        weekly.put("weeklyweekdaychkbox", new String[] {"MONDAY", "THURSDAY"});
        assertTrue(create("tpr_sched_weekly", weekly, params()).contains("The reclamation was created."));
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='tpr_sched_weekly' AND GROUP_NAME='"
                + GROUP + "' AND CRON_TYPE=4 AND END_DATE IS NULL AND CRON LIKE '0 30 2 %'"));
        // Days of the week chosen, but none checked: the schedule is kept all the same.
        assertTrue(create("tpr_sched_nodays", at("weekly", 2, 30, "AM", "crontype", "4", "weeklyrecurrencetype",
                "weeklyeveryweekradbtn"), params()).contains("created"));
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='tpr_sched_nodays'"));
        // 11:05 PM becomes hour 23, giving a pattern starting 0 5 23, and a once schedule is
        // stored with an END_DATE.
        assertTrue(create("tpr_sched_once", at("once", 11, 5, "PM", "crontype", "1"), params()).contains("created"));
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='tpr_sched_once'"
                + " AND CRON LIKE '0 5 23 %' AND END_DATE IS NOT NULL"));
        // Second Tuesday of each month at 1:00 AM: only the leading 0 0 1 of the cron is checked.
        assertTrue(create("tpr_sched_monthly", at("monthly", 1, 0, "AM", "crontype", "5", "monthlyrecurrencetype",
                "monthlynthweekdayradbtn", "monthlynthdaylistbox", "SECOND", "monthlyweekdaylistbox", "TUESDAY"), params())
                .contains("created"));
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='tpr_sched_monthly'"
                + " AND CRON_TYPE=5 AND CRON LIKE '0 0 1 %'"));
        String table = component("TPR_RECLAMATIONS", request("admin", "admin"));
        // The row is cut from the reclamation's name to the next closing tr tag, so the check sees
        // only that row's cells.
        int row = table.indexOf("tpr_sched_once");
        assertTrue(table, table.substring(row, table.indexOf("</tr>", row)).contains("Once at"));
    }

    @Test
    public void editingRenamesAndReschedules() throws Exception {
        create("tpr_edit_me", at("daily", 4, 0, "AM", "crontype", "3"), params());
        String id = id("tpr_edit_me");
        Web.Wizard w = Web.startWizard("vrts.cm.tpr.operation.config.TPREditOperationHandler", null, params("ObjectID", id),
                env(request("admin", "admin")));
        // The edit renames the reclamation and switches its scope from a file system to the
        // business entity tpr_payroll.
        w.next(params("txtName", "tpr_edited", "rdnType", "be"));
        w.next(params("BE_TABLE_sel", WizardTest.row("tpr-be1", "vrts_appl_grp", "tpr_payroll")));
        w.next(at("daily", 6, 15, "PM", "crontype", "3"));
        assertTrue(w.finish(params()).toString().contains("The reclamation was changed."));
        // The schedule is keyed by name, so the rename must drop the tpr_edit_me row and write a
        // tpr_edited row with the new time, 6:15 PM as 0 15 18.
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='tpr_edit_me'"));
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='tpr_edited' AND CRON LIKE '0 15 18 %'"));
        // The scope is replaced rather than added to: one business entity row remains and no file
        // system row.
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R WHERE RECLAMATION_ID=?"
                + " AND OBJ_TYPE='vrts_appl_grp'", id));
        assertEquals(0, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_SCOPE_R WHERE RECLAMATION_ID=?"
                + " AND OBJ_TYPE='vrts_vxfs_filesystem'", id));
    }

    @Test(timeout = 150000)
    public void aScheduledReclamationRunsWhenItsTriggerFiresAndRunNowRunsAtOnce() throws Exception {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 1);
        // Calendar.HOUR runs 0 to 11, so noon and midnight read as 0 and are shown as 12; e.g. at
        // 12:40 PM one minute on gives hour 12, minute 41, PM.
        int hour = next.get(Calendar.HOUR) == 0 ? 12 : next.get(Calendar.HOUR);
        create("tpr_sched_soon", at("once", hour, next.get(Calendar.MINUTE), next.get(Calendar.AM_PM) == 0 ? "AM" : "PM",
                "crontype", "1"), params());
        // crontype -1 with chkRunNow on the summary page creates no timed trigger but starts a run
        // straight away.
        create("tpr_run_at_once", params("checkbutton", "1", "crontype", "-1"), params("chkRunNow", "on"));
        String soon = id("tpr_sched_soon"), atOnce = id("tpr_run_at_once");
        Thread.sleep(3000);
        // After three seconds the run-now reclamation must already have exactly one run.
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R WHERE RECLAMATION_ID=?", atOnce));
        // Polls until the once trigger set about a minute ahead fires; the test timeout of 150
        // seconds caps the wait.
        while (count("SELECT COUNT(*) FROM HABDBSYNC.TPR_VIEW_RECLAMATION_RUN_R WHERE RECLAMATION_ID=?", soon) == 0)
            Thread.sleep(1000);
    }

    @Test
    public void whoMayNotCreateOrEditSeesWhy() throws Exception {
        // The page id is compared exactly as the handler spells it.
        assertEquals("WIZARD.TPR.NO_PERMISSIONSS", WizardTest.start("someone", "operator").pageId());
        Web.Wizard w = Web.startWizard("vrts.cm.tpr.operation.config.TPREditOperationHandler", null, params("ObjectID", "tpr-r1"),
                env(request("someone", "operator")));
        assertEquals("WIZARD.TPR.NO_PERMISSIONSS", w.pageId());
    }

    @Test
    public void everyWeekdayRunsMondayToFridayAndIsReadBackAsThatChoice() throws Exception {
        create("tpr_sched_weekdays", at("weekly", 8, 0, "AM", "crontype", "4", "weeklyrecurrencetype", "weeklyeveryweekdayradbtn"),
                params());
        // Every weekday is stored as the five named days with ? in the day-of-month field.
        assertEquals(1, count("SELECT COUNT(*) FROM HABDBSYNC.SF_VIEW_SCHEDULE_R WHERE JOB_NAME='tpr_sched_weekdays'"
                + " AND CRON='0 0 8 ? * MON,TUE,WED,THU,FRI'"));
        String table = component("TPR_RECLAMATIONS", request("admin", "admin"));
        int row = table.indexOf("tpr_sched_weekdays");
        assertTrue(table, table.substring(row, table.indexOf("</tr>", row)).contains("Every weekday at 08:00"));
        // Reopens the reclamation for editing and steps past the first three pages so the schedule
        // page loads with the stored values.
        Web.Wizard w = Web.startWizard("vrts.cm.tpr.operation.config.TPREditOperationHandler", null,
                params("ObjectID", id("tpr_sched_weekdays")), env(request("admin", "admin")));
        w.next(params("txtName", "tpr_sched_weekdays", "rdnType", "host"));
        w.next(params("HOST_TABLE_sel", WizardTest.row("tpr-h1", "vrts_host", "tprhost1")));
        w.next(params("FS_TABLE_sel", WizardTest.row("tpr-fs1", "vrts_vxfs_filesystem", "/tpr1")));
        // The onload script must re-check the every-weekday radio, showing that the cron is read
        // back as that choice.
        assertTrue(w.page().getScriptForOnLoad().contains("weeklyeveryweekdayradbtnbn.checked = true;"));
    }
}
