/*
 * Builds and runs a wizard that creates a reclamation job and its scope, then schedules it, starts
 * it, or both. init must run first, since every instance method reads m_env. updateWizardData then
 * registers either a single no-permissions page or the full page set with its transitions. The
 * pages store choices in the controller's session map under the key constants here, and
 * doOperation reads them back through the static getters. doOperation writes one reclamation row
 * and its scope rows to "ccsfdb", hands the job to the scheduler and may start it at once. The
 * static query helpers give pages the candidate enclosures, BEs, hosts, LUNs and filesystems whose
 * disks have thinrclm=1.
 */
package vrts.cm.tpr.operation.config;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.common.SFMUserUtility;
import vrts.cm.data.bean.appl.ApplicationGroup;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.settings.ScheduleBean;
import vrts.cm.data.metadata.ScheduleMeta;
import vrts.cm.data.query.GroupQueries;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.schedule.ScheduleManager;
import vrts.cm.tpr.data.bean.ThinPool;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.schema.SchemaHandler;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.OtherUtils;
import vrts.cm.utils.QueryUtils;
import vrts.cm.utils.WizardUtility;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardHandlerAdapter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.scheduler.utils.CronConstants.CronScheduleType;
import vrts.ob.web.scheduler.utils.TriggerUtils;
import vrts.ob.web.schema.loader.PluginManager;
import vrts.ob.web.utils.CalendarDateConverter;

/**
 * Wizard handler registered under WZ_ID; the same instance first sets up pages, then performs the
 * operation from the collected session data.
 */
public class TPRWizardHandler extends WizardHandlerAdapter {
  
  /**
   * Returned by getHandlerId so the wizard framework can match this handler.
   */
  public static final String WZ_ID = "HANDLERID.CM.TPR";
  public static final String SOLUTION_ID = "TPR";
  /**
   * Set by init from the framework environment; null until then, so updateWizardData and
   * doOperation fail if init was skipped.
   */
  protected Environment m_env = null;
  
  
  

  
  
  public static final int SAME_PAGE = -1;
  /**
   * Result code used as the transition key between pages; every page except DETAILS leaves through
   * NEXT_PAGE.
   */
  public static final int NEXT_PAGE = 1;
  public static final int ERROR_PAGE = 2;
  /**
   * ARRAY_PAGE, BE_PAGE and HOST_PAGE are the three codes the DETAILS page can return, each
   * leading to a different selection page.
   */
  public static final int ARRAY_PAGE = 3;
  public static final int BE_PAGE = 4;
  public static final int HOST_PAGE = 5; 
 
  /**
   * Session keys under which the pages store the job name and the scope choices; the static
   * getters below read them back.
   */
  public static final String TPR_NAME = "TPR_NAME";
  public static final String SCOPE_TYPE ="SCOPE_TYPE";
  public static final String STORAGE_SELECTION_TYPE="STORAGE_SELECTION_TYPE";
 
  
  /**
   * Each selection has an ID key and a ROW_ID key. doOperation reads the ID vectors for LUNs, but
   * the ROW_ID vector for filesystems, whose items are strings parsed into ObjectID and
   * ObjectName.
   */
  public static final String SELECTED_ENCLOSURE_ID = "SELECTED_ENCLOSURE_ID";
  public static final String SELECTED_ENCLOSURE_ROW_ID = "SELECTED_ENCLOSURE_ROW_ID";
  
  public static final String SELECTED_BE_ID = "SELECTED_BE_ID";
  public static final String SELECTED_BE_ROW_ID = "SELECTED_BE_ROW_ID";
  
  public static final String SELECTED_HOST_ID = "SELECTED_HOST_ID";
  public static final String SELECTED_HOST_ROW_ID = "SELECTED_HOST_ROW_ID";
  
  public static final String SELECTED_LUN_ID = "SELECTED_LUN_ID";
  public static final String SELECTED_LUN_ROW_ID = "SELECTED_LUN_ROW_ID";
  
  public static final String SELECTED_FS_ID = "SELECTED_FS_ID";
  public static final String SELECTED_FS_ROW_ID = "SELECTED_FS_ROW_ID";
  
  public static final String SELECTED_TP_ID = "SELECTED_TP_ID";
  public static final String SELECTED_TP_ROW_ID = "SELECTED_TP_ROW_ID";
  
  public static final String ENCLOSURE_FILTER = "ENCLOSURE_FILTER";
  public static final String BE_FILTER = "BE_FILTER";
  public static final String HOST_FILTER = "HOST_FILTER";
  public static final String LUN_FILTER = "LUN_FILTER";
  public static final String TP_FILTER = "TP_FILTER";
  public static final String FS_FILTER = "FS_FILTER";
  
  /**
   * A non-empty ONCE_STRING makes doOperation build a one-time schedule; RUN_NOW starts the job
   * straight after scheduling.
   */
  public static final String ONCE_STRING = "ONCE_STRING";
  public static final String RUN_ONCE = "RUN_ONCE";
  public static final String RUN_NOW = "RUN_NOW";
  /**
   * Date string parsed by CalendarDateConverter; when it is absent the schedule starts from the
   * current time.
   */
  public static final String START_DATE = "START_DATE";
  
  public static final String RECLAIMED_SIZE_BYTES = "RECLAIMED_SIZE_BYTES";
  
  
  
  public static final int ARRAY_CASE=1;
  public static final int BE_CASE=2;
  public static final int HOST_CASE=3;
  public static final int TP_CASE=4;
  public static final int LUN_CASE=5;  
  
 
  
  /**
   * Session keys for the Boolean role flags that updateWizardData stores and isDomainAdmin,
   * hasStorageAccessPrivilege and isServerAdmin read.
   */
  public static final String DOMAIN_ADMIN = "DOMAIN_ADMIN";
  public static final String STORAGE_OPERATOR = "STORAGE_OPERATOR";
  public static final String SERVER_ADMIN = "SERVER_ADMIN";
  
                                          
  public static final int HEIGHT =  570;  
  public static final int WIDTH  =  750;
  /**
   * Context list handed to init and kept as is.
   */
  protected List m_contextInfo;

  /**
   * Page id set as the first page whenever the user has the admin role.
   */
  protected String m_startPage = "WIZARD.CM.TPR.DETAILS";
  protected HashMap m_savedSession;

