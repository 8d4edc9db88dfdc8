/*
 * Serves the script-management pages over HTTP: each handler reads request parameters and the
 * session "Environment", then reads or saves data through ScriptingQueries or a direct query, and
 * writes an OtherUtils success or error envelope to the response itself. Saves pass a JSONObject
 * through saveScriptSolution or saveScriptInstance, which fill in IDs and audit fields before
 * storing it. A run-now save then calls executeScript, which resolves the targets into hosts with
 * getHosts and getHostMapForBE on a background thread and pushes the script to them. Read handlers
 * turn each ResultSet row into XML-like elements, using a statement from the "ccsfdb" source that
 * they close in finally.
 */
package vrts.cm.scripting.controller;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.util.HtmlUtils;

import vrts.cm.common.SFMResolveConf;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.metadata.ApplicationGroupMeta;
import vrts.cm.data.metadata.HostMeta;
import vrts.cm.data.metadata.IMetaData;
import vrts.cm.data.query.HostQueries;
import vrts.cm.scripting.exec.ScriptOperations;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptInstance;
import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.table.bean.ScriptTarget;
import vrts.cm.scripting.table.metadata.ScriptInstanceMeta;
import vrts.cm.scripting.table.metadata.ScriptMeta;
import vrts.cm.scripting.table.metadata.ScriptSolutionMeta;
import vrts.cm.scripting.table.metadata.ScriptSolutionScopeMeta;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.scripting.util.OtherUtils;
import vrts.cm.scripting.util.ScriptingBean;
import vrts.cm.scripting.util.UserInfoUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

/**
 * Holds no per-request instance state, only the static logger and constants. Handler methods take
 * the servlet request and response, write the whole reply themselves and return null, so no view
 * is rendered.
 */
public class ScriptingController extends MultiActionController {

    // jsonstr
    private final static String REQ_PARAM_JSONSTR = "jsonstr";

    // request parameters
    private final static String SS_ACTION = "ACTION";

    /**
     * Values of the ACTION parameter, compared case-insensitively. Either one makes
     * handleSaveScriptSolution store only the solution template and create no instance.
     */
    private final static String CREATE_TEMPLATE = "CREATE_TEMPLATE";
    private final static String EDIT_TEMPLATE = "EDIT_TEMPLATE";

    /**
     * Of these three, only RUN_NOW changes behaviour: it stamps the last-run fields and starts
     * execution after a successful save. Any other value that is not a template action only saves
     * the instance.
     */
    private final static String RUN_NOW = "RUN_NOW";
    private final static String RUN_LATER = "RUN_LATER";
    private final static String SAVE_ONLY = "SAVE_ONLY";

    /**
     * Name of the request parameter holding the script solution ID that handleGetScriptSolution
     * looks up.
     */
    public static final String REQ_PARAM_SCRIPT_SOLUTION_ID = "ss_id";
    
    /**
     * Same text that handleGetScriptSchedule and handleGetScope pass as a literal to getParameter.
     */
    public static final String REQ_PARAM_SCRIPT_INSTANCE_ID = "inst_id";
    
    /**
     * Name of the parameter holding the file name that handleGetScript resolves against the upload
     * folder.
     */
    public static final String REQ_PARAM_SCRIPT_FILE_NAME = "fileName";

    
    /**
     * Static logger shared by all handlers and by the background execution thread. Most other log
     * calls go through SMLogManager.getLogger() with no name.
     */
    private static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");
    
