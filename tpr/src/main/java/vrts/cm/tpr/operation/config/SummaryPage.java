/*
 * Renders the last page of a reclamation wizard: a read-only text summary of the chosen name,
 * scope, selected objects and schedule, a link that opens an associations report in a new window,
 * and a run-now checkbox. init, showing and setPageContext must each run before toString, because
 * it reads the environment, session map and page context they store. setParameters then records
 * the checkbox into the same session map as RUN_NOW. While drawing, toString also picks the
 * selection type and ids kept in m_seltype and m_selids, which onAJAXAction reads later to build
 * the report tables. Each of the four table builders sets up a read-only, unsorted, unpaged table
 * over a data provider filtered by that type and those ids.
 */
package vrts.cm.tpr.operation.config;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import vrts.cm.data.bean.appl.ApplicationGroup;
import vrts.cm.data.query.GroupQueries;
import vrts.cm.tpr.data.dataprov.ApplicationGroupTableDataProvider;
import vrts.cm.tpr.data.dataprov.FileSystemTableDataProvider;
import vrts.cm.tpr.data.dataprov.LUNTableDataProvider;
import vrts.cm.tpr.data.dataprov.ThinPoolTableDataProvider;
import vrts.cm.tpr.data.metadata.TPRLUNMeta;
import vrts.cm.tpr.data.metadata.ThinPoolMeta;
import vrts.cm.tpr.util.I18NUtils;
import vrts.mgmt.shared.table.TableModelImpl;
import vrts.mgmt.shared.table.TableModelUtils;
import vrts.mgmt.shared.table.VxJSTable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.scheduler.utils.CronConstants;
import vrts.ob.web.scheduler.utils.RecurrencePattern;

/**
 * SummaryPage shows all choices the user made in the wizard and
 * displays them as a summary, together with a link to an associations
 * report and a "run now" option.
 */

public class SummaryPage extends HTMLWizardPage {


    /**
     * the unique identifier for the page
     */
    public static final String PAGE_ID = "WIZARD.PC.SUMMARY";

    /**
     * Set by init. It supplies the locale for every localized string, the context path for the
     * report page and the request object given to each data provider, so calls made before init
     * fail on the null.
     */
    private Environment m_env = null;
    /**
     * Wizard session map received in showing. toString reads the user's choices from it and
     * setParameters writes RUN_NOW into it, so showing has to come first.
     */
    private HashMap sessionData = null;
    /**
     * Set by setPageContext; toString reads the context path and the wizardID request parameter
     * from its request.
     */
    private PageContext m_pageContext = null;
    /**
     * Wizard configuration data from init, passed unchanged to every table data provider.
     */
    private HashMap m_configData = null;
    /**
     * Selection type chosen by toString from the scope (thin pool, LUN, application group or file
     * system) and passed as the type to every report table's provider. It stays null if toString
     * never ran or no scope branch matched.
     */
    private String m_seltype = null;
    /**
     * Object ids matching m_seltype, filled by toString: one thin pool id, the single be id, or
     * the ids of the selected LUN or file system rows.
     */
    private Vector<String> m_selids = null;

    /**
     * Each name serves as the model name, the table id and the JavaScript name of one report
     * table, so the four tables on the report page stay distinct.
     */
    private static final String AG_TABLE = "AG_TABLE";
    private static final String TP_TABLE = "TP_TABLE";
    private static final String FS_TABLE = "FS_TABLE";
    private static final String LUN_TABLE = "LUN_TABLE";

    /**
     * Fetched once in init and handed out unchanged by getParentNewWindowInputMap.
     */
    private Map<String, String> parentMap = null;

    /**
     * init
     *
     * @param containers wizard containers
     * @param contextInfo context information
     * @param configData wizard data content
     * @param env environment of the wizard
     */
    public void init(List containers, List contextInfo, HashMap configData,
        CommonEnvironment env) {

        // The double cast compiles whatever the declared type, but throws ClassCastException at
        // run time when env is not an Environment.
        m_env = (Environment) (Object) env;
        m_configData = configData;
        // Resolved only after m_env is set, because the handler is given the environment.
        parentMap = TPRWizardHandler.getSummaryPageParentInputMap(m_env);

        return;
    }

