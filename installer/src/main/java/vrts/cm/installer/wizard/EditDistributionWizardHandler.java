/*
 * Wizard handler for editing a package distribution. init takes the package id from the context
 * info. updateWizardData then decides the page flow from the user's rights and that id, and it
 * must run after init because it reads m_Env. It writes the id and a ShowPrevBtn flag into the
 * controller's session data for the pages to read. getNextSelectionScript is a separate static
 * helper that emits page script passing a table's selected rows back through the wizard form.
 */
package vrts.cm.installer.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.installer.util.OtherUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.PageExistsException;
import vrts.ob.common.wizard.PageTransitionExists;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardHandlerAdapter;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

public class EditDistributionWizardHandler extends WizardHandlerAdapter {
	public static final String WIZ_ID = "InstallerWizard";
	public static final int NEXT_PAGE = 0;
	public static final String PKG_ID = "pkgid";
	public static final String PKG_TABLE_NAME = "packages";
	public static final String SHOW_PREV_BTN = "ShowPrevBtn";

	private Environment m_Env;
	private WizardController m_controller;
	private String pkgID = "";

	public EditDistributionWizardHandler() {
		super();
	}

	/**
	 * pkgID stays "" when no context info is passed, and that empty id makes updateWizardData
	 * start at the package selection page.
	 */
	public void init(List containers, List contextInfo, CommonEnvironment env) {
		this.m_Env = (Environment)(Object)env;
		if(contextInfo != null && contextInfo.size()> 0 ){			
			pkgID = OtherUtils.buildUserObjectList(contextInfo);
		}		
	}

	public String getHandlerId() {
		return WIZ_ID;
	}


	/**
	 * Domain admins always get InstallerPage. When no package id is known, SelectDistributionPage
	 * comes first with a NEXT_PAGE transition to InstallerPage and ShowPrevBtn set to "true"; when
	 * an id is known, the wizard starts on InstallerPage with ShowPrevBtn "false". Any other user
	 * gets only NoPermissionsPage. If the controller rejects a duplicate page or transition, the
	 * error is logged and the pages already added remain.
	 */
	public void updateWizardData(WizardController controller)
	{
		SMLogManager.getLogger().log(Level.INFO, "updateWizardData()");
		try
		{
			m_controller = controller;
			
			// Check for permissions
			SFMUserInfo user_info = ( SFMUserInfo ) 
				m_Env.getAttribute ( "SFMUSERINFO" );
			if ( user_info.isDomainAdmin () )
			{
				HashMap sessionData = controller.getSessionData();
				sessionData.put ( PKG_ID, pkgID );
				m_controller.addPage( InstallerPage.PAGE_ID, InstallerPage.class.getName() );
				if (pkgID.length() <= 0) {
					// Need to select a package from the list before entering in this view
				m_controller.addPage( "SelectDistributionPage", SelectDistributionPage.class.getName());
				m_controller.setFirstPage( "SelectDistributionPage" );

					m_controller.addPageTransition( "SelectDistributionPage", NEXT_PAGE,
								InstallerPage.PAGE_ID );
				sessionData.put( SHOW_PREV_BTN, Boolean.TRUE.toString());
				} else {
					sessionData.put( SHOW_PREV_BTN, Boolean.FALSE.toString());
				m_controller.setFirstPage( InstallerPage.PAGE_ID );
				}
			} else
			{
				m_controller.addPage( NoPermissionsPage.class.getSimpleName (),
						NoPermissionsPage.class.getName () );
				m_controller.setFirstPage ( NoPermissionsPage.class.getSimpleName () );
			}
		} catch (PageExistsException e)
		{
			SMLogManager.getLogger().log(Level.SEVERE, "Page Exists", e);
		}
		catch(PageTransitionExists excep)
		{
			 SMLogManager.getLogger ().log ( Level.SEVERE,"Page Transition exists error in Edit Package Distribution",excep);
		}
	}
	
	/**
	 * Builds JavaScript that runs only when an element named tid_table exists: it joins that
	 * table's selected objects with commas and appends them to the Wizard form as a hidden input
	 * named tid_sel. For tid "pkgs" with selections a and b, the form gets pkgs_sel="a,b". When
	 * the table element is absent, nothing is added.
	 */
	public static String getNextSelectionScript( String tid )
	{
		StringBuffer script = new StringBuffer ();
		script.append ( "if(document.getElementById(\""+tid+"_table\"))" );
		script.append ( "{" );
		//get the table using table ID
		script.append ( "	var t = document.getElementById(\""+tid+"_table\");" );
		script.append ( "	var objs = t.getSelectedObjects();" );
		script.append ( "	var value = \"\";" );
		script.append ( "	for(i=0; i<objs.length; i++)" );
		script.append ( "	 { " );
		script.append ( "		value += ((i!=0)?\",\":\"\") + objs[i];" );
		script.append ( "	 }" );
		//create a hidden input field holding the selected objects, named with a "_sel" suffix
		script.append ( "	var input = document.createElement(\"INPUT\");" );
		script.append ( "	input.setAttribute(\"type\",\"hidden\");" );
		script.append ( "	input.name = \""+tid+"_sel\";" );
		script.append ( "	input.id = \""+tid+"_sel\";" );
		script.append ( "	input.value = value;" );
		script.append ( "	document.Wizard.appendChild(input);" );
		script.append ( "}" );
		
		return script.toString ();
	}
}