    /**
     * 
     * @param request
     * @param response
     * @return null
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleSaveScriptSchedule(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        SMLogManager.getLogger().log(Level.FINE, "~in handleSaveScriptSchedule");

        // The session attribute "Environment" carries the current user's context. It is passed to
        // ScriptingQueries so the schedule is saved in that context.
        HttpSession session = request.getSession();
        Environment env = (Environment) session.getAttribute("Environment");
        env.getCurrentUser();
        try {
            String jsonstr = request.getParameter(REQ_PARAM_JSONSTR);

            System.out.println("--- save schedule:" + jsonstr);

            boolean runNow = false;

            //
            // create json object
            //
            JSONObject jobj = new JSONObject(jsonstr);

            String resultmsg = null;

            // save the schedule
            resultmsg = ScriptingQueries.saveScriptSchedule(env,jobj);

            // saveScriptSchedule reports success as an empty string and failure as a message. A
            // non-empty message is sent as an error result with code -1 and the message as its
            // text.
            if (resultmsg.length() <= 0) {
                response.getOutputStream().print(OtherUtils.getSuccResult(""));
                response.getOutputStream().flush();
            } else {
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", resultmsg));
                response.getOutputStream().flush();
            }
        } catch (JSONException e) {
            // Text in jsonstr that does not parse as a JSON object ends up here, and the parser's
            // message goes back to the client as an error result.
            SMLogManager.getLogger().log(Level.SEVERE, "saveScriptSchedule: ", e);
            response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
        }
        // A null ModelAndView tells Spring the handler has already written the response.
        return null;
    }

    /**
     * 
     * @param request
     * @param response
     * @return null
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleGetScriptSchedule(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        SMLogManager.getLogger().log(Level.FINE, "~in handleGetScriptSchedule");
        
        Environment env = (Environment) request.getSession().getAttribute("Environment");
        // The instance ID is taken as given. A schedule that does not exist is signalled by a null
        // return, handled below.
        String inst_id = request.getParameter("inst_id");
        String schedString = ScriptingQueries.getScriptScheduleJsonString(env, inst_id);
        // No stored schedule is not an error: the client gets a success envelope with an empty
        // payload.
        if (schedString == null) {
            response.getOutputStream().print(OtherUtils.getSuccResult(""));
            response.getOutputStream().flush();
        } else {
            // Wraps the stored schedule text in a scriptschedule element so the client can find it
            // inside the success envelope.
            StringBuffer buffer = new StringBuffer();
            buffer.append("<scriptschedule>");
            buffer.append(schedString);
            buffer.append("</scriptschedule>");
            System.out.println("--script schedule:" + buffer.toString());
            response.getOutputStream().print(OtherUtils.getSuccResult(buffer.toString()));
            response.getOutputStream().flush();
        }
        return null;
    }

     
     /**
     * 
     * @param request
     * @param response
     * @return null 
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleGetScript(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        
       
        // The stream is fetched before the try so that the catch blocks and the finally block can
        // all write to it and close it.
        ServletOutputStream op = response.getOutputStream();
        String fileName = request.getParameter(REQ_PARAM_SCRIPT_FILE_NAME);
        
        try {
            
            String uploadPath = OtherUtils.getUploadScriptPath();
            // The requested name is appended to the upload path as-is, with no separator inserted
            // between them.
            String filePathName = uploadPath + fileName;
            File f = new File(filePathName);
            // isInsideFolder compares canonical paths. A name that resolves outside the upload
            // folder, such as one starting with "../", is reported with the same not-found page as
            // a missing file.
            if (!isInsideFolder(uploadPath, f)) {
                // Thrown as an IOException so that the first catch below handles it and writes the
                // HTML not-found page.
                throw new IOException("File " + fileName + " not found");
            }
            int length = 0;

            response.setContentType("text/plain;charset=UTF-8");
            // The content length comes from the file size cast to int. A file that does not exist
            // fails in the FileInputStream constructor below with FileNotFoundException, which is
            // an IOException.
            response.setContentLength((int) f.length());

            BufferedInputStream in = new BufferedInputStream(new FileInputStream(f));
            try {
                int data;
                // Copies the file one byte at a time. The BufferedInputStream serves those reads
                // from its buffer instead of reading the file for each byte.
                while ((in != null) && ((data = in.read()) != -1)) {
                    op.write(data);

                }
            } finally {
                // Closing in finally releases the file handle even when writing to the client
                // fails partway through.
                in.close();
            }

        } catch (IOException e) {
            // Switches to HTML for the error page. Under the Servlet API this only takes effect if
            // the response has not yet been committed.
            response.setContentType("text/html");
            if (null == op) {
                try {
                    op = response.getOutputStream();

                } catch (Throwable t) {
                    m_logger.warning("Could not get output stream for servlet output");
                }
            }

            m_logger.warning("can not read scripting file");
            // The requested name is HTML-escaped before being echoed into the page.
            op.println("<html><body> " + "File \t" + HtmlUtils.htmlEscape(fileName) + "  not found<p>");

            op.println("<p></body></html>");
            return null;
        } catch (Throwable t) {
            m_logger.warning("Exception in reading scripting file");
            return null;
        } finally {
            // Runs on every path, including the early returns in the catch blocks, so the stream
            // is always flushed and closed before the method exits.
            op.flush();
            op.close();
        }
        
        return null;
        
    }
     
    /**
     * Retieves image icons
     * 
     * @param request
     * @param response
     * @return null
     */
    public ModelAndView handleGetImageIcons(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        
        SMLogManager.getLogger().log(Level.FINE, "~in handleGetImageIcons");
        // The image folder is resolved by OtherUtils. Every regular file in it is offered as an
        // icon.
        String imgPath = OtherUtils.getUploadScriptImagePath();
        
        File folder = new File(imgPath);
        File[] listOfFiles = folder.listFiles();
        StringBuffer buffer = new StringBuffer();

        // list every visible file in the image folder
        for (int i = 0; i < listOfFiles.length; i++) {
            // Subdirectories and hidden files are skipped. getPath joins the folder path and the
            // name: with folder "img" and file "a.gif" on a system that uses "/", the path is
            // "img/a.gif". Order follows listFiles, which guarantees none.
            if (listOfFiles[i].isFile() && !listOfFiles[i].isHidden()) {
                buffer.append("<icon>");
                buffer.append("<name>" + listOfFiles[i].getName() + "</name>");
                buffer.append("<path>" + listOfFiles[i].getPath() + "</path>");
                buffer.append("</icon>");
            }
        }

        // The icon list goes out wrapped in the success envelope. An empty folder yields an empty
        // payload.
        response.getOutputStream().print(OtherUtils.getSuccResult(buffer.toString()));
        response.getOutputStream().flush();
        return null;

    }

    /**
     * Handles script solution control panel view filter
     * 
     * @param request
     * @param response
     * @return null
     */
    public ModelAndView handleFilterScriptSolutionControlPanel(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        System.out.println("--- handling control panel filter");

        HttpSession session = request.getSession();
        // The session Environment is passed to ScriptingBean, which builds the control panel view
        // for that user.
        Environment env = (Environment) session.getAttribute("Environment");
        // get the filter
        String filter = request.getParameter("tablefilter");

        // A filter that is only whitespace, for example "   ", becomes null so it is treated the
        // same as no filter. A missing parameter is already null.
        if (filter != null && filter.trim().length() == 0)
            filter = null;
        
        String scriptSolutionControlPanelUIStr = ScriptingBean.getScriptSolutionsView(env, request, filter);
        // Writes through getWriter rather than getOutputStream as the other handlers do. The
        // Servlet API does not allow both on one response.
        response.getWriter().print(scriptSolutionControlPanelUIStr);

        return null;
    }