    /**
     *
     * Get the parent input data spec
     * @return map of parents' input data spec
    **/
    public Map getParentNewWindowInputMap() {
        return parentMap;
    }


    /**
     * Invoked when the specified page is made visible
     * @param sessData <code>HashMap</code> containing
     *        the session information for the wizard
     */
    public void showing(HashMap sessData) {
            sessionData = sessData;
    }

    /**
     * Access session data of the wizard
     * @return wizard session data
     */
    public HashMap getSessionData() {
            return sessionData;
    }

    /**
     * Access the title for the current wizard page
     * @return the title string of the page
     */
    public String getTitle() {
        return getLocalizedString("SUMMARY_TITLE");
    }

    /**
     * Access the description for the current wizard page
     * @return the description of the page
     */
    public String getDescription() {
        return getLocalizedString("SUMMARY_DESCR");
    }


    /**
     * Gives the status flags for the given navigation button.
     * @param buttonId id of the button
     * @return 4 for the next button, 1 for any other button
     */
    public long getButtonStatus(String buttonId) {
        // Only the exact id NextButton gets 4; any other id, including one differing in case, gets
        // 1, and a null id throws NullPointerException.
        if(buttonId.equals("NextButton"))
            return 4L;
        return 1L;
    }


    /**
     * render the final page content - the summary
     *
     * @param out page output stream
     * @throws IOException when writing to the page fails
     */
    public void toString(JspWriter out) throws IOException {
        Debug.write(this, "In toString of SummaryPage");

        out.write("<tr><td colspan='2' class='bodyText'>");

        out.write("<tr><td colspan='2' class='bodyText'>");

        // All choices come from the session map stored by showing. Which of encl, be and hosts is
        // set decides which branches run below.
        String name = TPRWizardHandler.getName(sessionData);
        String start = TPRWizardHandler.getStartDate(sessionData);
        TPRWizardHandler.getScopeType(sessionData);
        String be = TPRWizardHandler.getSelectedBE(sessionData);
        String encl = TPRWizardHandler.getSelectedEnclosure(sessionData);
        Vector hosts = TPRWizardHandler.getSelectedHostRowId(sessionData);
        Vector luns = TPRWizardHandler.getSelectedLUNRowId(sessionData);
        Vector fss = TPRWizardHandler.getSelectedFSRowId(sessionData);
        String tp  = TPRWizardHandler.getSelectedTP(sessionData);

        String cronString = TPRWizardHandler.getSchedule(sessionData);
        String onceString = TPRWizardHandler.getOnceString(sessionData);

        CronConstants.CronScheduleType schedType =
                TPRWizardHandler.getScheduleType(sessionData);

        // If we have a once string, display is as the schedule.
        // Otherwise, display whatever schedule string we have.
        String schedule = null;
        // Example: any non-empty once string is shown as is and the cron string is ignored. With
        // an empty once string and a type set, the cron string becomes readable text for the
        // user's locale. With neither, the raw cron string is shown, and a null one prints as null
        // after escaping.
        if (onceString != null && onceString.length() > 0) {
            schedule = onceString;
        }
        else {
            if (schedType != null) {
                schedule = RecurrencePattern.getDisplayString(cronString,
                                                    schedType,
                                                    m_env.getCurrentLocaleID());
            }
            else {
                schedule = cronString;
            }

        }
        // Everything up to the closing textarea tag is plain text in a read-only box. User values
        // go through escapeHtml so a < or & in a name cannot close the box or add markup;
        // localized labels are written as they are.
        out.write("<textarea name=descr cols=80 rows=18 readonly>");

        out.write(getLocalizedString("TPR_NAME") +
           " " + escapeHtml(name) + "\n\n");

        String msg = null;
        // Scope precedence: a non-empty encl wins over a non-empty be, which wins over a non-null
        // hosts vector. If none holds, no scope line is written. The next block uses the same
        // order, so both lines describe one scope.
        if (encl != null && encl.length() > 0) {
            Object args[] = {escapeHtml(encl)};
            // MessageFormat puts the escaped value in place of the pattern's {0} argument.
            msg = MessageFormat.format(
                  getLocalizedString("SCOPE_TYPE_ENCL"), args);
            out.write(msg + "\n");
        } else
        if (be != null && be.length() > 0) {
            // The group is fetched by its id so the summary shows its name rather than the raw id.
            ApplicationGroup beo = GroupQueries.getGroupObject(be,
                                   m_env.getCurrentLocaleID());
            Object args[] = {escapeHtml(beo.getName())};
            msg = MessageFormat.format(
                  getLocalizedString("SCOPE_TYPE_BE"), args);
            out.write(msg + "\n");
        } else
        if (hosts != null) {
            // Host row ids are turned into object names, then joined into one display string.
            String hostsn = TPRWizardHandler.getSelectedItemString(
                            TPRWizardHandler.getSelectedItemObjectNames(hosts));

            Object args[] = {escapeHtml(hostsn)};
            msg = MessageFormat.format(
                     getLocalizedString("SCOPE_TYPE_HOSTS"), args);
            out.write(msg + "\n");
        }

        // Besides writing the objects, each branch sets m_seltype and m_selids, which the
        // associations report reads later.
        if (encl != null && encl.length() > 0) {
            if (tp != null && tp.length() > 0) {
                // A chosen thin pool narrows the enclosure scope to that pool. Its displayed name
                // comes from the selected row id, while its LUNs are looked up by the pool id tp.
                m_seltype = "vrts_array_thinpool";
                m_selids = new Vector<String>();
                m_selids.add(tp);
                String tpr = TPRWizardHandler.getSelectedTPRowId(sessionData);
                String tpn = TPRWizardHandler.getSelectedItemObjectName(tpr);

                Object args[] = {escapeHtml(tpn)};
                msg = MessageFormat.format(
                        getLocalizedString("SCOPE_TYPE_TP"), args);
                out.write(msg + "\n");

                String lunsn = TPRWizardHandler.getSelectedItemString(
                        TPRWizardHandler.getLUNsForTP(tp));

                Object largs[] = {escapeHtml(lunsn)};
                msg = MessageFormat.format(
                        getLocalizedString("SCOPE_TYPE_TP_LUNS"), largs);
                out.write(msg + "\n\n");
            }
            else {
                // Without a thin pool, the selection is the LUN rows chosen for the enclosure;
                // that one row vector yields both the ids and the displayed names.
                m_seltype = "vrts_sfms_lun";
                m_selids = TPRWizardHandler.getSelectedItemObjectIds(luns);

                String lunsn = TPRWizardHandler.getSelectedItemString(
                        TPRWizardHandler.getSelectedItemObjectNames(luns));

                Object args0[] = {escapeHtml(lunsn)};
                msg = MessageFormat.format(
                        getLocalizedString("SCOPE_TYPE_LUNS"), args0);
                out.write(msg + "\n\n");
            }
        }  else
        if (be != null && be.length() > 0) {
            // The be id itself is the only selected id. Its file systems and LUNs are looked up
            // from it rather than taken from rows the user picked.
            m_seltype = "vrts_appl_grp";
            m_selids = new Vector<String>();
            m_selids.add(be);
            String fssn = TPRWizardHandler.getSelectedItemString(
                          TPRWizardHandler.getFSsForBE(be));

            Object args1[] = {escapeHtml(fssn)};
            msg = MessageFormat.format(
                     getLocalizedString("SCOPE_TYPE_BE_FSS"), args1);
            out.write(msg + "\n");

            String lunsn = TPRWizardHandler.getSelectedItemString(
                TPRWizardHandler.getLUNsForBE(be));

            Object args2[] = {escapeHtml(lunsn)};
            msg = MessageFormat.format(
                   getLocalizedString("SCOPE_TYPE_BE_LUNS"), args2);
            out.write(msg + "\n\n");

        } else
        if (hosts != null) {
            // For a host scope the selection is the chosen file system rows. The LUN list,
            // however, comes from getSelectedFS in the session rather than from those rows.
            m_seltype = "vrts_vxfs_filesystem";
            m_selids = TPRWizardHandler.getSelectedItemObjectIds(fss);
            String fssn = TPRWizardHandler.getSelectedItemString(
                   TPRWizardHandler.getSelectedItemObjectNames(fss));

            Object args1[] = {escapeHtml(fssn)};
            msg = MessageFormat.format(
                     getLocalizedString("SCOPE_TYPE_FSS"), args1);
            out.write(msg + "\n");

            String lunsn= TPRWizardHandler.getSelectedItemString(
                    TPRWizardHandler.getLUNsForFS(
                                   TPRWizardHandler.getSelectedFS(sessionData)));
            Object args2[] = {escapeHtml(lunsn)};
            msg = MessageFormat.format(
                   getLocalizedString("SCOPE_TYPE_LUNS"), args2);
            out.write(msg + "\n\n");

        }

        // Type NONE prints the no-schedule text and pre-checks Run now. Any other type, a null one
        // included, prints schedule and start date and leaves the box unchecked. Example: with
        // NONE the checkbox tag gets " checked " and starts ticked.
        String checked = "";
        if (schedType != null &&
                schedType.equals(CronConstants.CronScheduleType.NONE)) {
            out.write(getLocalizedString("TPR_SCHEDULE_NONE") + "\n");
            checked = " checked ";
        } else {
            out.write(getLocalizedString("TPR_SCHEDULE") + " " + escapeHtml(schedule) + "\n");
            out.write(getLocalizedString("SCHEDULE_START_DATE") + " " + escapeHtml(start) + "\n");
        }
        out.write("</textarea><BR>");
        out.write("</td></tr>");

        out.write("<TR><TD align='left' colspan='2' class='bodyText'>");
        // The link calls openReport, defined in the script written further down; the name is only
        // looked up on click, after the page has loaded.
        out.write("<BR><b><a href=\"javascript:openReport()\">" +
                  getLocalizedString("TPR_ASSOCIATIONS_REPORT") + "</a></b>");
        out.write(getLocalizedString("TPR_ASSOCIATIONS_REPORT_DESCR"));

        out.write("</TD></TR>");

        out.write("<tr><td colspan='2' class='bodyTextBold'>");
        // The checkbox has no value attribute, so a browser submits chkRunNow=on when it is ticked
        // and omits it otherwise; setParameters relies on that.
        out.println("<BR><input type=checkbox name=chkRunNow id=chkRunNow "
                + checked +
                ">" + "<label for='chkRunNow'>" +
                getLocalizedString("RUN_NOW") + "</label>");
        out.write("</td></tr>");

        // Both values come from the request held in m_pageContext, so setPageContext must have
        // been called before toString.
        String cp = ((HttpServletRequest) m_pageContext.getRequest()).
                getContextPath();
        String id =  ((HttpServletRequest) m_pageContext.getRequest()).
                getParameter("wizardID");
        // the wizard id comes from the request; encode it before placing it in the script
        String safeId = (id == null) ? "null" : URLEncoder.encode(id, "UTF-8");

        out.write ("<SCRIPT TYPE=\"text/javascript\">");
        out.write ("  function openReport() { ");
        // The report window loads the wizard servlet under this application's context path, with
        // ajax=yes and the encoded wizard id. It uses the window name myWin, so a second click
        // reuses the same window.
        out.write ("    window.open('" +cp+ "/WizardServlet?ajax=yes&wizardID="+safeId+"&ContextInfo=','myWin',");
        out.write ("'width=950,height=650,location=1,scrollbars=1,resizable=1')");
        out.write ("  }");
        out.write ("</SCRIPT>");
        out.write("</td></tr>");

        System.out.print("Done with building html page");
    }

