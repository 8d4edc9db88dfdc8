/*
 * Renders a wizard page that lets the user pick storage to bring into scope. The storage comes
 * from either a thin-pool table or a LUN table, and radio buttons switch between them when the
 * enclosure scope has thin pools. toString and the two table builders read m_env, m_pageContext
 * and sessionData, so init, setPageContext and showing must run before rendering. Both table
 * models are saved in the HTTP session under MY_TABLE_MODELS, which lets onAJAXAction find them
 * again by table id and apply the typed filter text. setParameters writes the posted row
 * selections, radio choice and filter text into sessionData, and the onload script uses those
 * values to reselect rows when the page is shown again.
 */
package vrts.cm.tpr.operation.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import vrts.cm.tpr.data.dataprov.LUNTableDataProvider;
import vrts.cm.tpr.data.dataprov.ThinPoolTableDataProvider;
import vrts.cm.tpr.data.metadata.TPRLUNMeta;
import vrts.cm.tpr.data.metadata.ThinPoolMeta;
import vrts.cm.tpr.util.I18NUtils;
import vrts.cm.utils.OtherUtils;
import vrts.mgmt.shared.table.TableModelImpl;
import vrts.mgmt.shared.table.TableModelUtils;
import vrts.mgmt.shared.table.VxJSTable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.view.GenericTableModelImpl;

/*
 * SelectStoragePage is a wizard panel class for the TPR wizards
 * which allows the user to select which storage to bring under TPR scope
 *
 */

public class SelectStoragePage extends HTMLWizardPage {

    /**
     * Identifier returned by getPageId.
     */
    public static final String PAGE_ID = "WIZARD.CM.TPR.SELECT_STORAGE";
    /**
     * Table id, JavaScript object name and session key of the LUN table. setParameters also reads
     * the posted selection under this name plus "_sel".
     */
    public static final String LUN_TABLE = "LUN_TABLE";
    /**
     * Table id, JavaScript object name and session key of the thin-pool table, with the same
     * "_sel" use in setParameters.
     */
    public static final String TP_TABLE = "TP_TABLE";
    /**
     * Group name under which both table models are stored in the session and looked up again in
     * onAJAXAction.
     */
    public static final String MY_TABLE_MODELS = "myTableModels"; 

    private Environment m_env = null;
    private PageContext m_pageContext = null;
    /**
     * Wizard session map received in showing. It stays null until then, and toString,
     * setParameters and the script builders all read it.
     */
    private HashMap sessionData = null;
	/**
	 * Base configuration that each table builder copies before adding its own keys. It is never
	 * modified here.
	 */
	private HashMap m_configData = null;
    
