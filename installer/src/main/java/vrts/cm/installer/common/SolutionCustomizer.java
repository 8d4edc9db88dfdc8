/*
 * Builds the distribution manager's entries for the solution framework: a summary task carrying
 * icon links that open the create and edit wizards, and a solution master giving id, localized
 * name and description, type and version. Both updates localize through the environment's current
 * locale and append to the caller's list. The status and view-task updates add nothing. Icons are
 * loaded from the classpath when an instance is created.
 */
package vrts.cm.installer.common;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.cm.installer.util.I18NUtils;
import vrts.cm.installer.wizard.EditDistributionOperationHandler;
import vrts.cm.installer.wizard.InstallerOperationHandler;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.oef.ISolutionMaster;
import vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

/**  SolutionCustomizer is reponsible for creation of links to wizard */
//The icons for wizard links are also created here

public class SolutionCustomizer extends SolutionCustomizerAdapter {

	/**
	 * The symbolic name is sent with both wizard links. The id, type and version constants are
	 * reported by the solution master, and the id also names the summary task.
	 */
	public static final String SYM_NAME = "DISTRIBUTION_MGR_extension";
	public static final String DISTRIBUTION_MGR_SOL_ID = "DISTRIBUTION_MGR";
	public static final String DISTRIBUTION_MGR_SOL_TYPE = "OPERATION";
	public static final String DISTRIBUTION_MGR_SOL_VERSION = "3.0";

	/**
	 * Each instance reads its icons from the classpath root when it is constructed. The 32 pixel
	 * icon heads the summary task and the 16 pixel ones prefix the create and edit links.
	 */
	private final ImageIcon iconInstaller32 = new ImageIcon(SolutionCustomizer.class.getResource("/images/distribution_mgr_32.gif"));
	private final ImageIcon iconInstaller16 = new ImageIcon(SolutionCustomizer.class.getResource("/images/distribution_mgr_16.gif"));
	private final ImageIcon iconEditDist16 = new ImageIcon(SolutionCustomizer.class.getResource("/images/distribution_mgr_edit_16.gif"));


	private final ImageIcon infoIcon = new ImageIcon(SolutionCustomizer.class
	        .getResource("/images/info.gif"));
	private final ImageIcon successIcon = new ImageIcon(SolutionCustomizer.class
	        .getResource("/images/success.gif"));
	private final ImageIcon errorIcon = new ImageIcon(SolutionCustomizer.class
	        .getResource("/images/error.gif"));

	/*
	 * Adds a SolutionInfo object to the task list, carrying the
	 * create and edit wizard icon links.
	 */
	public void updateSummaryInformation(List tasks, Map contextMap, Environment env) {

            Locale locale = env.getCurrentLocaleID();
            HttpServletRequest req = env.getRequestObject();
            SolutionInfo solinfo;

            // Script Solution Tasks

            String title = I18NUtils.getLocalizedString(
                    "DISTRIBUTION_MGR_SOL_TITLE", locale);
            String desc = I18NUtils.getLocalizedString("DISTRIBUTION_MGR_SOL_DESC",
                    locale);

            solinfo = new SolutionInfo(DISTRIBUTION_MGR_SOL_ID, title,
                    iconInstaller32, desc, null);

            SMLogManager.getLogger().log(Level.INFO,
                    "Script Solution : upload SolutionTask()");
            // Holds the two link lines, each an image tag, then two spaces, then the wizard link.
            // The same map of symbolicName and solution parameters is sent with both wizards.
            List<String> status = new Vector<String>();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("symbolicName", SYM_NAME);
            map.put("solution", "yes");
            // This is the link that opens the create wizard, run by InstallerOperationHandler and
            // titled with the localized solution title.
            WebString opstr = TypeUtility.getWizardOperationType(
                    I18NUtils.getLocalizedString("DISTRIBUTION_MGR_SOL_TITLE",
                    locale),
                    InstallerOperationHandler.class.getName(),
                    map,
                    I18NUtils.getLocalizedString(
                    "DISTRIBUTION_MGR_SOL_CREATE_LINK", locale), 567, 800);

            // The link is rendered with the current request's schemaID, HostContext and host
            // parameters.
            status.add(TypeUtility.getImageType(iconInstaller16.toString(),
                    16, 16) + "  " + opstr.toString(req.getParameter("schemaID"),
                    req.getParameter("HostContext"),
                    req.getParameter("host")));
            solinfo.setStatusInformation(status);
            opstr = TypeUtility.getWizardOperationType(
                    I18NUtils.getLocalizedString("DISTRIBUTION_MGR_SOL_TITLE",
                    locale),
                    EditDistributionOperationHandler.class.getName(),
                    map,
                    I18NUtils.getLocalizedString(
                    "DISTRIBUTION_MGR_SOL_EDIT_LINK", locale), 567, 800);
            status.add(TypeUtility.getImageType(iconEditDist16.toString(),
                    16, 16)
                    + "  " + opstr.toString(req.getParameter("schemaID"),
                    req
                    .getParameter("HostContext"),
                    req.getParameter("host")));
            // Status is set again after the edit link is appended, so the task reports both lines
            // with create first.
            solinfo.setStatusInformation(status);

            tasks.add(solinfo);

	}


	/*
	 * Dynamically updates solution configuration information List with the solution systems.
	 */
	public void updateSolutionInfo(final List solutionInformation,
	        Map contextInfoMap, Environment env) {

		// The locale is captured so the anonymous master localizes its name and description with
		// the locale current at this call, each time they are asked for.
		final Locale locale = env.getCurrentLocaleID();
		ISolutionMaster solmaster = new ISolutionMaster() {

			public String getId() {
				return DISTRIBUTION_MGR_SOL_ID;
			}

			public String getName() {
				return I18NUtils.getLocalizedString(
				        "DISTRIBUTION_MGR_SOL_TITLE", locale);
			}

			public String getType() {
				return DISTRIBUTION_MGR_SOL_TYPE;
			}

			public String getDescription() {
				return I18NUtils.getLocalizedString("DISTRIBUTION_MGR_SOL_DESC",
				        locale);
			}

			public String getVersion() {
				return DISTRIBUTION_MGR_SOL_VERSION;
			}

		};
		// Each call appends a new master, so calling twice leaves two entries with the same id.
		solutionInformation.add(solmaster);
	}

	/*
	 * No status information is added for this solution.
	 */
	public void updateSolutionStatusInfo(int type,
	        List solutionStatusInformation, Map contextInfoMap, Environment env) {
		return;
	}

	/*
	 * No view tasks are added for this solution.
	 */

	public void updateSolutionTasksForView(String viewId, List taskData,
	        Map contextInfoMap, Environment env) {
		return;
	}

}