    /**
     * Scans every submitted parameter, but only chkRunNow matters; the result is stored as a
     * Boolean RUN_NOW in the session map.
     */
    public void setParameters(Map parameterMap) {
        String runNow = "";
        for (Iterator it = parameterMap.keySet().iterator(); it.hasNext();)
        {
            String key = (String) it.next();
            // Servlet parameter maps hold a String array per name; only the first value of
            // chkRunNow is used.
            String[] value = (String[])parameterMap.get(key);

            if (key.equals("chkRunNow")) {
                runNow = value[0];
            }
        }

        // Only the exact value on gives TRUE. An unticked box leaves runNow empty and gives FALSE,
        // so each submit overwrites any earlier choice.
        if (runNow.equals("on")) {
            sessionData.put("RUN_NOW", Boolean.TRUE);
        } else {
            sessionData.put("RUN_NOW", Boolean.FALSE);
        }
    }

    /**
     * Handle AJAX event
     *
     * @param request http request
     * @param response server side http response
     * @return output of event
     */
    public String onAJAXAction(HttpServletRequest request,
                    HttpServletResponse response) {

        // Builds a standalone printable page of association tables for the selection stored by
        // toString. If toString has not run on this object, the null type and ids are passed on as
        // they are.
        Debug.write(this, "onAJAXAction()");

        StringBuffer out = new StringBuffer();
        out.append("<link rel=\"stylesheet\" href=\"" +
            m_env.getAppContextPath() +
            "/vmgmt-static/include/vmgmt-shared.css\" type=\"text/css\" />");
        out.append("<link rel=\"stylesheet\" href=\"" +
                m_env.getAppContextPath() + "/css/style.css\" type=\"text/css\" />");
        out.append("<html><head>");
        out.append("<title>" + getLocalizedString("TPR_ASSOCIATIONS_TITLE") +
                "</title>");
        out.append("</head><body>");
        out.append("<table width='100%' border='0' cellpadding='10'><tr><td>");

        out.append("<table width='100%'><tr><td align='left' class='bodyTextBold'>");
        out.append(getLocalizedString("TPR_ASSOCIATIONS_TITLE"));
        out.append("</td><td align='right'>");
        // The print link simply opens the browser's print dialog for the report window.
        out.append("<a href='javascript:window.print();' title='"
                        + getLocalizedString("PRINT_REPORT") +
                        "'><img border=0 src='" +
                        m_env.getAppContextPath() + "/vmgmt-static/images/print_16.gif'/>");
        out.append("</td></tr></table>");

        out.append("<table class=table_title cellspacing=0><tr>");
        out.append("<td width=100%><h2 class='table_h2'>&nbsp;</h2></td>"+
                "<td style='vertical-align:bottom'>");
        out.append("</td></tr></table>");
        out.append("<br>");
        // Applications, file systems and LUNs are listed in that order whatever the selection,
        // each filtered by the same type and ids.
        String bes = getBEsTable(m_selids, m_seltype, request, response);
        out.append(bes);

        out.append("<br><br>");
        String fses = getFSesTable(m_selids, m_seltype, request, response);
        out.append(fses);

        out.append("<br><br>");
        String luns = getLUNsTable(m_selids, m_seltype, request, response);
        out.append(luns);

        out.append("<br><br>");
        // A thin pool table is added only for a thin pool selection; a null m_seltype just
        // compares false here.
        if ("vrts_array_thinpool".equals(m_seltype)) {
            String tps = getTPsTable(m_selids, m_seltype, request, response);
            out.append(tps);
            out.append("<br><br>");
        }

        out.append("</td></tr></table>");
        out.append("</body>");
        out.append("</html>");

        return out.toString();
    }