    /**
     * 
     * @param request
     * @param response
     * @return null
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleSaveScriptSolution(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        SMLogManager.getLogger().log(Level.FINE, "~in handleSaveScriptSolution");

        HttpSession session = request.getSession();
        Environment env = (Environment) session.getAttribute("Environment");
        // This user is recorded as creator or updater and, for a run-now save, as the last
        // executor. The same name is passed to executeScript.
        String curUser = env.getCurrentUser();
        try {
            String jsonstr = request.getParameter(REQ_PARAM_JSONSTR);
            

            boolean runNow = false;

            // get the action
            String action = request.getParameter(SS_ACTION);
            // A missing ACTION leaves runNow false. equalsIgnoreCase(null) returns false, so a
            // null action also fails both template checks and takes the instance-save path.
            if (action != null) {
                runNow = action.equalsIgnoreCase(RUN_NOW);
            }

            //
            // create json object
            //
            JSONObject jobj = new JSONObject(jsonstr);

            String resultmsg = null;

            // Template actions save only the solution. saveScriptSolution generates a GUID when
            // the JSON has no solution ID.
            if (CREATE_TEMPLATE.equalsIgnoreCase(action) || EDIT_TEMPLATE.equalsIgnoreCase(action)) {
                // call method to create solution without instance
                resultmsg = saveScriptSolution(jobj, curUser, true, null);
            } else {
                // get the instance id
                String instID = getGUIDFromJsonObj(jobj, ScriptInstanceMeta.ID_FIELD.getColumnName());
                
                // get prev instance
                ScriptInstance siObj = ScriptingQueries.getScriptInstanceObjByID(instID);
                
                // set defaults for instance
                if (siObj == null) {
                    // first time creating, set the last executor to blank
                    jobj.put(ScriptInstanceMeta.LAST_EXEC_BY_FIELD.getColumnName(), "");
                } else {
                    // keep previous created on
                    jobj.put(ScriptInstanceMeta.CREATED_ON_FIELD.getColumnName(), siObj.getCreatedOn());

                }
                // Captured once, so the same instant is stored as LAST_EXEC_ON and handed to
                // executeScript, which keys result rows to it after dropping milliseconds.
                Timestamp jobStartTime = new Timestamp(System.currentTimeMillis());
                // set up for run now
                if (runNow) {
                    // Set only for run-now. For any other save, the last-run fields keep what the
                    // client sent; a first save has LAST_EXEC_BY forced to blank above.
                    jobj.put(ScriptInstanceMeta.LAST_EXEC_BY_FIELD.getColumnName(), curUser);
                    jobj.put(ScriptInstanceMeta.LAST_EXEC_ON_FIELD.getColumnName(), jobStartTime);
                }

                // call method to create solution with instance
                resultmsg = saveScriptInstance(env,jobj, instID, curUser, true, null);

                // Logs at FINE whether this save will also run the script.
                SMLogManager.getLogger().log(Level.FINE, "Script Debug: runnow = " + runNow);

                // Execution starts only when the save returned an empty message. If the save
                // fails, its message is reported and nothing runs.
                if (runNow && resultmsg.length() <= 0) {
                    resultmsg = executeScript(instID, curUser, jobStartTime, null);
                }

            }

            // A non-empty message from any step becomes an error envelope with code -1.
            // executeScript always returns "", so failures while the script runs never reach this
            // check.
            if (resultmsg.length() <= 0) {
                response.getOutputStream().print(OtherUtils.getSuccResult(""));
                response.getOutputStream().flush();
            } else {
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", resultmsg));
                response.getOutputStream().flush();
            }
        } catch (JSONException e) {
            // Unparsable jsonstr or a JSON failure in this handler is reported to the client with
            // the parser's message.
            SMLogManager.getLogger().log(Level.SEVERE, "saveFromJsonFile: ", e);
            response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
        }
        return null;
    }

    /**
     * Starts a thread named "ScriptExecutor" and returns "" at once, without waiting for it. The
     * thread strips any "|" suffix from the ID, loads the instance and resolves its targets to
     * hosts. It then creates result rows for those hosts and pushes the script to them through
     * ScriptOperations, using the controller entry from SFMResolveConf as root machine. XError,
     * SQLException and JSONException are only logged.
     */
    public static String executeScript(String instanceID, String username, Timestamp startTime, Locale locale) {

        new Thread("ScriptExecutor") {
            @Override
            public void run() {

                try {
                    SMLogManager.getLogger().log(Level.FINE, "Script Debug, execute Script begin");
                    String instID = instanceID;
                    // Only the part before the first "|" is used as the instance ID: "abc|x"
                    // becomes "abc". Because the test is > 0, an ID that starts with "|" is left
                    // unchanged.
                    if (instanceID.indexOf("|") > 0) {
                        instID = instanceID.substring(0, instanceID.indexOf("|"));
                    }

                    ScriptInstance scriptInstance = ScriptingQueries.getScriptInstance(instID);
                    // Produces an ordered map from host ID to host name covering every target of
                    // the instance.
                    Map<String, String> hostsMap = getHosts(scriptInstance.getTargets());

                    // Milliseconds are removed once, so createResults and pushAndExecuteScripts
                    // receive the identical start time.
                    Timestamp sTime = OtherUtils.getTimestampWithoutMS(startTime);

                    SMLogManager.getLogger().log(Level.FINE, "Script Debug, calling create results");

                    // Result rows are created before the push, one set per host in hostsMap, so
                    // they exist when execution reports back.
                    ScriptingQueries.createResults(instID, username, sTime, hostsMap);

                    // The "controller" entry of the resolve configuration is passed as the root
                    // machine for the push.
                    String rootMachine = SFMResolveConf.getSFMResolveConf().get("controller").toString();

                    ScriptOperations operations = new ScriptOperations();
                    // The remote target is the literal text "$VARDIR/" followed by the script file
                    // name. No variable expansion happens here; the parameter data goes along
                    // unchanged.
                    operations.pushAndExecuteScripts(instID, sTime, rootMachine, hostsMap, scriptInstance.getFilePath(), "$VARDIR/"
                            + scriptInstance.getFileName(), scriptInstance.getParamData(), locale);

                    SMLogManager.getLogger().log(Level.FINE, "Script Debug, finished execute");

                } catch (XError e) {
                    // Errors end the thread after logging. Result rows already created by
                    // createResults stay as they are.
                    m_logger.warning(e.getMessage());
                    Debug.write(e, "XError: " + e.toString());
                } catch (SQLException se) {
                    m_logger.warning(se.getMessage());

                    Debug.write(se, "SQLException: " + se.toString());
                } catch (JSONException je) {
                    m_logger.warning(je.getMessage());
                    Debug.write(ScriptingQueries.class, "JSONException: " + je);
                }

            };

        }.start();

        // Returned before the thread has done any work, so callers treating an empty string as
        // success always see success.
        return "";

    }


