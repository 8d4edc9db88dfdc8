/*
 * Registers the package anomaly operation with the solution framework. updateSummaryInformation
 * appends a summary entry whose status is a single-click link that opens PackageAnomalyAction.
 * updateSolutionInfo appends a descriptor with the solution's id, type, version and localized name
 * and description. Both methods only add to the list they are given and resolve text in the
 * environment's current locale.
 */
package vrts.cm.pa.schema;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.cm.pa.util.I18NUtils;
import vrts.ob.web.assistant.SolutionInfo;
import vrts.ob.web.core.Environment;
import vrts.ob.web.oef.ISolutionMaster;
import vrts.ob.web.schema.datahandler.SolutionCustomizerAdapter;
import vrts.ob.web.skin.WebSkin;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

public class PackageAnomalySolutionCustomizer extends SolutionCustomizerAdapter {

    public final static String SYM_NAME = "PackageAnomalyExtension";
    public static final String PACKAGEANOMALY_SOL_ID = "PACKAGEANOMALY";
    public static final String PACKAGEANOMALY_SOL_TYPE = "OPERATION";
    public static final String CAPPLANNER_SOL_VERSION = "4.0";
        
    public void updateSummaryInformation(List tasks, Map contextMap, Environment env) {
        Locale locale = env.getCurrentLocaleID();
        HttpServletRequest req = env.getRequestObject();
        // getResource returns null when the image is not on the classpath, and the ImageIcon
        // constructor then throws a NullPointerException.
        ImageIcon imageIcon = new ImageIcon(PackageAnomalySolutionCustomizer.class.getResource("/jsp/packageanomaly/packageanomaly.jpg"));     
        SolutionInfo solinfo = new SolutionInfo (PACKAGEANOMALY_SOL_ID, I18NUtils.getLocalizedString("PACKAGE_ANOMALY",locale), imageIcon, I18NUtils.getLocalizedString("PACKAGE_ANOMALY_SUMMARY",locale),null);

        List<String> status = new Vector<String> ();
        HashMap<String,String> map = new HashMap<String,String> ();
        map.put("tab", "Solution");
        // Names PackageAnomalyAction by its fully qualified class name, so renaming or moving that
        // class breaks the link; the map carries tab=Solution.
        WebString strProgressInfo =(WebString) TypeUtility.getSingleClickOperationType(
                "vrts.cm.pa.operation.PackageAnomalyAction",
                map,
                I18NUtils.getLocalizedString("PACKAGE_ANOMALY",locale), true, 500, 700);
        // Rendered against the ALL_HH_PAGE entry of the skin's view-to-schema table, together with
        // the HostContext and host request parameters, either of which is null when absent from
        // the request.
        String link = strProgressInfo.toString ((String)WebSkin.getInstance().getViewToSchemaTable().get("ALL_HH_PAGE"), req.getParameter("HostContext"), 
                req.getParameter("host"));
        status.add(link);        
        solinfo.setStatusInformation(status);
        tasks.add(solinfo);
    }
    
    public void updateSolutionInfo(List solutionInformation, Map contextInfoMap, Environment env) {
        final Locale locale = env.getCurrentLocaleID();

        // locale is captured when the descriptor is built, so getName and getDescription look up
        // the text in that locale on each call rather than storing it.
        ISolutionMaster solmaster = new ISolutionMaster () {
            public String getId() {
                return PACKAGEANOMALY_SOL_ID;
            }
            public String getName() {
                return I18NUtils.getLocalizedString("PACKAGE_ANOMALY", locale);
            }
           
            public String getType() {
                return PACKAGEANOMALY_SOL_TYPE;
            }
            public String getDescription() {
               return I18NUtils.getLocalizedString("PACKAGE_ANOMALY_SUMMARY", locale);
            }
           
            public String getVersion() {
                return CAPPLANNER_SOL_VERSION;
            }
        };
        solutionInformation.add(solmaster);        
    }
}