    /**
     * get tables for bes
     */
    private String getBEsTable(Vector<String> id, String type,
            HttpServletRequest request, HttpServletResponse response) {
        // Lists applications tied to the selection. Its headings use the central string bundle,
        // unlike the other three tables.
        StringBuffer out = new StringBuffer();
        TableModelImpl model = null;
        String[] headings = { getLocalizedCentralString("NAME"),
                getLocalizedCentralString("DESCRIPTION")
        };

        // The provider gets the selection type, ids and configuration data, plus a true flag that
        // the LUN and thin pool providers do not take.
        model = new TableModelImpl(AG_TABLE,
                headings,
                new ApplicationGroupTableDataProvider(m_env, 0,
                                m_env.getRequestObject(),
                                m_configData,
                                true,type,id));

        // Each table method writes its own script and stylesheet references, so each fragment
        // works alone; the report page therefore includes them once per table.
        out.append("<script type='text/javascript' src='" +
               m_env.getAppContextPath() + "/vmgmt-static/include/tables.js" +
               "'></script>");
        out.append("<link rel='stylesheet' href='" +
               m_env.getAppContextPath() + "/vmgmt-static/include/tables." +
               "css' type='text/css' />");

        // Set table properties.
        model.setObjectCol(headings.length);
        // With the object column set one past the last heading (2 here), the settings below make
        // the table read-only: no row selection, editing, saving or printing, and no sorting.
        model.setRowSelectionEnabled(false);
        model.showEdit(false);
        model.showSave(false);
        model.showPrint(false);
        model.showIfEmpty(false);
        model.showStatus(true);
        model.computeFooter(true);
        model.isHidingEnabled(true);


            // Set table-specific settings.

        model.setTableTitle(getLocalizedString("APPLICATIONS"));
        model.setTableId(AG_TABLE);
        model.setTableJsName(AG_TABLE);
        model.setTableHeight(-1, true);
        model.autoSize(false);

        model.doInitialSort(false);
        // Every column is marked unsorted, matching doInitialSort(false) and both sort modes being
        // off.
        boolean[] sort = new boolean[headings.length];
        for(int i=0; i < headings.length; i++)
                sort[i] = false;
        model.setSortedColumns(sort);
        model.singleColumnSortEnabled(false);
        model.multiColumnSortEnabled(false);
        model.setSingleSelect(false);

        // getSession creates a session if none exists yet; the model is registered in it before
        // the table is printed.
        HttpSession session = request.getSession();
        TableModelUtils.addTableToSession(session, "myTableModels", model);
        model.setPagingEnabled(false);
        model.wrapCellText(true); // make it wrap
        model.wrapHeaderText(true);

        // Create and print the table
        VxJSTable table = new VxJSTable(model, request, response);
        // printTable renders the configured model as HTML, so every setting has to be made before
        // this call.
        out.append(table.printTable(true));

        return out.toString();
    }

