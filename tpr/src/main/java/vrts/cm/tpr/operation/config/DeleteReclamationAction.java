/*
 * Deletes the reclamations selected in the web console after the user confirms. init reads each
 * selected item's ObjectID into m_ids. For users who are not domain admins, getDialog checks that
 * the current user created every selected reclamation, and returns an error dialog at the first
 * one they did not. On option 0, actionPerformed removes each reclamation's scheduled job, deletes
 * its row, commits, and then cleans up its solution instance. init must run first, since the other
 * two methods read m_env and m_ids.
 */
package vrts.cm.tpr.operation.config;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.operation.common.CommonOperationResult;
import vrts.cm.schedule.ScheduleManager;
import vrts.cm.tpr.data.bean.Reclamation;
import vrts.cm.tpr.data.query.TPRQueries;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.OtherUtils;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.oef.DBModule;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

public class DeleteReclamationAction extends WebActionAdapter {
  private Environment m_env = null;

  private List items = null;

  /**
   * Object ID strings of the selected items, in selection order; filled by init and read by
   * getDialog and actionPerformed.
   */
  private Vector m_ids;

  public void init(List containersForSession, Map contextInfoMap,
      Environment env) {
    Debug.write(this, "init()");

    m_env = env;

    // Each entry's string form is parsed into a map by OtherUtils.stringToHashMap, and only its
    // ObjectID value is kept.
    items = (List) contextInfoMap.get("ContextInfoList");
    m_ids = new Vector();

    for (int i = 0; i < items.size(); i++) {
      HashMap hm = OtherUtils.stringToHashMap(items.get(i).toString());
      String id = hm.get("ObjectID").toString();
      m_ids.add(id);
    }
  }

  public WebDialog getDialog() {
    Debug.write(this, "getDialog");

    WebDialog dlg = null;
    String title = I18NUtils.getLocalizedString("DELETE_RECLAMATION_TITLE",
        m_env.getCurrentLocaleID());
    String msg = I18NUtils.getLocalizedString(
        "DELETE_RECLAMATION_CONFIRMATION", m_env.getCurrentLocaleID());

    SFMUserInfo user_info = (SFMUserInfo) m_env.getAttribute("SFMUSERINFO");
    // Domain admins skip the ownership check and may delete any selection.
    boolean isDomainAdmin = user_info.isDomainAdmin();

    if (!isDomainAdmin) {
      String user = m_env.getCurrentUser(); // who wants to delete it
      for (int i = 0; i < m_ids.size(); i++) {
        // Loads the reclamation bean by ID so its creator can be compared with the current user;
        // only the first result row is used.
        String query = TPRQueries.getReclamation(m_ids.elementAt(i).toString(),
            m_env.getCurrentLocaleID());

        Class objClass = Reclamation.class;
        List rps = ObjectFactory.getInstance().getObjects(objClass, query,
            m_env.getCurrentLocaleID());
        Reclamation rp = (Reclamation) rps.get(0);

        String creator = rp.getCreator(); // who created it
        // A single reclamation the user did not create refuses the whole batch: the loop stops and
        // an error dialog, with a link built from the TPR_NO_PERMS message ID, is returned instead
        // of the confirmation.
        if (!user.equals(creator)) {
          String message = I18NUtils.getLocalizedString("TPR_NO_PERMS",
              m_env.getCurrentLocaleID());

          message = I18NUtils.getUMIUrl(I18NUtils.getLocalizedString("ERROR_ID",
              m_env.getCurrentLocaleID()), I18NUtils.getUMI("TPR_NO_PERMS",
              m_env.getCurrentLocaleID()))
              + "<br>" + message;

          return new WebDialog(message, 0, title, 4);
        }
      }
    }
    // Reached only when every selected reclamation passed the check or the user is a domain admin.
    dlg = new DeleteReclamationDialog(msg, // message
        3, // type
        title, 2);

    dlg.setHelpPage("VOMTPRADDONCURRENT$vom_delete_recl_process");

    return dlg;
  }