    /*
     * Get Hosts for the targets specified for the script
     */
    protected static Map<String, String> getHosts(Map<String, ScriptTarget> targets) {

        // A LinkedHashMap keeps target order. A host reached both directly and through a group
        // appears once, keyed by host ID, with the name from whichever target came last.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        Set<Map.Entry<String, ScriptTarget>> entrySet = targets.entrySet();

        for (Map.Entry<String, ScriptTarget> entry : entrySet) {

            ScriptTarget target = entry.getValue();
            ScriptInstance.TargetType targetType = target.getObjectType();

            // Dispatches on the target's object type. Each branch adds host entries to the shared
            // map.
            switch (targetType) {
            // Group-type targets expand to every agent host in the group, looked up in the
            // database.
            case BE:
                LinkedHashMap<String, String> beHostMap = getHostMapForBE(target);
                map.putAll(beHostMap);
                break;
            // Host targets contribute themselves: their object ID and name map straight into the
            // result.
            case HOST:
                map.put(target.getObjectID(), target.getObjectName());
                break;
            // Any other target type contributes no hosts. A warning is logged and the loop moves
            // on.
            default:
                m_logger.warning("Unknown target type for script:" + targetType);
            }
            
        }
        return map;
    }

    /**
     * Looks up the hosts of one group-type target in SF_VIEW_UI_APPL_HOST, matching GROUP_ID to
     * the target's object ID and keeping only rows with CONFIG_TYPE 'AGENT'. Each row adds HOSTID
     * mapped to NAME. A database error is logged, and whatever rows were already read are
     * returned.
     */
    private static LinkedHashMap<String, String> getHostMapForBE(ScriptTarget target) {

        Statement stmt = null;
        LinkedHashMap<String, String> beHostMap = new LinkedHashMap<String, String>();
        try {
            // The object ID is formatted directly inside single quotes in the SQL text. No bind
            // parameter is used.
            String query = String.format("Select HOSTID, NAME from HABDBSYNC.SF_VIEW_UI_APPL_HOST where GROUP_ID = '%s'",
                    target.getObjectID());
            
            // narrow it down to agent hosts only
            query += " AND CONFIG_TYPE = 'AGENT'";

            SMLogManager.getLogger().log(Level.FINE, "get all scripts - query = " + query);
            // A forward-only, read-only statement on the "ccsfdb" source. It is only read once,
            // start to end.
            stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rset = stmt.executeQuery(query);

            // Rows with the same HOSTID collapse into one entry, and the last NAME read wins.
            while (rset.next()) {
                beHostMap.put(rset.getString("HOSTID"), rset.getString("NAME"));
            }
        } catch (SQLException e) {
            // Both failure types only log and print the stack trace, so the caller gets a partial
            // or empty map rather than an exception.
            m_logger.warning("Could not get hosts for target: " + target);
            e.printStackTrace();
        } catch (XError e) {
            m_logger.warning("Could not get hosts for target: " + target);
            e.printStackTrace();
        } finally {

            // The statement is handed back to DBManager in finally whether or not the query
            // succeeded. A failure there is only printed.
            if (stmt != null) {
                try {
                    DBManager.getInstance().closeStatement(stmt);
                } catch (XError e) {
                    e.printStackTrace();
                }
            }

        }
        // An empty map here means getHosts adds no hosts for this target.
        return beHostMap;
    }

    /**
     * 
     * @param jobj
     * @param creator
     * @param overwrite
     * @return String result of operation
     */
    public static String saveScriptSolution(JSONObject jobj, String creator, boolean overwrite, Locale locale) {
        // The overwrite and locale arguments are not read. Audit fields are stamped into jobj,
        // which is then stored by createScriptTemplate.
        SMLogManager.getLogger().log(Level.FINE, "~in saveScriptSolution");

        Statement stmt = null;
        String rtnmsg = "";
        short CREATE_ACTION = 1;
        short UPDATE_ACTION = 2;
        short action = CREATE_ACTION;
        ScriptSolution ssObj = null;
        try {

            //
            // check if already exists
            //
            if (!jobj.has(ScriptSolutionMeta.ID_FIELD.getColumnName())
                    || jobj.getString(ScriptSolutionMeta.ID_FIELD.getColumnName()).length() == 0) {
                // A missing or empty ID means a new solution. A fresh GUID is written into jobj
                // itself, so the caller's object now carries the new ID.
                action = CREATE_ACTION;
                GUIDGenerator guidfactory = GUIDGenerator.getInstance();
                jobj.put(ScriptSolutionMeta.ID_FIELD.getColumnName(), guidfactory.generateGUID().toString());
            } else {

                // An existing ID means an update. The stored solution is loaded only so that its
                // original creator is kept.
                action = UPDATE_ACTION;
                ssObj = ScriptingQueries.getScriptSolutionObjByID(jobj.getString(ScriptSolutionMeta.ID_FIELD.getColumnName()));

            }

            // the CreatedBy User will remain the same
            jobj.put(ScriptSolutionMeta.CREATED_BY_FIELD.getColumnName(), ((ssObj == null) ? creator : ssObj.getCreatedBy()));
            // The updater and update time are always the caller and the current time, for new and
            // existing solutions alike.
            jobj.put(ScriptSolutionMeta.UPDATED_BY_FIELD.getColumnName(), creator);
            jobj.put(ScriptSolutionMeta.UPDATED_ON_FIELD.getColumnName(), new Timestamp(System.currentTimeMillis()));

            // createScriptTemplate's message is returned unchanged. An empty string is what
            // callers treat as success.
            rtnmsg = ScriptingQueries.createScriptTemplate(jobj);

        } catch (JSONException e) {
            // A JSON failure is logged and returned as the message, so callers see it as an error
            // result.
            Debug.write(ScriptingController.class, e.toString());
            rtnmsg = e.getLocalizedMessage();
        }

        return rtnmsg;
    }