    /**
     * get tables for filesystems
     */
    private String getFSesTable(Vector<String> id, String type,
            HttpServletRequest request, HttpServletResponse response) {

        // Same setup as getBEsTable, but with five file system headings from this module's bundle,
        // which makes the object column 5.
        StringBuffer out = new StringBuffer();
        TableModelImpl model = null;
        String[] 
        headings = {
            getLocalizedString("MOUNT_POINT"),
            getLocalizedString("HOST"),
            getLocalizedString("TYPE"),
            getLocalizedString("SIZE"),
            getLocalizedString("USAGE")
        };
       // Like the application provider, this one also gets the extra true flag.
       model = new TableModelImpl(FS_TABLE,
                           headings,
                           new FileSystemTableDataProvider(m_env, 0,
                              m_env.getRequestObject(),
                              m_configData,
                              true, type, id));

        out.append("<script type='text/javascript' src='" +
               m_env.getAppContextPath() + "/vmgmt-static/include/tables." +
               "js'></script>");
        out.append("<link rel='stylesheet' href='" +
               m_env.getAppContextPath() + "/vmgmt-static/include/tables." +
               "css' type='text/css' />");

        // Set table properties.
        model.setObjectCol(headings.length);
        model.setRowSelectionEnabled(false);
        model.showEdit(false);
        model.showSave(false);
        model.showPrint(false);
        model.showIfEmpty(false);
        model.showStatus(true);
        model.computeFooter(true);
        model.isHidingEnabled(true);

            // Set table-specific settings.

        model.setTableTitle(getLocalizedString("TPR_RECLAMATION_FSES_TABLE"));
        model.setTableId(FS_TABLE);
        model.setTableJsName(FS_TABLE);
        model.setTableHeight(-1, true);
        model.autoSize(false);

        model.doInitialSort(false);
        boolean[] sort = new boolean[headings.length];
        for(int i=0; i < headings.length; i++)
                sort[i] = false;
        model.setSortedColumns(sort);
        model.singleColumnSortEnabled(false);
        model.multiColumnSortEnabled(false);
        model.setSingleSelect(false);

        // Kept under the same myTableModels name as the other tables but with its own FS_TABLE id.
        HttpSession session = request.getSession();
        TableModelUtils.addTableToSession(session, "myTableModels", model);
        model.setPagingEnabled(false);
        model.wrapCellText(true); // make it wrap
        model.wrapHeaderText(true);

        // Create and print the table
        VxJSTable table = new VxJSTable(model, request, response);
        out.append(table.printTable(true));

        return out.toString();
    }