    /**
     * Casts env to Environment, so any other CommonEnvironment type throws ClassCastException.
     * containers and contextInfo are ignored.
     */
    public void init (List containers, List contextInfo,
		      HashMap configData, CommonEnvironment env) {
		// save environment
		    m_env = (Environment)env;
		// save configData
		    m_configData = configData;
	}

    
	/**
	 * Writes the page markup, then the table HTML, then an inline script. For example, with
	 * scopeType 1, an enclosure that has thin pools and sstype 5, the LUN radio is checked and
	 * divLUN ends up visible. With any other sstype, including 4 or an unset value, the thin-pool
	 * radio is checked and divTP stays visible.
	 */
	public void toString(JspWriter out) throws IOException {
       
		Debug.write(this, "In toString of SelectEnclosure");
	    	    
	    // get the scope type and view accordingly
	    int scopeType = TPRWizardHandler.getScopeType(sessionData);
	    String encl = TPRWizardHandler.getSelectedEnclosure(sessionData);
	    boolean supportsThinPools = TPRWizardHandler.hasThinPools(encl);
	    // thin pools are offered only for enclosure scope (1)
	    boolean showTPS = scopeType == 1 && supportsThinPools;
   	    // An empty string adds no attribute, so each radio stays unchecked unless a branch below
   	    // sets it.
   	    String scope_tp = "", scope_lun = "";
	    String shown = "divTP", hidden = "divLUN";
	    if(showTPS) {
	    	int sstype = TPRWizardHandler.getStorageSelectionType(sessionData);
	    	String checked = " checked='true' ";
	    	// 4 selects by thin pool, 5 by LUN
	    	if(sstype == 4) {
	    	    scope_tp = checked;
	    	}
	    	else if(sstype == 5) {
	    	    scope_lun = checked;
	    	    shown = "divLUN";
	    	    hidden = "divTP";
	    	}
            else {
                // Any selection type other than 4 or 5 falls back to the thin-pool view, which
                // matches the divTP default of shown.
                scope_tp = checked;
            }
	    }
		    
        out.write("<link rel=\"stylesheet\" href=\"" 
                  + this.m_env.getAppContextPath() + 
                  "/vmgmt-static/include/vmgmt-shared.css\" type=\"text/css\" />");
        out.write("<link rel=\"stylesheet\" href=\"" 
                  + this.m_env.getAppContextPath() + 
                  "/css/style.css\" type=\"text/css\" />");
        // This stylesheet path is absolute and is not prefixed with the application context path,
        // unlike the two above.
        out.write("<link rel=\"stylesheet\" href=\"" 
                  + "/sm/plugins/sfm/css/sfm.css\" type=\"text/css\" />");
        
        out.write("<table>");
      
        out.write("<tr><td><br></td></tr>");
            
        // The radio row is only written when thin pools are offered. Each onClick makes its own
        // div visible and hides the other one.
        if(showTPS) {
    	    out.write("<tr><td ALIGN=LEFT class='bodyTextBold'>");
    	    out.write(getLocalizedString("SELECT_STORAGE_BY") + "</td>"); 
    	    
    	    out.write("<td ALIGN=LEFT VALIGN=TOP class='bodyTextSmall'>");
    	    // The values 'array' and 'host' are read back in setParameters, where "host" maps to
    	    // the LUN case and anything else to the thin-pool case.
    	    out.write("<input id='rdnTP' type='radio' name='rdnType' value='array' onClick=\"toggleVisibility('divTP', 'divLUN')\" " + scope_tp + ">");
            out.write("<label for='rdnTP'>" + getLocalizedString("TP_TYPE") + "</label>");
    	    out.write("&nbsp;&nbsp;&nbsp;&nbsp;");
    	    out.write("<input id='rdnLUN' type='radio' name='rdnType' value='host' onClick=\"toggleVisibility('divLUN', 'divTP')\" " + scope_lun + ">");
            out.write("<label for='rdnLUN'>" + getLocalizedString("LUN_TYPE") + "</label>");
    	    out.write("<BR><BR></td>");
    	    out.write("</td></tr>");
        }

        out.write("</table>");
            
        out.write("<table width='100%'>");
    
        out.write("<tr><td colspan='2'>");
        
        // The LUN filter is only a starting value, and it is replaced by the thin-pool filter
        // before its single use in the thin-pool box. The LUN box below reads its own filter
        // again.
        String filter = TPRWizardHandler.getLUNFilter(sessionData);
        if(showTPS) {
    	    filter = TPRWizardHandler.getTPFilter(sessionData);
    	    // divTP is written as visible. The toggleVisibility call at the end of the script
    	    // hides it if the saved choice was LUN.
    	    out.write("<div id='divTP' style=\"display:block\">");
            
            out.write("<div id=\"divFilterTP\" CLASS='bodyTextSmall'>");
        
            // escapeHtml keeps quotes and angle brackets in the saved filter from ending the
            // single-quoted value attribute.
            out.write("<label for='txtFilterTP'>" + getLocalizedString("FILTER") + "</label>&nbsp;<INPUT TYPE=TEXT ID='txtFilterTP' class=sfmtb-bg NAME='txtFilterTP' onkeyup=\"doAjaxRequest('txtFilterTP')\" SIZE=20 value='" + escapeHtml(filter) + "'></INPUT>");
                
            out.write("</div>");

            out.write(this.getTPTable());
            out.write("</div>");
        }
         
		// Without thin pools, divTP is never written and divLUN is the only visible block.
		// checkSelection relies on this when it finds tpDiv null.
		if (showTPS) {
	    	out.write("<div id='divLUN' style=\"display:none\">");
		}
		else {
		    out.write("<div id='divLUN' style=\"display:block\">");
		}

        // Label the filter field for accessibility
        out.write("<div id=\"divFilterLUN\" CLASS='bodyTextSmall'>");
    
        out.write("<label for='txtFilterLUN'>" + getLocalizedString("FILTER") + "</label>&nbsp;<INPUT TYPE=TEXT ID='txtFilterLUN' class=sfmtb-bg NAME='txtFilterLUN' onkeyup=\"doAjaxRequest('txtFilterLUN')\" SIZE=20 value='" + escapeHtml(TPRWizardHandler.getLUNFilter(sessionData)) + "'></INPUT>");
    
        out.write("</div>");
            
        out.write(this.getLUNTable());
        out.write("</div>");
        out.write("</td></tr>");

        out.write("</table>");
        
        out.write("<script type=\"text/javascript\">");
        // Stores the box id and its text in page globals and calls doAJAX after 500 ms. Because
        // the globals are read only when the timer fires, quick keystrokes make every pending
        // timer send the latest text.
        out.write("function doAjaxRequest(id) { ");
        out.write("  filterstring = document.getElementById(id).value;");
        out.write("  filtername = id;");
        out.write("  setTimeout(\"doAJAX(filtername, filterstring)\", 500);");
        out.write("} ");
        // toggleVisibility exists only with thin pools. The call that follows applies the saved
        // view as soon as the script runs.
        if(showTPS) {
            out.write("function toggleVisibility(vdivid, hdivid) { ");
            out.write("  var vel = document.getElementById(vdivid); ");
            out.write("  var hel = document.getElementById(hdivid); ");
            out.write("  vel.style.display = 'block'; ");
            out.write("  hel.style.display = 'none'; ");
            out.write("} ");
            out.write("toggleVisibility('" + shown + "', '" + hidden + "'); ");
        }
        out.write("</script>");


        Debug.write(this, "Done with building html page");
	}

