/*
 * Describes a web dialog that points at a reference-host input JSP and supplies a localized title
 * and description. It reads the selected object either from the parent window's request parameters
 * or from the context-info strings passed at construction. Each context-info entry is a string
 * parsed into a key/value map, and the name and type come from the first entry only.
 */
package vrts.cm.pa.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vrts.cm.pa.util.I18NUtils;
import vrts.cm.utils.OtherUtils;
import vrts.mgmt.shared.util.HTMLEncoder;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebDialog;

public class PackageAnomalyDialog extends WebDialog {

	private List contextInfoList;
	private boolean isRDG = false;
	private Environment env;
	private Locale m_Locale;

	public PackageAnomalyDialog(String title, int option, Environment env, List contextInfo, boolean isRDG) {
		super(title, 1);
		this.env = env;
		this.contextInfoList = contextInfo;
		// initialize runs before isRDG and m_Locale are assigned, so code in it would still see
		// isRDG as false and m_Locale as null.
		initialize(env, contextInfo);
		this.isRDG = isRDG;
		m_Locale = env.getCurrentLocaleID();
        
	}

	public String includeJSP() {
		// Joined with the platform separator, giving
		// sfm/jsp/packageanomaly/ReferenceHostDataInput.jsp on Unix-like systems and backslash
		// separators on Windows.
		String jspPath = "sfm";
		jspPath += File.separator + "jsp";
		jspPath += File.separator + "packageanomaly";
		jspPath += File.separator + "ReferenceHostDataInput.jsp";

		return jspPath;
	}

	public void updateJSPParameters(Map<String, String> requestParams) {
	}

	public String getTitle() {
	    return I18NUtils.getLocalizedString("PACKAGE_ANOMALY", m_Locale);
	}

	public String getDescription() {
	    return I18NUtils.getLocalizedString("PACKAGE_ANOMALY_DESC", m_Locale);
	}

	public String getFunctionSignatureForOnOk() {
		return "showReport()";
	}
	
	public void initialize(Environment env, List contextInfo) {
	}
	
	public String[] getSelectedObject () {
        String objectId = getValueFromParentParam ("ObjectID");
        // Falls back to ContextInfo when ObjectID is absent; any of the three returned slots may
        // still be null.
        if (objectId == null)
            objectId = getValueFromParentParam("ContextInfo");
        String objecttypeString = getValueFromParentParam ("ObjectType");
        String objectName = getValueFromParentParam ("ObjectName");
        return new String[] {objectId, objecttypeString, objectName};     
	}
	
    private String getValueFromParentParam (String paramName) {
        Object valArray = (Object)env.getParentWindowParamMap().get(paramName);
        String value = null;
        if (valArray != null) {
            // Only the first value of the parameter array is kept, and an absent parameter returns
            // null without being decoded.
            value = ((String [])valArray) [0];
            value = HTMLEncoder.decodeFromInt(value, "_");
        }
        return value;
    }
	 
	public String getSelectedObjectName() {
		// get(0) throws IndexOutOfBoundsException when the context list is empty, and an entry
		// without ObjectName yields null.
		return (String)getValuesFromContextInfoList(contextInfoList,"ObjectName").get(0);
	}
	
	public String getSelectedObjectType() {
		return (String)getValuesFromContextInfoList(contextInfoList,"ObjectType").get(0);
	}
	
	private List<String> getValuesFromContextInfoList(List contextInfoList, String key) {
		List<String> objs = new ArrayList<String>(contextInfoList.size());
		for (int i = 0; i < contextInfoList.size(); i++) {
			String contextInfo = (String)contextInfoList.get(i);
			Map<String, String> gr = OtherUtils.stringToHashMap(contextInfo);
			objs.add(gr.get(key));
		}
		return objs;
	}

    public String getHelpPage() {
        return "VOMPACANMLYADDONCURRENT$vom_ref_PA_add_anomaly_Map_panel";
    }	
}