    /**
     * 
     * @param jobj
     * @param creator
     * @param overwrite
     * @return String result of operation
     */
    public static String saveScriptInstance(Environment env,JSONObject jobj, String instID, String creator, boolean overwrite, Locale locale) {

        // Gives jobj an instance ID when it has none and stores it through createScriptInstance in
        // the given environment. Unlike saveScriptSolution, no audit fields are set here.
        SMLogManager.getLogger().log(Level.FINE, "~in saveScriptInstance");
        Statement stmt = null;
        String rtnmsg = "";
        short CREATE_ACTION = 1;
        short UPDATE_ACTION = 2;
        short action = CREATE_ACTION;
        try {

            //
            // check if already exists
            //
            if (!jobj.has(ScriptInstanceMeta.ID_FIELD.getColumnName())
                    || jobj.getString(ScriptInstanceMeta.ID_FIELD.getColumnName()).length() == 0) {
                // An absent or empty ID is replaced with the caller's instID.
                // handleSaveScriptSolution passes the same ID it later gives to executeScript, so
                // the stored instance and the execution match.
                action = CREATE_ACTION;
                // use the given instance id
                jobj.put(ScriptInstanceMeta.ID_FIELD.getColumnName(), instID);
            } else {
                // A non-empty ID already in jobj is kept as is. In this case instID is not written
                // into the object.
                action = UPDATE_ACTION;
            }

            
            // The store call's message is returned unchanged. An empty string means success.
            rtnmsg = ScriptingQueries.createScriptInstance(env, jobj);

        } catch (JSONException e) {
            // A JSON failure is logged and its message is returned as the error text.
            Debug.write(ScriptingController.class, e.toString());
            rtnmsg = e.getLocalizedMessage();
        }

        return rtnmsg;
    }

    /**
     * get the guid from the json object
     * 
     * @param jobj
     * @return GUID from the table
     */
    private String getGUIDFromJsonObj(JSONObject jobj, String fldName) {

        // Returns the field's value when it is present and non-empty, or a freshly generated GUID
        // otherwise. jobj is not changed. If reading the field throws JSONException, the result is
        // null.
        String guid = null;
        try {
            // Missing and empty fields both count as absent, so an empty string never comes back
            // as an ID.
            if (!jobj.has(fldName) || jobj.getString(fldName).length() == 0) {

                GUIDGenerator guidfactory = GUIDGenerator.getInstance();
                // generate a new guid
                guid = guidfactory.generateGUID().toString();
            } else {
                // use id from json object
                guid = jobj.getString(fldName);
            }

        } catch (JSONException e) {
            Debug.write(ScriptingController.class, e.toString());
        }

        return guid;

    }