    /**
     * get tables for luns
     */
    private String getLUNsTable(Vector<String> id, String type,
            HttpServletRequest request, HttpServletResponse response) {

        // Headings come from the TPRLUNMeta resource ids in the order name, DMNAME, disk group,
        // size and physical size, giving an object column of 5.
        StringBuffer out = new StringBuffer();
        TableModelImpl model = null;
        String[] headings = {
           getLocalizedString(TPRLUNMeta.NAME_FIELD.getRbID()),
           getLocalizedString(TPRLUNMeta.DMNAME_FIELD.getRbID()),
           getLocalizedString(TPRLUNMeta.DISKGROUP_FIELD.getRbID()),
           getLocalizedString(TPRLUNMeta.SIZE_FIELD.getRbID()),
           getLocalizedString(TPRLUNMeta.PHYSICAL_SIZE_FIELD.getRbID())
        };
       // Unlike the application and file system providers, the LUN provider takes no boolean flag.
       model = new TableModelImpl(LUN_TABLE,
                           headings,
                           new LUNTableDataProvider(m_env, 0,
                              m_env.getRequestObject(),
                              m_configData,
                              type, id));

        out.append("<script type='text/javascript' src='" +
               m_env.getAppContextPath() + "/vmgmt-static/include/tables." +
               "js'></script>");
        out.append("<link rel='stylesheet' href='" +
               m_env.getAppContextPath() + "/vmgmt-static/include/tables." +
               "css' type='text/css' />");

        // Set table properties.
        model.setObjectCol(headings.length);
        model.setRowSelectionEnabled(false);
        model.showEdit(false);
        model.showSave(false);
        model.showPrint(false);
        model.showIfEmpty(false);
        model.showStatus(true);
        model.computeFooter(true);
        model.isHidingEnabled(true);

            // Set table-specific settings.

        model.setTableTitle(getLocalizedString("TPR_RECLAMATION_LUNS_TABLE"));
        model.setTableId(LUN_TABLE);
        model.setTableJsName(LUN_TABLE);
        model.setTableHeight(-1, true);
        model.autoSize(false);

        model.doInitialSort(false);
        boolean[] sort = new boolean[headings.length];
        for(int i=0; i < headings.length; i++)
                sort[i] = false;
        model.setSortedColumns(sort);
        model.singleColumnSortEnabled(false);
        model.multiColumnSortEnabled(false);
        model.setSingleSelect(false);

        HttpSession session = request.getSession();
        TableModelUtils.addTableToSession(session, "myTableModels", model);
        model.setPagingEnabled(false);
        model.wrapCellText(true); // make it wrap
        model.wrapHeaderText(true);

        // Create and print the table
        VxJSTable table = new VxJSTable(model, request, response);
        out.append(table.printTable(true));

        return out.toString();
    }