  public IOperationResult actionPerformed(int selectedOption) {
    Debug.write(this, "actionPerformed");
    CommonOperationResult cr = new CommonOperationResult();
    String message = "";
    ImageIcon icon = null;
    boolean failed = false;

    // Only option 0 performs the delete; any other option returns null and changes nothing.
    if (selectedOption == 0) {

      // Each ID gets its own try block, so a failure on one reclamation is reported and the loop
      // still goes on to the next.
      for (int i = 0; i < m_ids.size(); i++) {

        String id = m_ids.elementAt(i).toString();
        Statement stmt = null;

        try {
          ScheduleManager manager = ScheduleManager.getInstance();

          // The scheduled job, keyed by the reclamation's name and the TPRScheduleJob class name,
          // is removed before the row is deleted.
          manager.removeJobFromScheduler(TPRQueries.getReclamationName(id),
              TPRScheduleJob.class.getName());

          String query = TPRQueries.getDeleteReclamation(id);
          Debug.write(this, query);

          stmt = DBManager.getInstance().prepareStatement("ccsfdb", query);

          int ret = ((PreparedStatement) stmt).executeUpdate();

          Debug.write(this, "ret: " + ret);
          Debug.write(this, "stmt: " + stmt.toString());

          // The delete is committed on the statement's own connection before the solution instance
          // cleanup, so a cleanup failure cannot undo it.
          stmt.getConnection().commit();

          try {
            // Cleanup errors are only logged; they do not set failed or change the result message.
            DBModule.deleteSolutionInstance(id);
          } catch (XError xe) {
            Debug.write(this, "Could not cleanup install/discovery OEF items...");
          } catch (SQLException se) {
            Debug.write(this, "Could not cleanup install/discovery OEF items...");
          }
          // Once any item has failed, later successes keep the failure message and icon, so the
          // result shows an error if any deletion failed.
          if (!failed) {
            message = I18NUtils.getLocalizedString("DELETE_RECLAMATION_SUCCESS",
                m_env.getCurrentLocaleID());
            icon = new ImageIcon(DeleteReclamationAction.class
                .getResource("/images/success.gif"));
          }
          DBManager.getInstance().closeStatement(stmt);
        } catch (XError e) {
          // Each failure replaces the previous message, so with several failures only the last
          // one's detail is shown.
          message = I18NUtils.getUMIMessage("DELETE_RECLAMATION_FAILURE",
              I18NUtils
                  .getLocalizedString("DELETE_RECLAMATION_FAILURE",
                      m_env.getCurrentLocaleID())
                  + "\n" + e.getErrorDescription(), 2,
              true, m_env.getCurrentLocaleID());
          icon = new ImageIcon(DeleteReclamationAction.class
              .getResource("/images/error.gif"));
          Debug.write(this, "XError: " + e.toString());
          failed = true;
        } catch (SQLException se) {
          message = I18NUtils.getUMIMessage("DELETE_RECLAMATION_FAILURE",
              I18NUtils.getLocalizedString("DELETE_RECLAMATION_FAILURE",
                  m_env.getCurrentLocaleID())
                  + "\n" + se.getLocalizedMessage(), 2,
              true, m_env.getCurrentLocaleID());
          icon = new ImageIcon(DeleteReclamationAction.class
              .getResource("/images/error.gif"));
          Debug.write(this, "SQLException: " + se.toString());
          failed = true;
        }

        // Closes the statement whenever one was prepared, including when an exception skipped the
        // close inside the try; close errors are only logged.
        if (stmt != null)
          try {
            DBManager.getInstance().closeStatement(stmt);
          } catch (XError e) {
            Debug.write(this, "XError: " + e.toString());
          }

      }
      // With no selected IDs the result carries an empty message and a null icon.
      cr.setResult(message);
      cr.setIcon(icon);
      return cr;
    }
    return null;
  }
}