    /**
     * get all script solutions
     * 
     * @param request
     * @param response
     * @return
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleGetAllScriptSolutions(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        SMLogManager.getLogger().log(Level.FINE, "~in handleGetAllScriptSolutions");

        Environment env = (Environment) request.getSession().getAttribute("Environment");

        // UserInfoUtils builds SQL limited to the solutions this user may see. A null query is
        // answered with an empty success envelope instead of running anything.
        String query = UserInfoUtils.getVisibleScriptSolutionSQLString(env,request, null, null);

        if (query == null) {
            response.getOutputStream().print(OtherUtils.getSuccResult(""));
            response.getOutputStream().flush();
        } else {
            Statement stmt = null;
            try {
                
                SMLogManager.getLogger().log(Level.FINE, "get all script solution - query = " + query);
                
                stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
                ResultSet rset = stmt.executeQuery(query);
                StringBuffer buffer = new StringBuffer();
                // Only the NAME column is emitted, one script element per row. No rows gives an
                // empty payload.
                while (rset.next()) {
                    buffer.append("<script>");
                    buffer.append("<name>"+ rset.getString(ScriptSolutionMeta.NAME_FIELD.getColumnName()) + "</name>" );
                    buffer.append("</script>");  
                }
                response.getOutputStream().print(OtherUtils.getSuccResult(buffer.toString()));
                response.getOutputStream().flush();
            } catch (XError e) {
                // Query failures are logged at SEVERE and sent back as error envelopes carrying
                // the exception message.
                SMLogManager.getLogger().log(Level.SEVERE, "XError: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } catch (SQLException e) {
                SMLogManager.getLogger().log(Level.SEVERE, "SQLException: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } finally {
                // An error while closing the statement is ignored so it cannot replace the
                // response already sent.
                if (stmt != null) {
                    try {
                        DBManager.getInstance().closeStatement(stmt);
                    } catch (XError e) {
                    }
                }
            }
        }
        
        return null;
    }

    /**
     * get all scripts
     * 
     * @param request
     * @param response
     * @return
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleGetAllScripts(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        
        SMLogManager.getLogger().log(Level.FINE, "~in handleGetAllScripts");

        Environment env = (Environment) request.getSession().getAttribute("Environment");

        // The query covers all scripts with no column or filter restriction, in the current user's
        // locale.
        String query = ScriptingQueries.getScripts(null, null, env.getCurrentLocaleID());

        if (query == null) {
            response.getOutputStream().print(OtherUtils.getSuccResult(""));
            response.getOutputStream().flush();
        } else {
            Statement stmt = null;
            try {
                
                SMLogManager.getLogger().log(Level.FINE, "get all scripts - query = " + query);
                
                stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
                ResultSet rset = stmt.executeQuery(query);
                StringBuffer buffer = new StringBuffer();
                while (rset.next()) {
                    buffer.append("<script>");
                    // Column values are concatenated without escaping. A SQL NULL appears as the
                    // text "null", because that is how Java concatenates a null String.
                    buffer.append("<id>" + rset.getString(ScriptMeta.ID_FIELD.getColumnName()) + "</id>");
                    // Every row gets the same fixed image path, whatever the script's state.
                    buffer.append("<image>images/success.gif</image>");
                    buffer.append("<fname>" + rset.getString(ScriptMeta.FNAME_FIELD.getColumnName()) + "</fname>");
                    buffer.append("<fpath>" + rset.getString(ScriptMeta.FPATH_FIELD.getColumnName()) + "</fpath>");
                    buffer.append("<created_on>" + rset.getString(ScriptMeta.CREATED_ON_FIELD.getColumnName()) + "</created_on>");
                    buffer.append("<created_by>" + rset.getString(ScriptMeta.CREATED_BY_FIELD.getColumnName()) + "</created_by>");
                    buffer.append("<updated_on>" + rset.getString(ScriptMeta.UPDATED_ON_FIELD.getColumnName()) + "</updated_on>");
                    buffer.append("<updated_by>" + rset.getString(ScriptMeta.UPDATED_BY_FIELD.getColumnName()) + "</updated_by>");
                    buffer.append("</script>");
                }
                response.getOutputStream().print(OtherUtils.getSuccResult(buffer.toString()));
                response.getOutputStream().flush();
            } catch (XError e) {
                SMLogManager.getLogger().log(Level.SEVERE, "XError: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } catch (SQLException e) {
                SMLogManager.getLogger().log(Level.SEVERE, "SQLException: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } finally {
                if (stmt != null) {
                    try {
                        DBManager.getInstance().closeStatement(stmt);
                    } catch (XError e) {
                    }
                }
            }
        }
        
        
        return null;
    }

    /**
     * get the scope of a script instance
     * 
     * @param request
     * @param response
     * @return
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleGetScope(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        SMLogManager.getLogger().log(Level.FINE, "~in handleGetScope");

        Environment env = (Environment) request.getSession().getAttribute("Environment");

        String inst_id = request.getParameter("inst_id");
        // Scope rows are selected by the instance ID exactly as it was received.
        String query = ScriptingQueries.getScopeByScriptInstance(inst_id);

        if (query == null) {
            response.getOutputStream().print(OtherUtils.getSuccResult(""));
            response.getOutputStream().flush();
        } else {
            Statement stmt = null;
            try {
                SMLogManager.getLogger().log(Level.FINE, "get scope for script - query = " + query);
                stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
                ResultSet rset = stmt.executeQuery(query);
                StringBuffer buffer = new StringBuffer();
                while (rset.next()) {
                    buffer.append("<scope>");
                    // The columns come from the ScriptSolutionScopeMeta list, and each column name
                    // is also the element name: a column "ID" with value "7" becomes <ID>7</ID>.
                    List<IMetaData> metadata = ScriptSolutionScopeMeta.getInstance().getAll();
                    for (IMetaData meta : metadata) {
                        buffer.append("<" + meta.getColumnName() + ">" + rset.getString(meta.getColumnName()) + "</"
                                + meta.getColumnName() + ">");
                    }
                    buffer.append("</scope>");
                }
                response.getOutputStream().print(OtherUtils.getSuccResult(buffer.toString()));
                response.getOutputStream().flush();
            } catch (XError e) {
                SMLogManager.getLogger().log(Level.SEVERE, "XError: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } catch (SQLException e) {
                SMLogManager.getLogger().log(Level.SEVERE, "SQLException: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } finally {
                if (stmt != null) {
                    try {
                        DBManager.getInstance().closeStatement(stmt);
                    } catch (XError e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * get script solution
     * 
     * @param request
     * @param response
     * @return
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleGetScriptSolution(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        SMLogManager.getLogger().log(Level.FINE, "~in handleGetScriptSolution");

        Environment env = (Environment) request.getSession().getAttribute("Environment");
        String ss_id = request.getParameter(REQ_PARAM_SCRIPT_SOLUTION_ID);
        // The solution is looked up by its ID in the current user's locale.
        String query = ScriptingQueries.getScriptSolution(ss_id, env.getCurrentLocaleID());

        if (query == null) {
            response.getOutputStream().print(OtherUtils.getSuccResult(""));
            response.getOutputStream().flush();
        } else {
            Statement stmt = null;
            try {
                SMLogManager.getLogger().log(Level.FINE, "get script solution - query = " + query);
                stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
                ResultSet rset = stmt.executeQuery(query);
                StringBuffer buffer = new StringBuffer();
                while (rset.next()) {
                    buffer.append("<scriptsolution>");
                    // Every column listed by ScriptSolutionMeta is emitted as an element named
                    // after the column, in list order.
                    List<IMetaData> metadata = ScriptSolutionMeta.getInstance().getAll();
                    for (IMetaData meta : metadata) {
                        buffer.append("<" + meta.getColumnName() + ">" + rset.getString(meta.getColumnName()) + "</"
                                + meta.getColumnName() + ">");
                    }
                    buffer.append("</scriptsolution>");
                }
                System.out.println("--ss:" + buffer.toString());
                
                response.getOutputStream().print(OtherUtils.getSuccResult(buffer.toString()));
                response.getOutputStream().flush();
            } catch (XError e) {
                SMLogManager.getLogger().log(Level.SEVERE, "XError: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } catch (SQLException e) {
                SMLogManager.getLogger().log(Level.SEVERE, "SQLException: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } finally {
                if (stmt != null) {
                    try {
                        DBManager.getInstance().closeStatement(stmt);
                    } catch (XError e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * get all Hosts
     * 
     * @param request
     * @param response
     * @return
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleGetAllHosts(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        SMLogManager.getLogger().log(Level.FINE, "~in handleGetAllHosts");

        Environment env = (Environment) request.getSession().getAttribute("Environment");
        // The SFMUSERINFO attribute of the environment supplies the user's roles and the objects
        // they can access.
        SFMUserInfo uinfo = (SFMUserInfo) env.getAttribute("SFMUSERINFO");

        List<String> hostIDs = null;
        // Domain admins and operators are not restricted by ID. Any other user is limited to the
        // hosts accessible with the "restrictedoperator" role.
        if (!uinfo.isDomainAdmin() && !uinfo.isDomainOperator()) {
            // The accessible IDs are copied into a list so they can be read by index.
            hostIDs = new ArrayList(uinfo.getAccessibleObjectIds("vrts_host", "restrictedoperator"));
        }

        String whereClause = null;
        // A first element "ALL" lifts the restriction. Otherwise, IDs a and b give "<id column> in
        // ('a','b') ", and an empty list gives "in (NULL) ", which matches no host.
        if (null != hostIDs && (hostIDs.isEmpty() || !hostIDs.get(0).equals("ALL"))) {
            whereClause = HostMeta.ID_FIELD.getColumnName() + " in (";
            for (int i = 0; i < hostIDs.size(); i++) {
                if (i != 0) {
                    whereClause += ",";
                }
                whereClause += "'" + hostIDs.get(i) + "'";
            }
            whereClause += hostIDs.isEmpty() ? "NULL) " : ") "; // none accessible: no row
        }
        // A restriction is joined to the version clause with " AND ". Without one, the where text
        // starts out empty.
        if (whereClause != null && whereClause.length() > 0) {
            whereClause += " AND ";
        } else {
            whereClause = "";
        }

        // using the config_type to select managed nodes
        if (OtherUtils.getNumericCMSVersion() < 4.0) {
            whereClause += "MH_VERSION >= '3.1' ";
        } else {
            whereClause += "CONFIG_TYPE = 'AGENT' AND MH_VERSION >= '3.1' ";
        }

        request.getParameter("notempty");

        // HostQueries turns the where text into the full host query for the current locale. A null
        // query is answered with an empty success envelope.
        String query =
        HostQueries.getHosts(
                null,
                whereClause, // where
                env.getCurrentLocaleID());

        if (query == null) {
            response.getOutputStream().print(OtherUtils.getSuccResult(""));
            response.getOutputStream().flush();
        } else {
            Statement stmt = null;
            try {
                SMLogManager.getLogger().log(Level.FINE, "get all hosts - query = " + query);
                stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
                ResultSet rset = stmt.executeQuery(query);
                StringBuffer buffer = new StringBuffer();
                // Each host row becomes a host element with ID, name, display state, platform and
                // architecture.
                while (rset.next()) {
                    buffer.append("<host>");
                    buffer.append("<id>" + rset.getString(HostMeta.ID_FIELD.getColumnName()) + "</id>");
                    buffer.append("<name>" + rset.getString(HostMeta.NAME_FIELD.getColumnName()) + "</name>");
                    buffer.append("<status>" + rset.getString(HostMeta.DISPLAY_STATE_FIELD.getColumnName()) + "</status>");
                    buffer.append("<platform>" + rset.getString(HostMeta.PLATFORM_FIELD.getColumnName()) + "</platform>");
                    buffer.append("<architecture>" + rset.getString(HostMeta.ARCH_FIELD.getColumnName()) + "</architecture>");
                    buffer.append("</host>");

                }
                response.getOutputStream().print(OtherUtils.getSuccResult(buffer.toString()));
                response.getOutputStream().flush();
            } catch (XError e) {
                SMLogManager.getLogger().log(Level.SEVERE, "XError: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } catch (SQLException e) {
                SMLogManager.getLogger().log(Level.SEVERE, "SQLException: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } finally {
                if (stmt != null) {
                    try {
                        DBManager.getInstance().closeStatement(stmt);
                    } catch (XError e) {
                    }
                }
            }
        }
        return null;

    }

    /**
     * 
     * @param request
     * @param response
     * @return
     * @throws ServletException
     * @throws IOException
     */
    public ModelAndView handleGetAllBEs(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {

        SMLogManager.getLogger().log(Level.FINE, "~in handleGetAllBEs");
        Environment env = (Environment) request.getSession().getAttribute("Environment");

        // use getAccessibleAppGroupIds to filter based on user view
        SFMUserInfo uinfo = (SFMUserInfo) env.getAttribute("SFMUSERINFO");
        // Unlike handleGetAllHosts, this asks for the accessible group IDs for every user, admins
        // included.
        List beIDs = uinfo.getAccessibleAppGroupIds("restrictedoperator");
        String whereClause = null;
        // Same rule as for hosts: "ALL" first means no where clause, an empty list gives "in
        // (NULL)" and matches nothing, and a null list also leaves the query unrestricted.
        if (null != beIDs && (beIDs.isEmpty() || !beIDs.get(0).equals("ALL"))) {
            whereClause = ApplicationGroupMeta.ID_FIELD.getColumnName() + " in (";
            for (int i = 0; i < beIDs.size(); i++) {
                if (i != 0) {
                    whereClause += ",";
                }
                whereClause += "'" + beIDs.get(i) + "'";
            }
            whereClause += beIDs.isEmpty() ? "NULL) " : ") "; // none accessible: no row
        }

        // ScriptingQueries builds the group query from the optional where text and the current
        // locale.
        String query = ScriptingQueries.getBEs(null, whereClause, env.getCurrentLocaleID());

        if (query == null) {
            response.getOutputStream().print(OtherUtils.getSuccResult(""));
            response.getOutputStream().flush();
        } else {
            Statement stmt = null;
            try {
                SMLogManager.getLogger().log(Level.FINE, "get all BEs - query = " + query);
                stmt = DBManager.getInstance().createStatement("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,
                        ResultSet.CONCUR_READ_ONLY);
                ResultSet rset = stmt.executeQuery(query);
                StringBuffer buffer = new StringBuffer();
                while (rset.next()) {
                    buffer.append("<be>");
                    // The ID is sent as data and the name as label for each group.
                    buffer.append("<data>" + rset.getString(ApplicationGroupMeta.ID_FIELD.getColumnName()) + "</data>");
                    buffer.append("<label>" + rset.getString(ApplicationGroupMeta.NAME_FIELD.getColumnName()) + "</label>");
                    // AGENT_COUNT is read with getInt, which gives 0 when the column is SQL NULL.
                    buffer.append("<agentcount>" + rset.getInt("AGENT_COUNT") + "</agentcount>");
                    buffer.append("</be>");
                }
                response.getOutputStream().print(OtherUtils.getSuccResult(buffer.toString()));
                response.getOutputStream().flush();
            } catch (XError e) {
                SMLogManager.getLogger().log(Level.SEVERE, "XError: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } catch (SQLException e) {
                SMLogManager.getLogger().log(Level.SEVERE, "SQLException: ", e);
                response.getOutputStream().print(OtherUtils.getErrResult(-1, "", e.getMessage()));
                response.getOutputStream().flush();
            } finally {
                if (stmt != null) {
                    try {
                        DBManager.getInstance().closeStatement(stmt);
                    } catch (XError e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * get content from long var char column
     * 
     * @param rset
     * @param key
     * @return String value of field
     * @throws SQLException
     * @throws IOException
     */
    public static String getLongVarChar(ResultSet rset, String key) throws SQLException, IOException {
        // Reads the column's character stream to the end in chunks of 1024 characters.
        Reader reader = rset.getCharacterStream(key);
        char[] inBuff = new char[1024];
        StringBuffer outBuff = new StringBuffer();
        int count;
        // Only the count characters filled by each read are appended, so a short final chunk adds
        // no stale characters.
        while ((count = reader.read(inBuff)) != -1) {
            outBuff.append(inBuff, 0, count);
        }
        return outBuff.toString();
    }

    /**
     * update long var char column in db
     * 
     * @param rset
     * @param key
     * @param value
     * @throws SQLException
     */
    public static void updateLongVarChar(ResultSet rset, String key, String value) throws SQLException {
        // Only stages the new value on the result set's current row. Under JDBC it reaches the
        // database when the caller calls updateRow or insertRow.
        rset.updateCharacterStream(key, new StringReader(value), value.length());
    }

    /**
     * Builds an HTML failure message for an expired session in the language named by the "Locale"
     * parameter, with a link back to the Login page.
     */
    private String getSessionTimeoutMessage(HttpServletRequest request) {
        String localeLang = request.getParameter("Locale");
        Locale loc = null;
        // No parameter gives Locale.ENGLISH, which has no country. "English" and any unrecognised
        // name give en_US, and "French" and "Japanese" give fr_FR and ja_JP.
        if (localeLang == null) {
            loc = Locale.ENGLISH;
        } else if (localeLang.equals("English")) {
            loc = new Locale("en", "US");
        } else if (localeLang.equals("French")) {
            loc = new Locale("fr", "FR");
        } else if (localeLang.equals("Japanese")) {
            loc = new Locale("ja", "JP");
        } else {
            loc = new Locale("en", "US");
        }
        // The login link carries sessionExpire=true and is passed as the only argument of the
        // INVALID_SESSION message.
        String link = request.getContextPath() + "/Login?sessionExpire=true";
        String css = "bodyTextFailure";
        String message = I18NUtils.getLocalizedString("INVALID_SESSION", new String[] { link }, loc);

        String preText = "Failure:";
        // For example, the result looks like "Failure:<label class=bodyTextFailure>…</label>",
        // with the localized text inside the label.
        return preText + "<label class=" + css + ">" + message + "</label>";
    }

    /**
     * Resolves both paths canonically, which removes "." and ".." and follows symbolic links, then
     * checks that the file path starts with the base path plus a separator. With base
     * "/up/scripts", "/up/scripts/a.sh" passes but "/up/scripts2/a.sh" does not, and neither does
     * the base folder itself.
     */
    private static boolean isInsideFolder(String baseDir, File file) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Reads the user name from the session's Environment. Nothing here checks that the attribute
     * exists.
     */
    private static String getCurrentUserID(HttpServletRequest request) {
        String userID = "";
        Environment env = (Environment) request.getSession().getAttribute("Environment");
        userID = env.getCurrentUser();
        return userID;
    }
    
    /**
     * A non-static inner class, so an instance can only be created with an enclosing
     * ScriptingController.
     */
    class ScriptFileException extends Exception {
        String parameters;
        /**
         * Keeps the underlying cause so it appears in stack traces along with the message.
         */
        public ScriptFileException(String message, Throwable cause) {
            super(message, cause);
        }

        public ScriptFileException(String message) {
            super(message);
        }

    }
    
}