    /**
     * get tables for thinpools
     */
    private String getTPsTable(Vector<String> id, String type,
           HttpServletRequest request, HttpServletResponse response) {
        
        // Reached only when m_seltype is the thin pool type; four ThinPoolMeta headings give an
        // object column of 4.
        StringBuffer out = new StringBuffer();
        TableModelImpl model = null;
        String[] headings = {
           getLocalizedString(ThinPoolMeta.NAME_FIELD.getRbID()),
           getLocalizedString(ThinPoolMeta.SIZE_FIELD.getRbID()),
           getLocalizedString(ThinPoolMeta.SUBSCRIBED_SIZE_FIELD.getRbID()),
           getLocalizedString(ThinPoolMeta.CONSUMED_SIZE_FIELD.getRbID())
        };
       // The provider receives the single thin pool id that toString placed in m_selids.
       model = new TableModelImpl(TP_TABLE,
                           headings,
                           new ThinPoolTableDataProvider(m_env, 0,
                              m_env.getRequestObject(),
                              m_configData,
                              type, id));

        out.append("<script type='text/javascript' src='" +
               m_env.getAppContextPath() + "/vmgmt-static/include/tables." +
               "js'></script>");
        out.append("<link rel='stylesheet' href='" +
               m_env.getAppContextPath() + "/vmgmt-static/include/tables." +
               "css' type='text/css' />");

        // Set table properties.
        model.setObjectCol(headings.length);
        model.setRowSelectionEnabled(false);
        model.showEdit(false);
        model.showSave(false);
        model.showPrint(false);
        model.showIfEmpty(false);
        model.showStatus(true);
        model.computeFooter(true);
        model.isHidingEnabled(true);

            // Set table-specific settings.

        model.setTableTitle(getLocalizedString("THIN_POOL"));
        model.setTableId(TP_TABLE);
        model.setTableJsName(TP_TABLE);
        model.setTableHeight(-1, true);
        model.autoSize(false);

        model.doInitialSort(false);
        boolean[] sort = new boolean[headings.length];
        for(int i=0; i < headings.length; i++)
                sort[i] = false;
        model.setSortedColumns(sort);
        model.singleColumnSortEnabled(false);
        model.multiColumnSortEnabled(false);
        model.setSingleSelect(false);

        HttpSession session = request.getSession();
        TableModelUtils.addTableToSession(session, "myTableModels", model);
        model.setPagingEnabled(false);
        model.wrapCellText(true); // make it wrap
        model.wrapHeaderText(true);

        // Create and print the table
        VxJSTable table = new VxJSTable(model, request, response);
        out.append(table.printTable(true));

        return out.toString();
    }

