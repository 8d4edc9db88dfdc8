/*
 * Wizard page for setting the order in which the service groups of a business entity are brought
 * online. init keeps the environment, locale and config data, and showing hands in the shared
 * session map. updateJSPParameters renders each group with its ordered children as JavaScript
 * data, plus the business entity id and name, the clear-order checkbox state and a validate flag.
 * setParameters stores the submitted order under START_ORDER_NEW and the clear-order choice under
 * CLEAR.START.ORDER. After an order has been submitted, later renders pass validate as "0".
 */
package vrts.cm.beoperations.operation;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.PageContext;

import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.data.bean.server.Host;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.utils.IconFactory;
import vrts.cm.utils.server.VCSImageUtils;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.utils.WebString;

public class BESetServiceGroupDepPage extends HTMLWizardPage implements IBEOpsWizConst
{

    public static final String PAGE_ID = "WIZARD.APPL.GROUP.SET.START.ORDER";

    private Environment m_env = null;
    private Locale locale = null;
    private PageContext  m_pageContext = null;
    
    /**
     * Config data from init, supplying START.ORDER, BE_ID and BE_NAME.
     */
    private HashMap m_configData = null;
    /**
     * Session map from showing; holds START_ORDER_NEW and CLEAR.START.ORDER between renders.
     */
    private HashMap sessionData = null;