  /**
   * Recomputed on each updateWizardData call from the admin role alone; decides whether only the
   * no-permissions page is registered.
   */
  protected boolean noPermissions = false;   


  public TPRWizardHandler() {}

  /**
   * Keeps the context list and the environment; the cast means any CommonEnvironment that is not
   * an Environment throws ClassCastException here, and containersForSession is not stored.
   */
  public void init(List containersForSession, List contextInfo, CommonEnvironment env) {
    Debug.write(this, "DMPMigrationWizardHandler: init()");
    
    m_contextInfo = contextInfo;
    m_env = (Environment)env;
  }

  public String getHandlerId()  {
    return WZ_ID;  
  }  
  

  /**
   * Reads the user info from the "SFMUSERINFO" environment attribute and registers pages to match
   * the user's role. Any exception, such as a missing user info object, is only logged, so the
   * controller keeps whatever pages and transitions were added before it.
   */
  public void updateWizardData(final WizardController controller) {
    Debug.write(this, "DMPMigrationWizardHandler: updateWizardData()");
    try {
      SFMUserInfo user_info = (SFMUserInfo) m_env.getAttribute("SFMUSERINFO");
      HashMap configData = new HashMap();
      
      boolean isDomainAdmin = user_info.isDomainAdmin();      
      boolean hasStorageAccessPrivilege = user_info.hasStorageAccessPrivilege();
      boolean isAdmin = user_info.hasAdminRole();
      
      // Access depends only on hasAdminRole; the domain admin and storage flags do not block the
      // wizard and are only passed on in the session.
      noPermissions = !isAdmin;
      
      if (this.noPermissions) {
        controller.addPage("WIZARD.TPR.NO_PERMISSIONSS", "vrts.cm.tpr.operation.config.NoPermissionsPage");
        controller.setFirstPage("WIZARD.TPR.NO_PERMISSIONSS");    
        controller.addConfigData(configData);
      } else {
      
      // The flags are stored as Boolean objects so the static getters can read them through
      // WizardUtility.getBoolean without this instance.
      HashMap sessionData = controller.getSessionData();
      sessionData.put(DOMAIN_ADMIN, new Boolean (isDomainAdmin));
      sessionData.put(STORAGE_OPERATOR, new Boolean (hasStorageAccessPrivilege));
      sessionData.put(SERVER_ADMIN, new Boolean (isAdmin));

      controller.addPage("WIZARD.CM.TPR.DETAILS","vrts.cm.tpr.operation.config.TPRDetailsPage");
      controller.addPage("WIZARD.CM.TPR.SELECT_BE", "vrts.cm.tpr.operation.config.SelectBEPage");
      controller.addPage("WIZARD.CM.TPR.SELECT_ENCLOSURE", "vrts.cm.tpr.operation.config.SelectEnclosurePage");
      controller.addPage("WIZARD.CM.TPR.SELECT_HOST", "vrts.cm.tpr.operation.config.SelectHostPage");
      controller.addPage("WIZARD.CM.TPR.SELECT_STORAGE", "vrts.cm.tpr.operation.config.SelectStoragePage");        
      controller.addPage("WIZARD.CM.TPR.SELECT_FS", "vrts.cm.tpr.operation.config.SelectFileSystemPage");
      controller.addPage("WIZARD.CM.TPR.SELECT_SCHEDULE", "vrts.cm.tpr.operation.config.SelectSchedulePage");     
               
                        
      // The summary page comes last on every path, reached only from the schedule page.
      controller.addPage("WIZARD.PC.SUMMARY","vrts.cm.tpr.operation.config.SummaryPage");          
                
      // First page shown when the user has the admin role.
      controller.setFirstPage(m_startPage);
      
      // Step 1 page trasition
      controller.addPageTransition("WIZARD.CM.TPR.DETAILS", ARRAY_PAGE,"WIZARD.CM.TPR.SELECT_ENCLOSURE");
      controller.addPageTransition("WIZARD.CM.TPR.DETAILS", BE_PAGE,"WIZARD.CM.TPR.SELECT_BE");
      controller.addPageTransition("WIZARD.CM.TPR.DETAILS", HOST_PAGE,"WIZARD.CM.TPR.SELECT_HOST");
      
      // Host path: DETAILS, host, filesystem, schedule. The enclosure path goes DETAILS,
      // enclosure, storage, schedule, and the BE path goes DETAILS, BE, schedule.
      controller.addPageTransition("WIZARD.CM.TPR.SELECT_HOST", NEXT_PAGE,"WIZARD.CM.TPR.SELECT_FS");
      
      
      // Step 2 page trasition
      controller.addPageTransition("WIZARD.CM.TPR.SELECT_BE", NEXT_PAGE,"WIZARD.CM.TPR.SELECT_SCHEDULE");
      // The enclosure page does not go straight to the schedule page; the storage page in between
      // picks the objects inside the enclosure.
      controller.addPageTransition("WIZARD.CM.TPR.SELECT_ENCLOSURE", NEXT_PAGE,"WIZARD.CM.TPR.SELECT_STORAGE");      
       
      
      
      // All three selection paths meet at the schedule page, so the schedule settings are
      // collected once whatever scope was chosen.
      controller.addPageTransition("WIZARD.CM.TPR.SELECT_STORAGE", NEXT_PAGE,"WIZARD.CM.TPR.SELECT_SCHEDULE");
      controller.addPageTransition("WIZARD.CM.TPR.SELECT_FS", NEXT_PAGE,"WIZARD.CM.TPR.SELECT_SCHEDULE");
      
      // Step 3 page trasition
      controller.addPageTransition("WIZARD.CM.TPR.SELECT_SCHEDULE", NEXT_PAGE,"WIZARD.PC.SUMMARY");
      }   
    }catch(Exception e){
      // Logged only; no error page is registered here, so the wizard opens with whatever setup
      // completed.
      Debug.write(this,e.toString());
    }

 
  }