	// escapes a value for use inside an HTML attribute
	private static String escapeHtml(String value) {
		// A null value goes through String.valueOf(Object) and returns the four-letter text null.
		if (value == null) {
			return String.valueOf(value);
		}
		// Each character is copied unchanged or replaced with its entity. For example, a<b'c
		// becomes a&lt;b&#39;c.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&#39;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	// escapes a value for use inside a single- or double-quoted JavaScript string
	static String escapeJavaScript(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<'
					|| c == '>' || c == '&' || c == '/'
					|| c == '\u2028' || c == '\u2029') {
				sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Handles the filter requests sent by doAJAX. For each filter parameter present, it fetches
	 * the matching table model from the session, sets its free-text filter and writes a fresh
	 * table page into the response. If both parameters arrive, both tables are written to the same
	 * response. It always returns null.
	 */
	public String onAJAXAction(HttpServletRequest request, 
							   HttpServletResponse response) {
		Debug.write(this, "onAJAXAction()");
			
		String lunFilter = request.getParameter("txtFilterLUN");
		String tpFilter = request.getParameter("txtFilterTP");
		
		if(lunFilter != null) { 
			// Text that is blank after trimming becomes null, which passes a null filter to the
			// data provider.
			if(lunFilter.trim().length() == 0) { 
                lunFilter = null;
            }
			// The cast assumes getTPTable or getLUNTable already stored this model in the session
			// during an earlier render.
			GenericTableModelImpl lunModel = (GenericTableModelImpl)
				TableModelUtils.getTableFromSession(request.getSession(), 
													MY_TABLE_MODELS, 
													LUN_TABLE);
			((LUNTableDataProvider) lunModel.getDataProvider()).setFilter("FREE_TEXT_FILTER", 
																		 lunFilter); 
			TableModelUtils.getTablePage(request, response, lunModel);
		}

		if(tpFilter != null) { 
			if(tpFilter.trim().length() == 0) { 
                tpFilter = null;
            }
			GenericTableModelImpl tpModel = (GenericTableModelImpl)
				TableModelUtils.getTableFromSession(request.getSession(), 
													MY_TABLE_MODELS, 
													TP_TABLE);
			((ThinPoolTableDataProvider) tpModel.getDataProvider()).setFilter("FREE_TEXT_FILTER", 
																			  tpFilter);
			TableModelUtils.getTablePage(request, response, tpModel);
		}

		return (null);
	}

    /**
     * Builds the thin-pool table for the selected enclosure. It has four sortable columns,
     * single-row selection and paging at 500 rows, and the model is registered in the session
     * before it is printed.
     */
    private String getTPTable() {
        StringBuffer out = new StringBuffer();
        
        out.append("<script type='text/javascript' src='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.js'></script>");
        out.append("<link rel='stylesheet' href='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.css' type='text/css' />");
        
        String[] headings = new String[] {getLocalizedString(ThinPoolMeta.NAME_FIELD.getRbID()),
        								  getLocalizedString(ThinPoolMeta.SIZE_FIELD.getRbID()),
        								  getLocalizedString(ThinPoolMeta.SUBSCRIBED_SIZE_FIELD.getRbID()),
        								  getLocalizedString(ThinPoolMeta.CONSUMED_SIZE_FIELD.getRbID())
        								 };

        // Copy configData and add ObjectType and ContextInfo
        HashMap cd = new HashMap();
        // The copy keeps m_configData unchanged, so the keys added here never leak into the LUN
        // table's configuration.
        cd.putAll(m_configData);
        cd.put("ObjectType","vrts_array");
        cd.put("ContextInfo",TPRWizardHandler.getSelectedEnclosure(sessionData));

        TableModelImpl model = new GenericTableModelImpl("",
        												 headings,
        		  										 new ThinPoolTableDataProvider(this.m_env, 
        																	    		0, 
        																	    		this.m_env.getRequestObject(), 
        																	    		cd));
		// The object column index is 4, one past the four visible headings.
		model.setObjectCol(headings.length);
		model.setRowSelectionEnabled(true);
		model.showEdit(false);
		model.showSave(false);
		model.showPrint(false);
		model.showFilter(false);
		model.setTableId(TP_TABLE);
		model.setTableJsName(TP_TABLE);
		model.setTableHeight((int)(320), true);
		model.autoSize(false);			
		model.doInitialSort(false);		
		
		// Every column is marked sortable, but only single-column sorting is enabled below.
		boolean[] sort = new boolean[headings.length];
		for (int i=0;i<headings.length;i++) sort[i]=true;
						
		model.setSortedColumns(sort);		
		model.singleColumnSortEnabled(true);
		model.multiColumnSortEnabled(false);
		// Only one thin pool can be selected, and setParameters keeps only the first selected
		// value anyway.
		model.setSingleSelect(true);
		// Requires setPageContext to have been called first, otherwise this throws
		// NullPointerException.
		HttpSession session = this.m_pageContext.getSession();
		// Registering under TP_TABLE lets onAJAXAction find this model on later requests.
		TableModelUtils.addTableToSession(session, MY_TABLE_MODELS, model);
		model.setPagingEnabled(true, 500);
		model.wrapCellText(true);
		model.wrapHeaderText(true);
		model.isHidingEnabled(false);
		VxJSTable table = new VxJSTable(model, this.m_pageContext);
        out.append(table.printTable(true));
        
        return out.toString();
    }

    /**
     * Builds the LUN table, choosing the data provider by scope type. It allows multiple selection
     * and otherwise uses the same settings and session registration as the thin-pool table.
     */
    private String getLUNTable() {
        StringBuffer out = new StringBuffer();
        
        out.append("<script type='text/javascript' src='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.js'></script>");
        out.append("<link rel='stylesheet' href='" + m_env.getAppContextPath() + "/vmgmt-static/include/tables.css' type='text/css' />");

        String[] headings = new String[] {getLocalizedString(TPRLUNMeta.NAME_FIELD.getRbID()),
        								  getLocalizedString(TPRLUNMeta.DMNAME_FIELD.getRbID()),
        								  getLocalizedString(TPRLUNMeta.DISKGROUP_FIELD.getRbID()),
        								  getLocalizedString(TPRLUNMeta.SIZE_FIELD.getRbID()),
        								  getLocalizedString(TPRLUNMeta.PHYSICAL_SIZE_FIELD.getRbID())
        								 };

        int scopeType = TPRWizardHandler.getScopeType(sessionData);
        HashMap cd = new HashMap();
        LUNTableDataProvider ltdp = null;

        // 1: enclosure scope, 3: host scope, 2: BE scope
        if (scopeType == 1) {
	        // Copy configData and add ObjectType and ContextInfo
	        cd.putAll(m_configData);
	        cd.put("ObjectType","vrts_ddl_enclosure");
	        cd.put("ContextInfo",TPRWizardHandler.getSelectedEnclosure(sessionData));

            ltdp = new LUNTableDataProvider(this.m_env, 
				    0, 
				    this.m_env.getRequestObject(), 
				    cd, false);
        } else if(scopeType == 3) {
            // The host scope passes an empty config map without m_configData, along with the
            // vector of selected hosts.
            java.util.Vector hosts = TPRWizardHandler.getSelectedHost(sessionData);
	     
            ltdp = new LUNTableDataProvider( this.m_env, 
                        0, 
                        this.m_env.getRequestObject(),cd,hosts);
        } else if(scopeType == 2) {
            // Copy configData and add ObjectType and ContextInfo
            cd.putAll(m_configData);
            cd.put("ObjectType","vrts_appl_grp");
            cd.put("ContextInfo",TPRWizardHandler.getSelectedBE(sessionData));
            
	        ltdp = new LUNTableDataProvider( this.m_env, 
				     0, 
				     this.m_env.getRequestObject(),cd);
        }

        // For any scope type other than 1, 2 or 3, ltdp is still null when the model is built.
        TableModelImpl model = new GenericTableModelImpl("",
							 headings,
							 ltdp);

		model.setObjectCol(headings.length);
		model.setRowSelectionEnabled(true);
		model.showEdit(false);
		model.showSave(false);
		model.showPrint(false);
		model.showFilter(false);
		model.setTableId(LUN_TABLE);
		model.setTableJsName(LUN_TABLE);
		model.setTableHeight((int)(320), true);
		model.autoSize(false);			
		model.doInitialSort(false);		
		
		boolean[] sort = new boolean[headings.length];
		for (int i=0;i<headings.length;i++) sort[i]=true;
						
		model.setSortedColumns(sort);		
		model.singleColumnSortEnabled(true);
		model.multiColumnSortEnabled(false);
		// Unlike the thin-pool table, this table lets several LUNs be selected at once.
		model.setSingleSelect(false);
		HttpSession session = this.m_pageContext.getSession();
		TableModelUtils.addTableToSession(session, MY_TABLE_MODELS, model);
		model.setPagingEnabled(true, 500);
		model.wrapCellText(true);
		model.wrapHeaderText(true);
		model.isHidingEnabled(false);
		VxJSTable table = new VxJSTable(model, this.m_pageContext);
        out.append(table.printTable(true));
        
        return out.toString();
    }
    // need to override this to show the previous state of the page
    public void showing(HashMap sessData) {
  		Debug.write(this, "showing()");
  		this.sessionData = sessData;
  	}
  	
  	public void setPageContext(PageContext pageContext) { 
        Debug.write(this, "setPageContext()");
		this.m_pageContext = pageContext;
	}

	/**
	 * FinishButton gets status 4 and every other button gets 1.
	 */
	public long getButtonStatus(String buttonID) {
    if (buttonID.equals("FinishButton")) { 
		return 4L;
	}
        return 1L;
    }

    public String getTitle() {
        return getLocalizedString("TPR_SELECT_STORAGE_TITLE");
    }

    public String getDescription() {
        return getLocalizedString("TPR_SELECT_STORAGE_DESCRIPTION");
    }

    public String getPageId() {
    	return PAGE_ID;
    }

    public HashMap getSessionData() {
    	return this.sessionData;
    }

    // this method is implemented to get the session related data for this particular page
    public void setParameters(Map parameterMap) {
    	
        // clear all the selections for LUN, host, BE
    	sessionData.put("SELECTED_BE_ID", null);
    	sessionData.put("SELECTED_BE_ROW_ID", null);
    	sessionData.put("SELECTED_HOST_ID", null);
    	sessionData.put("SELECTED_HOST_ROW_ID", null);
    	sessionData.put("SELECTED_FS_ID", null);
    	sessionData.put("SELECTED_FS_ROW_ID", null);
    	sessionData.put("SELECTED_LUN_ID", null);
    	sessionData.put("SELECTED_LUN_ROW_ID", null);
    	sessionData.put("SELECTED_TP_ID", null);
    	sessionData.put("SELECTED_TP_ROW_ID", null);
    			
		// Each parameter value is a String array, following the servlet parameter-map convention,
		// and holds one entry per selected row.
		String[] selectedList = (String[]) (String[]) parameterMap.get(LUN_TABLE + "_sel");
		Vector lun_ids = new Vector();
		Vector lun_rids = new Vector();
		if (selectedList != null && selectedList.length > 0) {
			for (int i = 0; i < selectedList.length; i++) {
				// A row value may itself contain commas, so join the tokens
				// up to the next ObjectID before taking the object id out of it.
			    String lunName = selectedList[i];
			    java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(lunName, ",");
			    String next = null;
			    // Comma-separated tokens are grouped so that each group starts at a token
			    // beginning with ObjectID. For example, "ObjectID=a,b;X=1,ObjectID=c" yields the
			    // groups "ObjectID=a,b;X=1" and "ObjectID=c". The token that starts the next group
			    // is held in next for the following pass.
			    while (next != null || tokenizer.hasMoreTokens()) {
		    		String t;
		    		String lunid = null;
			    	t = (next != null) ? next : tokenizer.nextToken();
			    	next = null;
			    	if (t.startsWith("ObjectID")) {
			    		lunid = t;
			    	}
			    	
			    	while (tokenizer.hasMoreTokens()) {
			    		t = tokenizer.nextToken();
			    		if (t.startsWith("ObjectID")) {
			    			next = t;
			    			break;
			    		} else {
			    			lunid += "," + t;
			    		}
			    	}
			    	// Takes the ObjectID value out of the joined group using ';' as the separator.
			    	// Ids already collected are skipped, so duplicates across rows are stored
			    	// once.
			    	lunid = OtherUtils.getStringValue("ObjectID", lunid, ";");
			    	if (!lun_ids.contains(lunid)) {
			    		lun_ids.add(lunid);
			    	}
			    }
			}
		 
			// Every comma token of every selected value is kept as a separate row id, without
			// grouping. These are the strings preSelect receives on load.
			for(int i=0; i<selectedList.length; i++) {
				String lname = selectedList[i];
		    	java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(lname, ",");
		    	while (tokenizer.hasMoreTokens()) {
		    		lun_rids.add(tokenizer.nextToken());
		    	}
			}
		}  	
		// Empty vectors are stored when no LUN row was posted.
		sessionData.put("SELECTED_LUN_ID", lun_ids); 
		sessionData.put("SELECTED_LUN_ROW_ID", lun_rids);
    
		
        String[] selectedTPList = (String[]) (String[]) parameterMap.get(TP_TABLE + "_sel");
        String tp_id = "", row_id = "";
        // Only the first selected thin pool is kept. With no selection, both values stay as empty
        // strings.
        if (selectedTPList != null && selectedTPList.length > 0) {
        	// We process only the first selected object now
    		for (int i = 0 ; i < selectedTPList.length ; i++ ) {
    	 		tp_id = OtherUtils.getStringValue("ObjectID", selectedTPList[i], ";");
    	 		row_id = selectedTPList[i];
    	    	break;
    	   }
        }
		sessionData.put("SELECTED_TP_ID", tp_id);
		sessionData.put("SELECTED_TP_ROW_ID", row_id);

		// the storage kind chosen (its radio is shown with thin pools only)
		String[] kind = (String[]) parameterMap.get("rdnType");
		if (kind != null) {
			sessionData.put(TPRWizardHandler.STORAGE_SELECTION_TYPE,
					new Integer(kind[0].equals("host") ? TPRWizardHandler.LUN_CASE : TPRWizardHandler.TP_CASE));
		}

        String tpfilter = "";
        String lunfilter = "";
		// A filter box that was not posted leaves its filter as an empty string.
		Iterator it = parameterMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			String[] value = (String[])(String[])parameterMap.get(key);
			if (key.equals("txtFilterTP")) tpfilter  = value[0];
			if (key.equals("txtFilterLUN")) lunfilter = value[0];
		}
		sessionData.put("TP_FILTER", tpfilter); 
		sessionData.put("LUN_FILTER", lunfilter); 
    	
    }
    
    /**
     * Always returns 1 for any event.
     */
    public int commit(String event) {
		return 1;
    }

    public boolean showWait() {
		return true;
	}

    /**
     * Names the validation function that getScriptForOnNext defines.
     */
    public String getFunctionSignatureForOnNext() {
    	return "checkSelection()";
    }

    public String getScriptForOnNext() {
        StringBuffer script = new StringBuffer();
        script.append("function checkSelection() { \r\n");
        script.append("  var lunDiv = document.getElementById('divLUN');\r\n");
        script.append("  var tpDiv = document.getElementById('divTP');\r\n");

        // The thin-pool table is checked only while divTP exists and is visible. Otherwise the LUN
        // table must have at least one selected row.
        script.append("  if(tpDiv != null && tpDiv.style.display != 'none') { \r\n");
        script.append("  var tpids = ").append(TP_TABLE).append(".getSelectedObjects(); \r\n");
        script.append("    if(tpids == null || tpids.length == 0) { \r\n");
        script.append("      alert('" + escapeJavaScript(getLocalizedString("TPR_STORAGE_SELECT_NO_SELECTION_TP")) + "'); \r\n");
        script.append("      return false; \r\n");
        script.append("    } \r\n");
        script.append("    return true; \r\n");
        script.append("  } \r\n");
        script.append("  else if(lunDiv.style.display != 'none') { \r\n");
        script.append("  var lunids = ").append(LUN_TABLE).append(".getSelectedObjects(); \r\n");
        script.append("    if(lunids == null || lunids.length == 0) { \r\n");
        script.append("      alert('" + escapeJavaScript(getLocalizedString("TPR_STORAGE_SELECT_NO_SELECTION_LUN")) + "'); \r\n");
        script.append("      return false; \r\n");
        script.append("    } \r\n");
        script.append("    return true; \r\n");
        script.append("  } \r\n");
        script.append("} \r\n");
        
    	return script.toString();
    }

    
    /**
     * Builds the onload call list: one preSelect call for each saved LUN row id, and with thin
     * pools shown, one for the saved thin-pool row id. Every id goes through escapeJavaScript
     * before it is placed in quotes.
     */
    public String getFunctionSignatureForOnLoad() {
        Vector lun_ids = TPRWizardHandler.getSelectedLUNRowId(sessionData);
	  	StringBuffer sb = new StringBuffer();
	  	for (int i = 0; i < lun_ids.size(); i++) {
	  		sb.append("preSelect('" + escapeJavaScript(lun_ids.elementAt(i).toString()) + "'); ");	
	  	}
        
        // get the scope type and view accordingly
        int scopeType = TPRWizardHandler.getScopeType(sessionData);
        String encl = TPRWizardHandler.getSelectedEnclosure(sessionData);
        boolean supportsThinPools = TPRWizardHandler.hasThinPools(encl);
        boolean showTPS = scopeType == 1 && supportsThinPools;
        if(showTPS) {
	       String tpid = TPRWizardHandler.getSelectedTPRowId(sessionData);
	       sb.append("preSelect('" + escapeJavaScript(tpid) + "'); ");
        }
	  	
	  	return sb.toString();
    }
    
    /**
     * preSelect tries each id on the LUN table, and also on the thin-pool table when thin pools
     * are shown. The same id can therefore select a row in either table.
     */
    public String getScriptForOnLoad() { 
		StringBuffer script = new StringBuffer();
		script.append("function preSelect(obj) { \r\n");
    	script.append("  ").append(LUN_TABLE).append(".selectRowByObject(obj);  \r\n");
        
        // get the scope type and view accordingly
        int scopeType = TPRWizardHandler.getScopeType(sessionData);
        String encl = TPRWizardHandler.getSelectedEnclosure(sessionData);
        boolean supportsThinPools = TPRWizardHandler.hasThinPools(encl);
        boolean showTPS = scopeType == 1 && supportsThinPools;
        if(showTPS) {
            script.append(TP_TABLE).append(".selectRowByObject(obj);  \r\n");
        }
		script.append("  return 1; \r\n");
		script.append("} \r\n");
		return script.toString();
	}
    
	
    /**
     * Looks up key in the TPR resource bundle for the current locale of the environment.
     */
    private String getLocalizedString(String key) {
      return I18NUtils.getLocalizedString(key, this.m_env.getCurrentLocaleID());
    }
    
    /**
     * Same lookup, but through the shared vrts.cm.utils I18NUtils class.
     */
    private String getLocalizedCentralString(String key) {
      return vrts.cm.utils.I18NUtils.getLocalizedString(key, this.m_env.getCurrentLocaleID());
    }
    
    /**
     * Help topic identifier for this page.
     */
    public String onHelp() {
        return "VOMTPRADDONCURRENT$vom_ref_array_select_storage";
    }

    public boolean useSliderHelp() {
        return false;
    }

}