    /**
     * No arg Constructor.
     */
    public BESetServiceGroupDepPage()
    {
        super();
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#init(java.util.List, java.util.List,
     * java.util.HashMap, vrts.ob.common.utils.CommonEnvironment)
     */
    public void init(List containers, List contextInfo, HashMap configData,
            CommonEnvironment env)
    {
        this.m_env = (Environment) env;
        this.locale = m_env.getCurrentLocaleID();
        m_configData = configData;
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#includeJSP()
     */
    public String includeJSP()
    {
        return "sfm" + File.separator + "jsp" + File.separator + "beoperations"
                + File.separator + "BESetGrpDepOrder.jsp";
    }

    /**
     * Passes the service group data, the business entity, the clear-order state and the
     * validation flag to the JSP.
     * @param requestParams The parameters for JSP.
     */
    public void updateJSPParameters(Map<String, String> requestParams)
    {
        requestParams.put("SGData", generateData());       
        requestParams.put("beId", (String) this.m_configData.get("BE_ID"));       
        requestParams.put("beName", (String) this.m_configData.get("BE_NAME"));
        
        // Only "true" or "yes", in any case, checks the clear-order box; null and any other value
        // leave it unchecked.
        String clearOrder = (String) this.sessionData.get("CLEAR.START.ORDER");
        
        if ( clearOrder == null )
        {
            requestParams.put("clearOrder", "");
        }
        else if (clearOrder.equalsIgnoreCase("true") || 
                clearOrder.equalsIgnoreCase("yes"))
        {
            requestParams.put("clearOrder", "checked");
        }
        else
        {
            requestParams.put("clearOrder", "");
        }
        
        // Only the presence of the key is tested, so any submitted order, even one that parsed to
        // an empty map, sets validate to "0".
        Object orderUpdated = this.sessionData.get(START_ORDER_NEW);
        if ( orderUpdated == null )
        {
            requestParams.put("validate", "1");
        }
        else
        {
            requestParams.put("validate", "0");
        }
    }

    public String getFunctionSignatureForOnNext()
    {
        return "processFinish()";
    }

    public void showing(HashMap sessData)
    {
        this.sessionData = sessData;
    }

    public HashMap getSessionData()
    {
        return this.sessionData;
    }

    public void setParameters(Map parameterMap)
    {
        // The first element of START_ORDER_SEL is parsed into a map from parent group id to its
        // child ids.
        String[] startOrder = (String[]) parameterMap.get("START_ORDER_SEL");
        if (startOrder != null)
        {
            Map<String, Collection<String>> map = parseResponse(startOrder[0]);
            this.sessionData.put(START_ORDER_NEW, map);
        }
        
        String[] clearOrder = (String[]) parameterMap.get("CLEAR_START_ORDER");
        if ( clearOrder != null )
        {
            this.sessionData.put( "CLEAR.START.ORDER", clearOrder[0] );
        }
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#showWait()
     */
    public boolean showWait()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#commit(String eventID)
     */
    public int commit(String eventID)
    {
        return 1;
    }

    public boolean useSliderHelp()
    {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#onHelp()
     */
    public String onHelp()
    {
        return "VOMBEOPADDONCURRENT$vom_ref_be_set_online_order";
    }

    public String getDescription()
    {
        return getLocalizedString("BE_SET_START_ORDER_DESC");
    }

    public String getTitle()
    {
        return getLocalizedString("BE_SET_START_ORDER_TITLE");
    }

    /*
     * (non-Javadoc)
     * @see vrts.ob.web.operation.wizard.HTMLWizardPage#getButtonStatus(java.lang.String)
     */
    public long getButtonStatus(String buttonID)
    {
        // Finish and Previous both get status 4, and every other button gets 1.
        if (buttonID.equals("FinishButton"))
        {
            return 4L;
        }
        else if (buttonID.equals("PreviousButton"))
        {
            return 4L;
        }
        return 1L;
    }

    /**
     * Convenience method for getting a localized <code>String</code>.
     * @return A localized <code>String</code> for the given key
     */
    private String getLocalizedString(String key)
    {
        return I18NUtils.getLocalizedString(key, m_env.getCurrentLocaleID());
    }

    /**
     * Builds the JavaScript data literal for the service groups and their start order children.
     */
    private String generateData()
    {
        Map<String, SGOrderNode> sgOrderList = (Map<String, SGOrderNode>) this.m_configData
                .get("START.ORDER");
        // The user's edited order, keyed by parent group id, or null before the page has been
        // submitted.
        Map<String, Collection<String>> orderMap = (Map<String, Collection<String>>) this.sessionData
                .get(START_ORDER_NEW);

        boolean first = true;
        String allData = "data: [";

        for (SGOrderNode sgOrderNode : sgOrderList.values())
        {
            String sgData = "[";
            boolean firstChild = true;
            // Children from the edited order are written first, each with type BE_BASIC.
            if (orderMap != null && orderMap.containsKey(sgOrderNode.getId()))
            {
                for (String childId : orderMap.get(sgOrderNode.getId()))
                {
                    if (!firstChild)
                        sgData += ",";
                    else
                        firstChild = false;
                    sgData += "{id:'" + escapeJavaScript(childId) + "', " + "type:'BE_BASIC'}";
                }
            }
            
            // The skip below depends only on orderMap being non-null, not on this group having an
            // entry in it; children of other types from the config are always appended after the
            // edited ones.
            for (SGOrderNode childNode : sgOrderNode.getChildren().keySet())
            {
                // basic children are already taken from the updated order
                if (orderMap != null
                        && ((String) sgOrderNode.getChildren().get(childNode)).equals("BE_BASIC"))
                    continue;
                
                if (!firstChild)
                    sgData += ",";
                else
                    firstChild = false;

                // Each '$' in the dependency type is replaced by a space, so "A$B" is rendered as
                // "A B".
                sgData += "{id:'" + childNode.getServiceGroup().getId() + "', " + "type:'"
                        + ((String) sgOrderNode.getChildren().get(childNode)).replace('$',
                                ' ') + "'}";
            }

            sgData += "]";
            String nameHTML = null;
            nameHTML = getSGNameHTML(sgOrderNode.getServiceGroup());
            
            if (!first)
                allData += ",\n";           
            else
                first = false;

            // select and type are written as empty strings on every group row, and children holds
            // the array built above.
            allData += "{select:'', \n" + "id:'"
                    + sgOrderNode.getServiceGroup().getId() + "', \n" + "sg:'"
                    + sgOrderNode.getServiceGroupName() + "', \n" + "display:\""
                    + nameHTML + "\", \n" + "clus:'"
                    + sgOrderNode.getServiceGroup().getHcName() + "', \n" + "clusid:'"
                    + sgOrderNode.getServiceGroup().getHcId() + "', \n" + "type:'', \n"
                    + "children: " + sgData + "\n" + "}";
        }

        allData += "]";
        return allData;
    }

    /**
     * Encodes a value for use inside a quoted JavaScript string literal.
     */
    private static String escapeJavaScript(String value)
    {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '/' || c < 0x20 || c == '\u2028' || c == '\u2029')
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    protected String getSGNameHTML(ServiceGroup sg)
    {
        WebString imgStr = VCSImageUtils.getServiceGroupIconString(sg.getState(),
                sg.getScope(), sg.isFrozenAtAll(), sg.isAutodiabled(),
                m_env.getAppContextPath());
        return imgStr.toString() + " " + sg.getName();
    }
    
    /**
     * Builds the host's icon markup from its image string and the application context path,
     * followed by a space and the host name.
     */
    protected String getHostNameHTML( Host host )
    {
        String name = host.getName();
        String iconString = host.getImageString();
        return IconFactory.getImageString(iconString, m_env.getAppContextPath()).toString() + " " + name;
    }
    
    /**
     * Parses "sg1=sg2 sg3|sg4=" into {sg1=[sg2, sg3]}. The sg4 token is dropped because splitting
     * "sg4=" on "=" yields a single element. Each child list comes from Arrays.asList, so it is
     * fixed-size.
     */
    private Map<String, Collection<String>> parseResponse(String response)
    {
        Map<String, Collection<String>> map = new HashMap<String, Collection<String>>();
        StringTokenizer stok = new StringTokenizer(response, "|");

        while (stok.hasMoreTokens())
        {
            String parent = stok.nextToken();
            String[] tok = parent.trim().split("=");
            if ( tok.length > 1 )
            {
                String[] child = tok[1].trim().split(" ");
                if(child.length > 0)
                    map.put(tok[0], Arrays.asList(child));
            }
        }
        return map;
    }

    /**
     * Uses the locale captured in init, whereas getLocalizedString reads the current locale from
     * the environment on each call.
     */
    public String getLoadingPageText()
    {
        return I18NUtils.getLocalizedString("VALIDATING_MESSAGE", locale);
    }
}