  /**
   * Runs the steps in a fixed order. It inserts the reclamation row, then the scope rows, then
   * marks the scope complete, schedules the job and, if asked, runs it now. It never throws: each
   * failure becomes the localized NEW_TPR_FAILURE message with an error icon in the returned
   * result, and success keeps the NEW_TPR_SUCCESS text with a null icon.
   */
  public IOperationResult doOperation(HashMap sessionData) {

	  CommonOperationResult result = new CommonOperationResult();
	  java.sql.Statement stmt = null;
	  // Set once every scope row is in. A failure before that takes the reclamation row out again.
	  boolean scoped = false;
	  
	  // Replaced by a failure message in any catch below, including the scheduler catches, which
	  // leave the rows in place because scoped is already true by then.
	  String message = getLocalizedString("NEW_TPR_SUCCESS");;
	  ImageIcon icon = null;
	  
	  // A fresh GUID per call ties together the reclamation row, every scope row, the scheduled
	  // job and the cleanup delete.
	  String rpid =  GUIDGenerator.getInstance().generateGUID().toString();
	  String user = m_env.getCurrentUser();
	  String cronString = getSchedule(sessionData);	
	  String onceString = getOnceString(sessionData);
	  CronScheduleType cronType = getScheduleType(sessionData);	  
	  String name = getName(sessionData);
	  String be = getSelectedBE(sessionData);
	  String tp =  getSelectedTP(sessionData);
	  // Schema id from the current request; passed on to both the scheduled job and the immediate
	  // run.
	  String schema = m_env.getRequestObject().getParameter("schemaID");
	  String start =  getStartDate(sessionData);
	  boolean runNow = runNow(sessionData);
	  Locale locale = m_env.getCurrentLocaleID();	  
	
	  SFMUserInfo user_info = (SFMUserInfo) m_env.getAttribute("SFMUSERINFO");
	  // Domain admins run the job with their own domain credential; everyone else gets the admin
	  // credential from SFMUserUtility.
	  String creds = user_info.getDomainCredential();
	  if (!user_info.isDomainAdmin()){
		  creds = SFMUserUtility.getInstance().getAdminCredential();
	  }
	  
	  try {
		 
		  // insert the reclamation record
		  
		  String query = TPRQueries.getReclamationsforInsert();		  		  
		  // Calendar for the current moment in the server's default time zone, used only for the
		  // CREATED timestamp.
		  Calendar cal = new GregorianCalendar(TimeZone.getDefault(), m_env.getCurrentLocaleID());

          // Forward-only but updatable, because rows are added with moveToInsertRow and insertRow
          // on the query's result set rather than with an INSERT statement.
          stmt = DBManager.getInstance().createStatement ("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
          ResultSet rset = stmt.executeQuery(query);

          rset.moveToInsertRow();

          rset.updateString("ID", rpid);
          rset.updateString("NAME", name);                 
          rset.updateString("CREATOR", user);
          rset.updateString("SCHEDULE", cronString);
                    
          // The raw offset of the default zone is taken off the epoch millis. With a zone at
          // UTC+2, 7,200,000 ms is subtracted, so the stored Timestamp shows the UTC wall-clock
          // time when read in the default zone. Daylight saving is not included in the raw offset.
          rset.updateTimestamp("CREATED", new Timestamp(cal.getTimeInMillis() - TimeZone.getDefault().getRawOffset()));

          rset.insertRow();

          // Each insert block commits on its own. If a later step fails before the scope rows are
          // all in, the rows of rpid are deleted after the catches below.
          stmt.getConnection().commit();
          // The statement is closed only after the commit, so the reclamation row is stored before
          // any scope lookups run.
          DBManager.getInstance().closeStatement(stmt);
          
          // get information for tp/be/luns/filesystems
          
          java.util.Vector luns = getSelectedLUN(sessionData);
          java.util.Vector fss = getSelectedFSRowId(sessionData);

          	
          // Every scope block below reruns this same updatable query and appends rows to it.
          query  =  TPRQueries.getReclamationScopeforInsert();
          
          // insert first recl scope for tp
          
          if(tp!=null && tp.length()>0){
        	  
              // The thin-pool row is added outside the BE, LUN and filesystem chain, so a job can
              // get one thin-pool row plus rows from one of those three.
              @SuppressWarnings("unchecked")
              Class<ThinPool> rClass = ThinPool.class;
              
              // The thin pool is looked up by id and locale only to copy its name into OBJ_NAME.
              List<ThinPool> tpl = ObjectFactory.getInstance().getObjects(rClass, TPRQueries.getThinPool(tp, m_env.getCurrentLocaleID()), m_env.getCurrentLocaleID());
              
              // If no thin pool matches tp, get(0) throws. The general Exception handler below
              // then turns that into the failure message, and the reclamation row is deleted.
              ThinPool tpo = tpl.get(0);        			  
		        		  
    		  stmt = DBManager.getInstance().createStatement ("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
    		  rset = stmt.executeQuery(query);
    		  rset.moveToInsertRow();
    		  rset.updateString("RECLAMATION_ID", rpid);
    		  // OBJ_TYPE holds a fixed object type string per scope kind; this one marks an array
    		  // thin pool.
    		  rset.updateString("OBJ_ID", tp);
    		  rset.updateString("OBJ_TYPE", "vrts_array_thinpool");
    		  rset.updateString("OBJ_NAME", tpo.getName());
    		  rset.insertRow();
			  stmt.getConnection().commit();
			  DBManager.getInstance().closeStatement(stmt);   
			  
          }
          // insert reclamations for BE
          if(be!=null && be.length()>0){
        	  
        	  // The group object is fetched only for its name; the id written to OBJ_ID is the
        	  // session value itself.
        	  ApplicationGroup beo = GroupQueries.getGroupObject(be, m_env.getCurrentLocaleID());
        	  
    		  // A selected BE takes precedence: when be is set, the LUN and filesystem selections
    		  // are not written.
    		  stmt = DBManager.getInstance().createStatement ("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
    		  rset = stmt.executeQuery(query);
    		  rset.moveToInsertRow();
    		  rset.updateString("RECLAMATION_ID", rpid);
    		  rset.updateString("OBJ_ID", be);
    		  rset.updateString("OBJ_TYPE", "vrts_appl_grp");
    		  rset.updateString("OBJ_NAME", beo.getName());
    		  rset.insertRow();
			  stmt.getConnection().commit();
			  DBManager.getInstance().closeStatement(stmt);   
          }else // insert reclamations for LUNS
        	  if(luns != null && luns.size()>0){

        		  java.util.Vector lunids = luns;
        		  
        		  
        		  	// One statement serves all LUN rows, and a single commit after the loop stores
        		  	// them together.
        		  	stmt = DBManager.getInstance().createStatement ("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
        		  	rset = stmt.executeQuery(query);

	        	  for (int i=0; i<lunids.size();i++){
	        		  
	        		  String lid = lunids.elementAt(i).toString();
	        		  
	        		  rset.moveToInsertRow();
	        		  rset.updateString("RECLAMATION_ID", rpid);
	        		  rset.updateString("OBJ_ID", lid);
	        		  rset.updateString("OBJ_TYPE", "vrts_sfms_lun");
	        		  // OBJ_NAME repeats the LUN id because no name lookup is done for LUNs.
	        		  rset.updateString("OBJ_NAME", lid);
	        		  rset.insertRow();
	        		  
	        		 
	        	  }
	        	  
        		  stmt.getConnection().commit();
        		  DBManager.getInstance().closeStatement(stmt);  
        	  }else // insert reclamations for filesystems
                 if(fss != null && fss.size()>0){

	        	  	// Ids are deduplicated. Each id's name is taken from the first selected item
	        	  	// that carries that id, so names stay with their ids even when two
	        	  	// filesystems share a mount point name.
	        	  	java.util.Vector fsids = getSelectedItemObjectIds(fss);        		 
	        		 
        		  	// One statement and one commit for all filesystem rows, as in the LUN branch.
        		  	stmt = DBManager.getInstance().createStatement ("ccsfdb", ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
        		  	rset = stmt.executeQuery(query);

	        		for (int i=0; i<fsids.size();i++){
	        		  
	        		  String fsid = fsids.elementAt(i).toString();
	        		  // Example: items {ObjectID=f1, ObjectName=/data}, {ObjectID=f2,
	        		  // ObjectName=/data}, {ObjectID=f1, ObjectName=/data} give ids [f1, f2]. Each
	        		  // row gets /data, taken from the first item with that id.
	        		  String fsname = getObjectNameForId(fss, fsid);
	        		  
	        		  rset.moveToInsertRow();
	        		  rset.updateString("RECLAMATION_ID", rpid);
	        		  rset.updateString("OBJ_ID", fsid);
	        		  rset.updateString("OBJ_TYPE", "vrts_vxfs_filesystem");
	        		  rset.updateString("OBJ_NAME", fsname);
	        		  rset.insertRow();
	          
	        		}
	        		stmt.getConnection().commit();
	        		DBManager.getInstance().closeStatement(stmt);  	        	  	        	  
                 }       
          // Reached also when no scope value was given at all, in which case the reclamation row
          // is kept without scope rows.
          scoped = true;

          // The job class name is also used as the scheduler group name below.
          String className = TPRScheduleJob.class.getName();
          // Without a START_DATE the schedule starts now; otherwise it starts from the parsed date
          // string.
          Calendar startCalendar = new GregorianCalendar();
          if (start != null) {
            startCalendar = CalendarDateConverter.getCalendarFromDateString(start);
          }
          java.sql.Date startDate = CalendarDateConverter.getSqlDate(startCalendar);
          java.sql.Date endDate = null;
          int status = 1;
          String scope = null;
          String createBy = m_env.getCurrentUser();
          String modifiedBy = m_env.getCurrentUser();
          String categoryId = "TPR";
          
          // Job group and class share one name, so every job created here lands in the same
          // scheduler group.
          String groupName = className;
          
          // Locale string handed to the job and to the immediate run, so their messages follow the
          // wizard user's locale.
          String loc = locale.toString();
          String hostContext = m_env.getRequestObject().getParameter("HostContext");
          String host =  m_env.getRequestObject().getParameter("host");
          String base = m_env.getRequestObject().getRequestURL().toString().split(m_env.getAppContextPath()+"/")[0];
          

          // if this is onetime run only
          if (onceString != null && onceString.length()>0 ){
        	  // A one-time run is stored as a DAILY schedule whose end date is one day after the
        	  // start, day D giving D+1. The trigger itself gets only the start calendar and cron
        	  // string, and the end date goes into the ScheduleBean.
        	  try {
            	  cronType = CronScheduleType.DAILY;
            	  Calendar endCalendar = new GregorianCalendar();
            	  if (start != null) {
            		  endCalendar = CalendarDateConverter.getCalendarFromDateString(start);
            	  }
            	  endCalendar.add(Calendar.DATE, 1);
            	  endDate = CalendarDateConverter.getSqlDate(endCalendar);
            	  ScheduleManager manager = ScheduleManager.getInstance();
            	  // The job name fills all three name fields of the bean; endDate is set only in
            	  // this one-time branch.
            	  ScheduleBean sb = new ScheduleBean(className, groupName, name, name, name, cronString, startDate, endDate, status, user, scope, createBy, modifiedBy, categoryId, cronType.getType());
            	  // The job gets rpid, so it can find the rows written above, plus the
            	  // credentials, locale, schema and request details it needs to run later.
            	  manager.addJobToScheduler(new TPRScheduleJob(user, rpid, name,creds,loc,schema,hostContext,host,base), TriggerUtils.getTrigger(startCalendar, null, cronString), sb);
              } catch (vrts.ob.web.scheduler.SchedulerException e){
            	  // A scheduler failure is caught here rather than by the outer handlers, so a
            	  // requested immediate run still happens afterwards.
            	  message = getUMIMessage("NEW_TPR_FAILURE",getLocalizedString("NEW_TPR_FAILURE") + "\n" + e.getMessage(), 2, true);
            	  icon = new ImageIcon( TPRWizardHandler.class.getResource("/images/error.gif"));
            	  Debug.write(this, "SchedulerException: " + e.toString());              	  
              }

          }else
              if (cronType != null && !(cronType.equals(CronScheduleType.NONE))) {
            	  try {
		            ScheduleManager manager = ScheduleManager.getInstance();
		            // endDate is still null here, so the recurring bean gets no end date.
		            ScheduleBean sb = new ScheduleBean(className, groupName, name, name, name, cronString, startDate, endDate, status, user, scope, createBy, modifiedBy, categoryId, cronType.getType());
		            manager.addJobToScheduler(new TPRScheduleJob(user, rpid, name, creds,loc,schema,hostContext,host,base), TriggerUtils.getTrigger(startCalendar, null, cronString), sb);    
            	  } catch (vrts.ob.web.scheduler.SchedulerException e){
              	  message = getUMIMessage("NEW_TPR_FAILURE",getLocalizedString("NEW_TPR_FAILURE") + "\n" + e.getMessage(), 2, true);
              	  icon = new ImageIcon( TPRWizardHandler.class.getResource("/images/error.gif"));
              	  Debug.write(this, "SchedulerException: " + e.toString());              	  
            	  }
              }
          // Runs independently of scheduling, so a job with no schedule can still run once now; an
          // exception here reaches the outer catches while the rows stay.
          if (runNow ){
        	  	SchemaHandler.performReclamation(rpid,loc,user,creds,schema);       	  
          }          
          
		} catch (XError e) {
			// XError supplies its own description for the appended message text.
			message = getUMIMessage("NEW_TPR_FAILURE",getLocalizedString("NEW_TPR_FAILURE") + "\n" + e.getErrorDescription(), 2, true);
			icon = new ImageIcon( TPRWizardHandler.class.getResource("/images/error.gif"));
			Debug.write(this, "XError: " + e.toString());

		} catch (SQLException se) {
			message = getUMIMessage("NEW_TPR_FAILURE",getLocalizedString("NEW_TPR_FAILURE") + "\n" + se.getLocalizedMessage(), 2, true);
			icon = new ImageIcon( TPRWizardHandler.class.getResource("/images/error.gif"));
			Debug.write(this, "SQLException: " + se.toString());
		} 
		  catch (Exception e) {
				// Catches runtime failures too, such as the get(0) on an empty thin pool list, and
				// turns them into the same failure message.
				message = getUMIMessage("NEW_TPR_FAILURE",getLocalizedString("NEW_TPR_FAILURE") + "\n" + e.getLocalizedMessage(), 2, true);
				icon = new ImageIcon( TPRWizardHandler.class.getResource("/images/error.gif"));
				Debug.write(this, "SQLException: " + e.toString());
		}

          	// Closes the last statement if an exception left it open before its own close call.
          	if (stmt != null){
          	  try {
          			DBManager.getInstance().closeStatement(stmt);
          		} catch (XError e) {
          			Debug.write(this, "XError: " + e.toString());
          		}
          	}	        		 
          	if (!scoped) {
          	  try {
          		// The delete statement is built from rpid alone and committed explicitly; any
          		// error in this cleanup is only logged, and the failure result is still returned.
          		stmt = DBManager.getInstance().prepareStatement("ccsfdb", TPRQueries.getDeleteReclamation(rpid));
          		((PreparedStatement) stmt).executeUpdate();
          		stmt.getConnection().commit();
          		DBManager.getInstance().closeStatement(stmt);
          	  } catch (Exception e) {
          		Debug.write(this, "Exception: " + e.toString());
          	  }
          	}


	    // On success the icon stays null and the message is the success text set at the start.
	    result.setResult(message);
	    result.setIcon(icon);
	    
	    
    return result;

  }
  
  
  
  
  /**
   * Runs the given SQL text unchanged and collects the named column from every row in result
   * order, keeping duplicates. XError or SQLException is logged and whatever was read so far,
   * possibly empty, is returned. The statement is closed in the finally block.
   */
  public static Vector<String> getData(String query,String column){
	  
	  Vector<String> ids = new Vector();

	  java.sql.Statement stmt = null;
	  try {
  		  
		  stmt = DBManager.getInstance().prepareStatement("ccsfdb",query, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  ((PreparedStatement) stmt).execute();

		  ResultSet rset = stmt.getResultSet();
		  
		  while (rset.next()) {
			  ids.add(rset.getString(column));			  
		  }
		  
		  
	  } catch (XError e) {
		  
		  Debug.write(new TPRWizardHandler(), "XError: " + e.toString());
	  } catch (SQLException se) {
		  Debug.write(new TPRWizardHandler(), "SQLException: " + se.toString() + " for query : " + query);
	  } finally {

		  if (stmt != null){
			  try {
				  DBManager.getInstance().closeStatement(stmt);
			  } catch (XError e) {
				  Debug.write(new TPRWizardHandler(), "XError: " + e.toString());
			  }
		  }	        		 
	  }    
	  
	  return ids;
  }
  
  /**
   * The no-argument forms pass null, which skips the access filter and lists every match.
   */
  public static Vector<String> getTPREnclosures (){
	  return getTPREnclosures(null);
  }
  
  /**
   * Enclosure ids that have thinrclm=1 disks. For a non-domain admin, an IN clause of the user's
   * accessible enclosure ids is appended as text built by QueryUtils.
   */
  public static Vector<String> getTPREnclosures (SFMUserInfo uinfo){
	  
	  String query =  "select distinct subsys_id from " + DBManager.DATABASE_OWNER + "sf_view_disk_r where thinrclm=1";
	  if(uinfo!=null && !uinfo.isDomainAdmin()){
		  Vector<String> beids = new Vector<String> (uinfo.getAccessibleObjectIds("vrts_ddl_enclosure"));
		  query+=" AND subsys_id IN ( "+QueryUtils.getStringListForVector(beids)+" ) ";	  		  
	  }	  
	  
	  
	  return getData(query,"subsys_id");  
  }
  
  public static Vector<String> getTPRBEs (){
	  return getTPRBEs(null);
  }  
  
  public static Vector<String> getTPRBEs (SFMUserInfo uinfo){
	  
	  // Distinct group ids, excluding ORGANIZATION types, that have at least one thinrclm=1 disk
	  // through the group-to-disk view.
	  String query  = "select distinct grp.id as id from " + DBManager.DATABASE_OWNER + "sf_view_ui_application_group grp "+
	  				  "inner join " + DBManager.DATABASE_OWNER + "sf_view_ui_appl_disk disk on grp.id=disk.group_id " +
	  				  "where grp.be_type!='ORGANIZATION' AND thinrclm=1 ";
	  
	  if(uinfo!=null && !uinfo.isDomainAdmin()){
		  
		  List<String> beids = uinfo.getAccessibleAppGroupIds();		  
		  // Non-domain admins see only the application groups listed as accessible in their user
		  // info.
		  query+=" AND grp.id IN ( "+QueryUtils.getStringListForVector(beids)+" ) ";
	  }
	  
	  return getData(query,"id");
  }
  
  public static Vector<String> getTPRHosts (){
	  return getTPRHosts(null);
  }  
  
  public static Vector<String> getTPRHosts (SFMUserInfo uinfo){
	  // Distinct host ids with thinrclm=1 disks, narrowed to the user's accessible hosts for a
	  // non-domain admin.
	  String query = "select distinct host_id from " + DBManager.DATABASE_OWNER + "sf_view_ui_disk where thinrclm=1";
	  if(uinfo!=null && !uinfo.isDomainAdmin()){
		  
		  List<String> hids = uinfo.getAccessibleHostIds();
		  
		  query+=" AND host_id IN ( "+QueryUtils.getStringListForVector(hids)+" ) ";	  
		  
	  }
	    
	  
	  return getData(query,"host_id");
	  
  }
  
  /**
   * Reads the Boolean flag that updateWizardData stored from the user's role.
   */
  public static boolean isDomainAdmin (HashMap sessionData){
	  boolean da =  WizardUtility.getBoolean(sessionData, DOMAIN_ADMIN);	  
	  return da;
	  
  }  
  

 public static boolean runOnce (HashMap sessionData){
	  boolean da =  WizardUtility.getBoolean(sessionData, RUN_ONCE);	  
	  return da;
	  
}   
 
 public static boolean runNow (HashMap sessionData){
	  boolean da =  WizardUtility.getBoolean(sessionData, RUN_NOW);	  
	  return da;
	  
} 
  
 public static boolean hasStorageAccessPrivilege (HashMap sessionData){
	  boolean sa =  WizardUtility.getBoolean(sessionData, STORAGE_OPERATOR);	  
	  return sa;
}


  public static boolean isServerAdmin (HashMap sessionData){
	  boolean sa =  WizardUtility.getBoolean(sessionData, SERVER_ADMIN);	  
	  return sa;
  }
  

  public static String getStartDate(HashMap sessionData) {
	
	  return WizardUtility.getString(sessionData, START_DATE);
  }

  public static String getName(HashMap sessionData) {
  	
	  return WizardUtility.getString(sessionData, TPR_NAME);
  }
  
  /**
   * Reads the same SCOPE_TYPE key as getSelectScopeType, so the two always return the same value.
   */
  public static int getScopeType(HashMap sessionData) {
		return WizardUtility.getInteger(sessionData, SCOPE_TYPE);
  }
  
  
  public static String getSelectedEnclosure(HashMap sessionData) {
  	
	  return WizardUtility.getString(sessionData, SELECTED_ENCLOSURE_ID);
}  
  
  public static String getSelectedEnclosureRowId(HashMap sessionData) {
  	 
	  return WizardUtility.getString(sessionData, SELECTED_ENCLOSURE_ROW_ID);
}
  
  
  public static String getSelectedBE(HashMap sessionData) {
   	return WizardUtility.getString(sessionData, SELECTED_BE_ID);
}
  
  public static String getSelectedBERowId(HashMap sessionData) {
  	 
	  return WizardUtility.getString(sessionData, SELECTED_BE_ROW_ID);
}
  
  
  public static String getSelectedTP(HashMap sessionData) {
	   return WizardUtility.getString(sessionData, SELECTED_TP_ID);
}
  
  public static String getSelectedTPRowId(HashMap sessionData) {
  	
	  return WizardUtility.getString(sessionData, SELECTED_TP_ROW_ID);
}  
  
  
  public static Vector getSelectedHost(HashMap sessionData) {	
	  return WizardUtility.getVector(sessionData, SELECTED_HOST_ID);
	  
}
  
  public static Vector getSelectedHostRowId(HashMap sessionData) {
		
	  return WizardUtility.getVector(sessionData, SELECTED_HOST_ROW_ID);
}
 
  
  /**
   * Vector of LUN ids that doOperation writes as LUN scope rows when no BE is selected.
   */
  public static Vector getSelectedLUN(HashMap sessionData) {
	    
	  return WizardUtility.getVector(sessionData, SELECTED_LUN_ID);
}
  
  public static Vector getSelectedLUNRowId(HashMap sessionData) {

	  return WizardUtility.getVector(sessionData, SELECTED_LUN_ROW_ID);

}
  
  public static Vector getSelectedFS(HashMap sessionData) {
	  return WizardUtility.getVector(sessionData, SELECTED_FS_ID);	  	  	  
  }
  
  /**
   * Items are strings that OtherUtils.stringToHashMap parses; doOperation and the getSelectedItem
   * helpers read their ObjectID and ObjectName keys.
   */
  public static Vector getSelectedFSRowId(HashMap sessionData) {

	  return WizardUtility.getVector(sessionData, SELECTED_FS_ROW_ID);

}  
  

  public static int getSelectScopeType(HashMap sessionData) {

	  return  WizardUtility.getInteger(sessionData, SCOPE_TYPE);
	  
}
  
  public static int getStorageSelectionType(HashMap sessionData) {
	  return  WizardUtility.getInteger(sessionData, STORAGE_SELECTION_TYPE);
  }  
  
  /**
   * The cron expression is stored under the literal "CRON_STRING" rather than a constant of this
   * class.
   */
  public static String getSchedule(HashMap sessionData)
  {
    return WizardUtility.getString(sessionData, "CRON_STRING");
  }  
  
  public static String getOnceString(HashMap sessionData)
  {
    return WizardUtility.getString(sessionData, ONCE_STRING);
  } 

  public static String getEnclosureFilter(HashMap sessionData) {
	  return WizardUtility.getString(sessionData, ENCLOSURE_FILTER);
  }
 
  public static String getBEFilter(HashMap sessionData) {
	  return WizardUtility.getString(sessionData, BE_FILTER);
  }  

  public static String getHostFilter(HashMap sessionData) {
	  return WizardUtility.getString(sessionData, HOST_FILTER);
  }  
  
  public static String getLUNFilter(HashMap sessionData) {
	  return WizardUtility.getString(sessionData, LUN_FILTER);
  }  
  
  public static String getFSFilter(HashMap sessionData) {
	  return WizardUtility.getString(sessionData, FS_FILTER);
  }
  
  public static String getTPFilter(HashMap sessionData) {
	  return WizardUtility.getString(sessionData, TP_FILTER);
  }  

  /**
   * True only when the thin device group view has at least one row for the array id. XError and
   * SQLException are swallowed, so a failed query also reports false.
   */
  public static boolean hasThinPools(String enclid){
	  
	  boolean si=false;
	  
	  String query ="SELECT COUNT(ARRAY_ID) AS COUNT FROM "+DBManager.DATABASE_OWNER+"AM_VIEW_UI_ARRAY_THINDEVICEGROUP " + 
      				" WHERE ARRAY_ID=?";	  
	  java.sql.Statement stmt = null;

	  try {

		  stmt = DBManager.getInstance().prepareStatement("ccsfdb",query, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  ((PreparedStatement) stmt).setString(1, enclid);
		  ((PreparedStatement) stmt).execute();
		  ResultSet rset = stmt.getResultSet();

		  if (rset != null) {
		       if (rset.next()) {

		          int count = rset.getInt("COUNT");

		          si = count>0;
		       }
		   }
	  }catch (XError e) {

	  }
	  catch (SQLException se) {

	  }
	  finally {
		  if (stmt != null){
			  try {
				  DBManager.getInstance().closeStatement(stmt);
			  } catch (XError e) {

			  }
		  }
	  }
	
	return si;	  
  }

  /**
   * Ids of thinrclm=1 disks in the given group, in ascending id order; Vector.contains drops
   * repeated ids. Errors are swallowed and return what was read so far.
   */
  @SuppressWarnings("unchecked")
  public static Vector<String> getLUNsForBE(String beid){

	  
	  Vector<String> luns = new Vector();  
	 
	  String query  = "select id from " + DBManager.DATABASE_OWNER + "sf_view_ui_appl_disk disk "+
	  				" where thinrclm=1 and group_id=?  order by disk.id asc";	  
	  
	  java.sql.Statement stmt = null;
	  try {
  		  
		  stmt = DBManager.getInstance().prepareStatement("ccsfdb",query, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  ((PreparedStatement) stmt).setString(1, beid);
		  ((PreparedStatement) stmt).execute();
		  ResultSet rset = stmt.getResultSet();
		  
		  if (rset != null) {
			      
			  while (rset.next()) {  
			  
			  String lunid = rset.getString("ID");  
			  
			  if(!luns.contains(lunid))
				  luns.add(lunid);			  
			  }
		  }
		  
	  } catch (XError e) {		
	  } catch (SQLException se) {
	  } finally {
		  if (stmt != null){
			  try {
				  DBManager.getInstance().closeStatement(stmt);
			  } catch (XError e) {
			  }
		  }
	  }    

	  return luns;    

  }
  
  /**
   * Ids of thinrclm=1 disks that back any of the given volume GUIDs, deduplicated and in ascending
   * order. Errors are swallowed.
   */
  @SuppressWarnings("unchecked")
  public static Vector<String> getLUNsForFS(Vector fsids){

	  
	  Vector<String> luns = new Vector();  
	 
	  // A null vector counts as zero ids, so no placeholders are built and none are bound.
	  int fsCount = (fsids == null) ? 0 : fsids.size();
	  StringBuffer marks = new StringBuffer();
	  // One placeholder per id, comma-separated: three ids give "?,?,?".
	  for (int i = 0; i < fsCount; i++) {
		  if (i > 0)
			  marks.append(",");
		  marks.append("?");
	  }
	  
	  String query  = "select id from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk "+
	  				"where id in ( SELECT disk_id from " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r d2v  inner join "+
	  				DBManager.DATABASE_OWNER + "sf_view_disk_r disk on d2v.disk_id=disk.id and thinrclm=1 and d2v.vol_guid in " +
	  				"( " + marks.toString() + ")) " +
	  				" order by disk.id asc";	  
	  
	  java.sql.Statement stmt = null;
	  try {

		  stmt = DBManager.getInstance().prepareStatement("ccsfdb",query, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  // Parameters are 1-based, and each element is bound as its String.valueOf text.
		  for (int i = 0; i < fsCount; i++) {
			  ((PreparedStatement) stmt).setString(i + 1, String.valueOf(fsids.elementAt(i)));
		  }
		  ((PreparedStatement) stmt).execute();
		  ResultSet rset = stmt.getResultSet();
		  
		  if (rset != null) {
			      
			  while (rset.next()) {  
			  
			  String lunid = rset.getString("ID");  
			  
			  if(!luns.contains(lunid))
				  luns.add(lunid);			  
			  }
		  }
		  
	  } catch (XError e) {		
	  } catch (SQLException se) {
	  } finally {
		  if (stmt != null){
			  try {
				  DBManager.getInstance().closeStatement(stmt);
			  } catch (XError e) {
			  }
		  }
	  }    

	  return luns;    	  
  }

  
  
  /**
   * Returns mount point names, not ids, for the group's filesystems whose volumes sit on
   * thinrclm=1 disks, ordered by host name then mount point. Deduplication is by name, so equal
   * mount points on different hosts become one entry.
   */
  public static Vector<String> getFSsForBE(String beid){
	  
	  Vector<String> fss = new Vector(); 
	  
	  String query = "select id, mount_point, host_name from " + DBManager.DATABASE_OWNER + "sf_view_ui_appl_filesystem fs " +
	  				"where group_id=? "+
					"and fs.id in ( SELECT vol_guid from " + DBManager.DATABASE_OWNER + "sf_view_disk_to_vol_r d2v  inner join "+
					DBManager.DATABASE_OWNER + "sf_view_disk_r disk on d2v.disk_id=disk.id and thinrclm=1)" +	  			
					"order by host_name, mount_point asc";
	  
	  java.sql.Statement stmt = null;
	  try {

		  stmt = DBManager.getInstance().prepareStatement("ccsfdb",query, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  ((PreparedStatement) stmt).setString(1, beid);
		  ((PreparedStatement) stmt).execute();
		  ResultSet rset = stmt.getResultSet();
		  
		  if (rset != null) {
			      
			  while (rset.next()) {  
			  
			  rset.getString("ID");
			  String fsname = rset.getString("MOUNT_POINT");  
			  
			  if(!fss.contains(fsname))
				  fss.add(fsname);			  
			  }
		  }
		  
	  } catch (XError e) {
	  } catch (SQLException se) {
	  } finally {
		  if (stmt != null){
			  try {
				  DBManager.getInstance().closeStatement(stmt);
			  } catch (XError e) {		  
			  }
		  }
	  }    

	  return fss;	  
  }
  
  /**
   * Ids of thinrclm=1 disks mapped to the given device group, deduplicated and in ascending order;
   * errors are swallowed.
   */
  public static Vector<String> getLUNsForTP(String tpid){
	  
	  
	  Vector<String> luns = new Vector();  
	 
	  String query  = "select disk.id from " + DBManager.DATABASE_OWNER + "sf_view_disk_r disk "+					 
	  				"inner join " + DBManager.DATABASE_OWNER +
	  				"ARRAY_VIEW_DEVICEGROUP_MAP_R dg on disk.id=dg.device_id where thinrclm=1 and dg.device_group_id=? order by disk.id asc";	  
	  
	  java.sql.Statement stmt = null;
	  try {

		  stmt = DBManager.getInstance().prepareStatement("ccsfdb",query, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  ((PreparedStatement) stmt).setString(1, tpid);
		  ((PreparedStatement) stmt).execute();
		  ResultSet rset = stmt.getResultSet();
		  
		  if (rset != null) {
			      
			  while (rset.next()) {  
			  
			  String lunid = rset.getString("ID");  
			  
			  if(!luns.contains(lunid))
				  luns.add(lunid);			  
			  }
		  }
		  
	  } catch (XError e) {		
	  } catch (SQLException se) {
	  } finally {
		  if (stmt != null){
			  try {
				  DBManager.getInstance().closeStatement(stmt);
			  } catch (XError e) {
			  }
		  }
	  }    

	  return luns;    	  
  }
  
  /**
   * Returns the session value under the ScheduleMeta cron type column name only when it is a
   * CronScheduleType; a missing value or one of another type gives null.
   */
  public static CronScheduleType getScheduleType(HashMap sessionData)
  {
    CronScheduleType type = null;
    Object temp = sessionData.get(ScheduleMeta.CRON_TYPE_FIELD.getColumnName());
    try
    {
      if((temp == null) || (! (temp instanceof CronScheduleType)))
        return null;
      else
        type =  (CronScheduleType)temp;
    }
    catch (ClassCastException e)
    {
      return null;
    }
     return type;
  }

  
  
 
  
  /**
   * Looks up the key for the current user's locale, so init must have set m_env.
   */
  protected String getLocalizedString(String key) {
  	return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
  }
  
  /**
   * Wraps the message text with the message id through I18NUtils for the current locale; the type
   * and newline flag are passed through as given.
   */
  protected String getUMIMessage(String baseid, String msg, int type, boolean newline) {
    return I18NUtils.getUMIMessage(baseid, msg, type, newline, m_env.getCurrentLocaleID()); 
  }
 
 
  /**
   * Linear scan returning the name of the first item whose ObjectID equals id, or null when none
   * does. An item without an ObjectID key throws NullPointerException on the toString call.
   */
  static String getObjectNameForId(Vector items, String id){
	for (int i=0; i<items.size();i++){
		String obj = items.elementAt(i).toString();
		if (id.equals(OtherUtils.stringToHashMap(obj).get("ObjectID").toString()))
			return getSelectedItemObjectName(obj);
	}
	return null;
  }

  /**
   * Names are deduplicated and joined with a separator between them. So ["a","b","a"] gives
   * "a, b".
   */
  public static String getSelectedItemString (Vector items){
	
	// all_items remembers names already written, so each distinct toString value is joined only
	// once, in first-seen order.
	StringBuffer sb = new StringBuffer();
	java.util.Vector all_items = new Vector();
	
	for (int i=0; i<items.size();i++){
		String name = items.elementAt(i).toString();
		if (!all_items.contains(name)){
			all_items.add(name);
			if(sb.length()>0)
				sb.append( ", ");
			sb.append(name);
		}	  		
	}
	
	return sb.toString();
	}	

	  /**
	   * ObjectName values parsed from each item, deduplicated in first-seen order; an item lacking
	   * the key throws NullPointerException.
	   */
	  public static java.util.Vector<String> getSelectedItemObjectNames (Vector items){
		
		java.util.Vector<String> names = new Vector();
		
		for (int i=0; i<items.size();i++){
			
			
			String obj =   items.elementAt(i).toString();	
			HashMap gr = OtherUtils.stringToHashMap(obj);			
			String name = gr.get("ObjectName").toString();			
			
			
			if (!names.contains(name)){
				names.add(name);
			}	  		
		}
		
		return names;
		}	  
	  
	  
	  /**
	   * Parses one selected item string and returns its ObjectName entry.
	   */
	  public static String getSelectedItemObjectName (String obj){			
			
			HashMap gr = OtherUtils.stringToHashMap(obj);			
			String name = gr.get("ObjectName").toString();			
			
			return name;
		
	}	 
	  

	  /**
	   * ObjectID values in first-seen order with repeats dropped; [f1, f2, f1] gives [f1, f2].
	   */
	  public static java.util.Vector<String> getSelectedItemObjectIds (Vector items){
			
			java.util.Vector<String> ids = new Vector();
			
			for (int i=0; i<items.size();i++){
				
				
				String obj =   items.elementAt(i).toString();	
				HashMap gr = OtherUtils.stringToHashMap(obj);			
				String id = gr.get("ObjectID").toString();							
				
				if (!ids.contains(id)){
					ids.add(id);
				}	  		
			}
			
			return ids;
			}	  
	  
  /**
   * Parameters for the summary page's parent view: the Solution tab, the reclamations page id, the
   * current profile and the schema id that PluginManager finds for that profile and locale.
   */
  public static Map<String, String> getSummaryPageParentInputMap(Environment env ) {
    
    Map<String, String> parentMap = new HashMap<String, String>();
    
    parentMap.put("tab", "Solution");
    parentMap.put("id", "TPR_RECLAMATIONS_PAGE");
    parentMap.put("Profile", env.getProfile());
    parentMap.put("schemaID", PluginManager.getInstance().getSchemaIdByName(env.getProfile(), env.getCurrentLocaleID()));
    
    return parentMap;
  }    
      
  
}