    /**
     * Commits the page.
     *
     * @return status showing how the commit fared; always 1.
     */
    public int commit(String event) {
       return 1;
    }

    public String getPageId() {
         return PAGE_ID;
    }

    /**
     * setPageContext
     * gets page context from the wizard, when launches
     */
    public void setPageContext(PageContext pageContext) {
          m_pageContext = pageContext;
    }

    /**
     * This page reports no slider help, and onHelp below always returns one fixed help key.
     */
    public boolean useSliderHelp() { return false; }
    public String onHelp() { return "VOMTPRADDONCURRENT$vom_ref_reclamation_summary"; }

    /**
     * Resolves keys in this module's bundle for the user's locale; it needs m_env, so it only
     * works after init.
     */
    private String getLocalizedString(String key) {
        return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    /**
     * String.valueOf turns a null into the text "null", so null fields print that word instead of
     * failing. Quotes are escaped as well, so the result can also go inside attribute values. For
     * example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml(String s) {
        String v = String.valueOf(s);
        // Sized to the input length, the minimum; each escape adds characters and the builder
        // grows as needed.
        StringBuilder sb = new StringBuilder(v.length());
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Uses the same locale but a different I18NUtils class, called only for the NAME and
     * DESCRIPTION headings of the applications table.
     */
    private String getLocalizedCentralString(String key) {
        return vrts.cm.utils.I18NUtils.getLocalizedString(
                key, m_env.getCurrentLocaleID());
    }
}
