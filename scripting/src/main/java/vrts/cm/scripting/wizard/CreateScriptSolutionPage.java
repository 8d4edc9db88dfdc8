/*
 * Renders one wizard page that embeds the ScriptSolution SWF movie beside a file-upload row, and
 * stores the scripts and icons uploaded through it. init reads the SCRIPTING_OP environment
 * attribute to choose create, edit or execute mode, and m_operation then drives the title, help
 * topic, Finish button labels and the op parameter passed to the movie. toString writes the page
 * HTML and one goPageN JavaScript function for each page number from 0 to 6; each function
 * rewrites the description, shows or hides the upload controls and relabels the Finish button.
 * uploadFile parses a multipart request and uses the hidField value set by those functions to pick
 * the script or icon directory; scripts are also recorded through ScriptingQueries. init must run
 * first, because every other method reads m_Env, m_Locale or m_operation.
 */
package vrts.cm.scripting.wizard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.common.SchemaHandler;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.Script;
import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.util.I18NUtils;
import vrts.cm.scripting.util.OtherUtils;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.operation.wizard.HTMLWizardPage;
import vrts.ob.web.schema.loader.PluginManager;

public class CreateScriptSolutionPage extends
		HTMLWizardPage {
	
	public static final String SWF_NAME = "ScriptSolution";

	/**
	 * The single quotes are part of the value because it is concatenated unquoted into the
	 * getDivForFlex argument list in toString.
	 */
	public static final String SWF_FILE_NAME = "'/sm/plugins/scripting/swf/ScriptSolution.swf'";

	/**
	 * Id of the empty div that getDescription returns and that each goPage function fills;
	 * getPageSwitchJavaScript repeats this id as a literal, so the two must change together.
	 */
	static final String WIZARD_PAGE_DESC_ID = "CreateScriptSolutionDescId";

	/**
	 * The page number is appended to form the resource key, so page 2 reads the key
	 * CREATE_SCRIPT_SOLUTION_PAGE2.
	 */
	static final String PAGE_DESC_PREFIX = "CREATE_SCRIPT_SOLUTION_PAGE";

	/**
	 * Upload kinds returned by getUploadFileType: hidField value "script" gives UPLOAD_SCRIPT, and
	 * any other value gives UPLOAD_ICON.
	 */
	static final int UPLOAD_SCRIPT = 0;

	static final int UPLOAD_ICON = 1;

	/**
	 * Page 0 is the script upload page and shows the upload controls with Previous hidden.
	 */
	static final int FIRST_PAGE_NUM = 0;

	/**
	 * Page 2 uploads the icon and is the page where create and edit label the Finish button
	 * FINISH.
	 */
	static final int CREATE_LAST_PAGE_NUM = 2;

	/**
	 * In execute mode this page hides Previous.
	 */
	static final int CHANGE_ICON_PAGE_NUM = 3;

	/**
	 * Last execute page, labelled EXECUTE, and the inclusive upper bound of the goPage loop, so
	 * seven functions are written.
	 */
	static final int LAST_PAGE_NUM = 6;

	// 0 for CreateScriptSolution, 1 for EditScriptSolution, 2 for
	// ExecuteScriptSolution;
	private short m_operation = 0;

	static final short OP_CREATE = 0;

	static final short OP_EDIT = 1;

	static final short OP_EXECUTE = 2;

	/**
	 * m_Env - The Environment object m_Locale - The locale
	 */
	private Environment m_Env;

	private Locale m_Locale;
	
	private HashMap m_SessionData;	

	public void init(List a_CDS, List a_contextInfo, HashMap a_SessionData,
			CommonEnvironment a_Env) {
		m_Env = (Environment) a_Env;
		
		// The empty default makes a missing attribute fail all three comparisons, which leaves
		// create mode.
		String opString = "";
		if(m_Env.getAttribute("SCRIPTING_OP") != null)
			opString = m_Env.getAttribute("SCRIPTING_OP").toString();
		
		if(opString.equalsIgnoreCase("CREATE_SCRIPT_SOL_OP")) {
			m_operation = OP_CREATE;
			// Only create and execute configure the parent-window switch; edit leaves the parent
			// window as it is.
			setParentWindowMap();
		}else if(opString.equalsIgnoreCase("EDIT_SCRIPT_SOL_OP")) {
			m_operation = OP_EDIT;
		}else if(opString.equalsIgnoreCase("EXECUTE_SCRIPT_SOL_OP")) {
			m_operation = OP_EXECUTE;
			//set switch param
			setParentWindowMap();
		}
		// The cached locale is used for the title, the loading and Flash messages and the page
		// scripts.
		m_Locale = m_Env.getCurrentLocaleID();
	}
	
	public void showing(HashMap a_SessionData) {}
	
	public void toString(JspWriter out) throws IOException {
		HttpServletRequest req = m_Env.getRequestObject();
		String contextPath = req.getContextPath();

		out.write("<div id='ID_UPLOADFILE' name='ID_UPLOADFILE'>\n");
		out.write("<tr class=bodyTextSmallBold valign='top'>\n");
	    out.write("<td><img src=/sm/plugins/images/spacer.gif height=1 width=5></td>\n");
		out.write("<td width=15%> <label id='LBL_UPLOAD' style='visibility:hidden' for='ID_TMPLFILE'>" + I18NUtils.getLocalizedString("UPLOAD_SCRIPT", m_Env.getCurrentLocaleID()) + "</label></td>\n");
		out.write("<td width=50% id=\"fileUploadTD\"><input style='font: 11px Tahoma;visibility:hidden' type='file' accept='txt' size=40 name='ID_TMPLFILE' id='ID_TMPLFILE'</td>\n");
		out.write("<td with=30% align='left'><input class=sfmbutton id='ID_UPLOADBTN' style='visibility:hidden' type=button  name='ID_UPLOADBTN' value='"+I18NUtils.getLocalizedString("UPLOAD", m_Env.getCurrentLocaleID())+"'>");
		out.write("</td>\n");
		out.write("</tr>\n</div>\n");

		// Carries the upload kind to uploadFile; goPage0 sets it to 'script' and goPage2 to
		// 'icon'. The initial 'abc' would be read as an icon upload.
		out.write("<INPUT TYPE='hidden' ID='hidField' NAME='hidField' VALUE='abc'>\n" );
		
		//send to Omniture Analytics
		Boolean analytics = (Boolean)m_Env.getAttribute("ANALYTICS");
		// The analytics scripts load only when ANALYTICS is Boolean true; null or false also skips
		// sendAnalytics below.
		if(analytics != null && analytics.booleanValue()) {
			out.write("<script type='text/javascript' src='https://analytics.vendor.example/script/omniture/om_code.js' language='javascript'></script>");
			out.write("<script type='text/javascript' src='https://analytics.vendor.example/script/omniture/s_code.js' language='javascript'></script>");
		}

		out.write("<script type='text/javascript' src='" + contextPath + "/plugins/sfm/js/FlashObject.js'></script>");
		out.write("<script type='text/javascript' src='" + contextPath + "/plugins/sfm/js/rightClick.js'></script>");
		out.write("<script type='text/javascript' src='" + contextPath + "/plugins/sfm/js/flashversion.js'></script>");
	
		out.write("<div id='flashcontent' style='width:100%;height:100%;'>" + I18NUtils.getLocalizedString("LOADING", m_Locale) + "</div>");
	    out.write("<script language='Javascript'>");
		if(analytics != null && analytics.booleanValue()){	    
		    out.write("function sendAnalytics() {\n");
		    out.write("try {\n");
		    out.write("s=s_gi('REPORT_SUITE_ID');  <!-- REPORT_SUITE_ID (production suite) / DEV_REPORT_SUITE_ID (dev suite) --> \n");
		    out.write("s.server='VOM:"  + (String)m_Env.getAttribute("servername") + "';\n");
		    out.write("s.pageName='en/us: VOM: Scripting Addon: Create Script Solution'; //you can give any name to track your addon page\n");
		    out.write("s.channel='Solutions' + ': Scripting Addon';\n");
		    out.write("s.pageType='html';\n");
		    out.write("s.prop27='Solutions'; //Same as channel's first portion\n");
		    out.write("s.prop41='Scripting Addon'; //Same as channel's 2nd portion\n");
		    out.write("s.prop42='VOM';  //Short product name. get it from SchemaHandler product short name\n");
		    out.write("s.prop45='VOM " + SchemaHandler.PRODUCT_VERSION + "'; //concatenation of the product name and version . get it from SchemaHandler product version\n");
		    out.write("s.prop46='html';\n");
		    out.write("s.prop47='page';\n");
		    out.write("s.t();\n");
		    out.write("}catch(nfe) {} \n");
		    out.write("}\n");
	    }
		
	    // The movie is embedded only when the browser reports player version 10.0.22 or later;
	    // otherwise the else branch puts the NEED_FLASH text into the flashcontent div.
	    out.write("if (DetectFlashVer(10, 0, 22)) {");
	    
	    String opString = "";
	    if(m_operation == OP_CREATE) {
	    	opString = "&op=CREATE";
	    }else if(m_operation == OP_EDIT) {
	    	opString = "&op=EDIT";
	    }else if(m_operation == OP_EXECUTE) {
	    	opString = "&op=EXECUTE";
	    }
	    
	    //get ScriptSolution ID
	    String ss_id = CreateScriptSolutionWizardHandler.getScriptSolutionID(m_Env);
	    String ssString = "";
	    // The ss_id parameter is added only for edit and execute with a non-empty id, so create
	    // never passes one.
	    if(m_operation != OP_CREATE && ss_id != null && ss_id.length() > 0) {
	    	ssString = "&ss_id=" + ss_id;
	    }
	    System.out.println("--- ss id:" + CreateScriptSolutionWizardHandler.getScriptSolutionID(m_Env));
	    
	    //get SFMUserInfo
	    SFMUserInfo sfmuser = (SFMUserInfo)m_Env.getAttribute("SFMUSERINFO");
	    
	    // The last argument is the movie's parameter string; for example, creating with locale
	    // en_US gives
	    // locale_id=en_US&loggedinuser=...&locale_lang=en&op=CREATE&sessionid=...&isdomainadmin=false.
	    out.write("getDivForFlex('flashcontent','100%', '550', '"
				+ SWF_NAME
				+ "', '"
				+ SWF_NAME
				+ "', 'middle',"
				+ SWF_FILE_NAME
				+ ", '" + "locale_id="
				+ m_Locale.toString() + "&loggedinuser=" + m_Env.getCurrentUser() + "&locale_lang=" + m_Locale.getLanguage() + opString + ssString + "&sessionid=" + m_Env.getSessionId() + "&isdomainadmin=" + Boolean.toString(sfmuser.isDomainAdmin()) + "', 'high', '#ffffff', 'opaque', '');");
	    out.write("RightClick.init('DependencyView');");
		if (analytics != null && analytics.booleanValue()){
			out.write("sendAnalytics();");
		}
		out.write("} else {");
		out.write("var div = document.getElementById('flashcontent');");
		out.write("div.innerHTML = '"
				+ I18NUtils.getLocalizedString("NEED_FLASH", m_Locale) + "';");
		out.write("}");
		out.write("</script>");

		out.write("<script language='Javascript'>\n");
		// Writes goPage0 through goPage6, because the bound is inclusive.
		for(int i=0;i<=LAST_PAGE_NUM;i++) {
			out.write(getPageSwitchJavaScript(i));
		}
		out.write("function closeTmplDialog() {\n");
		out.write("onVEAWizardSubmit(null);\n");
		out.write("}\n");
		
		// Assigning the cell's innerHTML to itself rebuilds the file input, which empties its
		// chosen file where setting the value is refused.
		out.write(" function clearFileBoxValue() {\n ");
			  out.write("   document.getElementById('fileUploadTD').innerHTML = document.getElementById('fileUploadTD').innerHTML;\n");
			 out.write("} \n");

		out.write("</script>\n");
	}

	@Override
	public void show(HashMap a_SessionData) {}

	@Override
	public String getPageId() {
		// Page id is the simple class name, CreateScriptSolutionPage.
		return this.getClass().getSimpleName();
	}

	public HashMap getSessionData() {
		return m_SessionData;
	}
	
	@Override
	public String getTitle() {
		// Resource keys match the SCRIPTING_OP names that init accepts for each mode.
		String resKey = "";
		if (m_operation == OP_CREATE) {
			resKey = "CREATE_SCRIPT_SOL_OP";
		} else if (m_operation == OP_EDIT) {
			resKey = "EDIT_SCRIPT_SOL_OP";
		}

		else if (m_operation == OP_EXECUTE) {
			resKey = "EXECUTE_SCRIPT_SOL_OP";
		}

		return I18NUtils.getLocalizedString(resKey, m_Locale);
	} 
	
	@Override
	public String getDescription() {
		String resKey = "";
		if (m_operation == OP_CREATE) {
			resKey = "CREATE_SCRIPT_SOL_DESC";
		} else if (m_operation == OP_EDIT) {
			resKey = "EDIT_SCRIPT_SOL_DESC";
		} else if (m_operation == OP_EXECUTE) {
			resKey = "EXECUTE_SCRIPT_SOL_DESC";
		}
		// the description text is filled in per page by the goPage functions
		return "<div id='" + WIZARD_PAGE_DESC_ID + "'></div>";
	} 
	
	/**
	 * NextButton gets status 4 and every other button gets 1; the HTMLWizardPage framework
	 * interprets these values.
	 */
	@Override
	public long getButtonStatus(String a_ButtonID) {

		// Enable the wizard buttons on page load
		if (a_ButtonID.equals("NextButton"))
			return 4L;
		else {
			return 1L;
		}
	}

	
	@Override
	public String getFunctionSignatureForOnFinish() {
		// Names the function that getScriptForOnFinish defines, so the two strings must agree.
		return "handleFinish()";
	}

	
	@Override
	public String getScriptForOnFinish() {
    	StringBuffer scr = new StringBuffer();
    	scr.append("function handleFinish() { \r\n" );
		scr.append("document['ScriptSolution'].handleNext();\n");
		scr.append("return false;\n");
		scr.append("} \r\n");
		
		return scr.toString();
	}

	
	public String getFunctionSignatureForOnPrevious() {
		return "handlePrev()";
	}

	
	/**
	 * Like handleFinish, this hands the step back to the movie's handlePrev and returns false.
	 */
	public String getScriptForOnPrevious() {
		StringBuffer scr = new StringBuffer();						
    	scr.append("function handlePrev() { \r\n" );
    	scr.append("document['ScriptSolution'].handlePrev();\n");
		scr.append("return false;\n");
		scr.append("} \r\n");
		
		return scr.toString();		
	}

	/**
	 * Returns the script of Javascript for page change
	 * 
	 * @return A string with the script of Javascript for page change
	 */
	String getPageSwitchJavaScript(int a_PageOrder) {
		String pageString = "";
		pageString = "function goPage" + a_PageOrder + "() {\n";

		pageString += "document.getElementById('" + "CreateScriptSolutionDescId"
				+ "').innerHTML = '"	+ I18NUtils.getLocalizedString(CreateScriptSolutionPage.PAGE_DESC_PREFIX + a_PageOrder, m_Locale) 
				+ "';\n"; 
		if (a_PageOrder == FIRST_PAGE_NUM
				|| a_PageOrder == CREATE_LAST_PAGE_NUM) {
	        pageString += "document.getElementById('LBL_UPLOAD').style.visibility=\"visible\";\n";
			pageString += "document.getElementById('ID_UPLOADBTN').style.visibility='visible';\n";
			pageString += "document.getElementById('ID_TMPLFILE').style.visibility='visible';\n";

			String lblUpload = "";
			
			// The first page has nothing to go back to, so Previous is hidden, and the upload is
			// marked as a script.
			if (a_PageOrder == FIRST_PAGE_NUM) {
				pageString += "document.getElementById('PREVIOUS').style.display = 'none';\n";
				pageString += "document.getElementById('hidField').value='script';\n";
				lblUpload = I18NUtils.getLocalizedString("UPLOAD_SCRIPT", m_Env.getCurrentLocaleID());
			} else {
				pageString += "document.getElementById('PREVIOUS').style.display = '';\n";
				pageString += "document.getElementById('hidField').value='icon';\n";
				lblUpload = I18NUtils.getLocalizedString("UPLOAD_ICON", m_Env.getCurrentLocaleID());
				//set file value
				pageString += "document.getElementById('ID_TMPLFILE').value ='';\n";
				pageString += "clearFileBoxValue();\n";
			}
			
			pageString += "document.getElementById('LBL_UPLOAD').innerHTML ='"	+ lblUpload	+ "';\n";
		} else {
			// In execute mode page 3 is where the user starts, so Previous is hidden there; every
			// other non-upload page shows it.
			if (a_PageOrder == CHANGE_ICON_PAGE_NUM && m_operation == OP_EXECUTE) {
				pageString += "document.getElementById('PREVIOUS').style.display = 'none';\n";
			} else {
				pageString += "document.getElementById('PREVIOUS').style.display = '';\n";
			}
			pageString += "document.getElementById('LBL_UPLOAD').style.visibility=\"hidden\";\n";
			pageString += "document.getElementById('ID_UPLOADBTN').style.visibility='hidden';\n";
			pageString += "document.getElementById('ID_TMPLFILE').style.visibility='hidden';\n";
		}

		if (m_operation == OP_CREATE || m_operation == OP_EDIT) {
			// In create and edit, only page 2 reads FINISH; the other pages, including 3 to 6,
			// read NEXTBTN.
			if (a_PageOrder != CREATE_LAST_PAGE_NUM) {
				pageString += "document.getElementById('FINISH').value = '"
						+ I18NUtils.getLocalizedString("NEXTBTN", m_Locale)
						+ "';\n";
			} else {
				pageString += "document.getElementById('FINISH').value = '"
						+ I18NUtils.getLocalizedString("FINISH", m_Locale)
						+ "';\n";
			}
		} else if (m_operation == OP_EXECUTE) {
			// In execute mode only the last page, 6, reads EXECUTE.
			if (a_PageOrder != LAST_PAGE_NUM) {
				pageString += "document.getElementById('FINISH').value = '"
						+ I18NUtils.getLocalizedString("NEXTBTN", m_Locale)
						+ "';\n";
			} else {
				pageString += "document.getElementById('FINISH').value = '"
						+ I18NUtils.getLocalizedString("EXECUTE", m_Locale)
						+ "';\n";
			}
		} 
		pageString += "}\n";
		return pageString;
	} 
	
	@Override
	public boolean useSliderHelp() {
		return false;
	}
	
	
	/*
	 * Controls the button used to start uploading.
	 */
	public String getUploadButtonId() {
		return "ID_UPLOADBTN";
	}
	
	/*
	 * Script for starting the file upload from javascript function.
	 * Checks the file is selected or not.
	 */
	public String getScriptForStartUpload() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("function "
				+ this.getFunctionSignatureForStartUpload() + " {");
		buffer.append("if (document.getElementById('ID_TMPLFILE').value.length == 0) {");
		buffer.append("alert('" 
				+ I18NUtils.getLocalizedString("UPLOAD_NO_FILE",
						m_Env.getCurrentLocaleID())
				+ "');" + " return false;");		
		buffer.append("}");
		buffer.append("return true;");
		buffer.append("}");
		return buffer.toString();
	}
	
	/*
	 * Function to be invoked on the onClick of controller button. 
	 * Note you will be still fetching the file name from the ID_TMPLFILE Id.
	 */
	public String getFunctionSignatureForStartUpload() {
		return "checkFileName()";

	}
	
	/*
	 * Refreshes the scripts in the Flash component after a file gets uploaded,
	 * passing the file name that is uploaded.
	 */
	public String getScriptForUploadComplete() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("function "
				+ this.getFunctionSignatureForUploadComplete() + " {");
		// Passes the file input's value, which may be a full client path, to the movie so it can
		// add and reload the script list.
		buffer.append("document['ScriptSolution'].addAndRefreshScripts(document.getElementById('ID_TMPLFILE').value);\n");
		buffer.append("}");
		return buffer.toString();
	}
		
	/*
	 * Function to be invoked after the completion of uploading.
	 */
	public String getFunctionSignatureForUploadComplete() {
		return "doneUpload()";

	}
		
	/**
	 * Returns the kind from the first form field named hidField, compared without case; with no
	 * such field the result is UPLOAD_SCRIPT.
	 */
	private int getUploadFileType(List formObjects) {
		int retVal = UPLOAD_SCRIPT;
		String fldValue;
		Iterator it = formObjects.iterator();
		
		while(it.hasNext()) {
			FileItem item = (FileItem)it.next();
			if(item.isFormField()) {
				/* process form field. */
				String fieldName = item.getFieldName();
				if ((fieldName != null) && (fieldName.equalsIgnoreCase("hidField"))) {
					fldValue = item.getString();
					if (fldValue.equalsIgnoreCase("script")) {
						retVal = UPLOAD_SCRIPT;
					} else {
						retVal = UPLOAD_ICON;
					}//if-else
					break;
				}	

			}
				
		}//while
		return retVal;
	}//getUploadFileType
	
	/*
	 * After the file is selected by the user this function will be invoked on
	 * the upload button click, to upload the file.
	 */
	public String uploadFile(HttpServletRequest request) {
		
		SMLogManager.getLogger().log(Level.INFO,
				"UploadFile "+"....");
				
		String contentType = request.getContentType();
		String rtnmsg = "";
		String filename = "";
		String fname = "";	
		if ((contentType != null) && (contentType.indexOf("multipart/form-data") >= 0)) {

			FileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			try {
				List parsedObjs = upload.parseRequest(request);
				String fldName, fldValue;
				File uploadedFile;
				// The kind is found before the loop, so file items before or after hidField in the
				// request go to the same directory.
				int uploadType = getUploadFileType(parsedObjs);
			    Iterator iterator = parsedObjs.iterator();
			    while (iterator.hasNext()) {
			    	FileItem item = (FileItem) iterator.next();
			    	
			    	if (item.isFormField()) {
						/* process form field. */
						fldName = item.getFieldName();
						fldValue = item.getString();
					} else {
						fname = item.getName();                     
						// keep only the file name part of the client path
						int idx = Math.max(fname.lastIndexOf("/"), fname.lastIndexOf("\\"));
						if (idx >= 0) {
							fname = fname.substring(idx + 1);
						}
						// Skips an empty name, as sent when no file was chosen, and "." or "..",
						// which would resolve to the directory itself or its parent.
						if (fname.length() == 0 || fname.equals(".") || fname.equals("..")) {
							SMLogManager.getLogger().log(Level.WARNING,
									"uploadFile - invalid file name: " + item.getName());
							continue;
						}
						// The bare name is appended directly to the directory string returned by
						// OtherUtils.
						if (uploadType == UPLOAD_SCRIPT) {
							filename = OtherUtils.getUploadScriptPath()  + fname;
						} else {
							filename = OtherUtils.getUploadScriptImagePath()  + fname;
						}
						SMLogManager.getLogger().log(Level.INFO,
								" uploadFile "+"....  fileNmae = "+fname);
												
						uploadedFile = new File(filename);
						
						if (uploadType == UPLOAD_SCRIPT) {
							// ISO-8859-1 maps each byte to one char and back, so the bytes are
							// kept except that CRLF pairs become LF; "echo a\r\n" is saved as
							// "echo a\n".
							String scriptText = item.getString("ISO-8859-1");
							String uploadScriptText = scriptText.replace("\r\n", "\n");
							PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(uploadedFile), "ISO-8859-1"));
							pw.print(uploadScriptText);
							pw.close();
						} else {							
							// Icons are written as the uploaded bytes without conversion.
							item.write(uploadedFile); // create the file object for the stream.
												
						}//if-else ends here					
						// A later exception resets this to "", so the call reports failure even
						// when earlier files were already written.
						rtnmsg = "Uploaded file!";								

						//Save the file name into DB repository
						SFMUserInfo uinfo = (SFMUserInfo)m_Env.getAttribute("SFMUSERINFO");
						// Only scripts are recorded in the repository; icons are just stored on
						// disk.
						if (uploadType == UPLOAD_SCRIPT) {
							this.createScript(uploadedFile, uinfo.getName());
						}
						
					}
				}
			} catch(FileUploadException e) {
				SMLogManager.getLogger().log(Level.SEVERE,
						"uploadFile - FileUploadException: ",e);
				rtnmsg = "";
			} catch(Exception e1) {
				SMLogManager.getLogger().log(Level.SEVERE,
						"uploadFile - Exception: ",e1);
				rtnmsg = "";
			}
		}
		if (rtnmsg.length() > 0) {
			// The success text ends with fname, which holds the name from the last file item
			// processed.
			rtnmsg = I18NUtils.getLocalizedString("UPLOAD_SUCCESS", m_Env.getCurrentLocaleID()) + fname;
		}
		return rtnmsg;
	}
	
	public String getFunctionSignatureForOnLoad()
    {
		return "initializeButtons()";
    }
	
	public String getScriptForOnLoad() {
		StringBuffer script = new StringBuffer();
		script.append("function initializeButtons() { \r\n" );
		// Previous starts hidden; the goPage functions toggle it afterwards.
		script.append(" document.getElementById('PREVIOUS').style.display = 'none'; \r\n");
		script.append("    return 1;  \r\n");
		script.append("} \r\n");
		return script.toString();
	}
	
	/**
	 * createScript:
	 * Create a Script object from File
	 */
	private void createScript(File f, String username) {

		SMLogManager.getLogger()
				.log(Level.INFO, "~in createScript");
		
		Script script = new Script();
		
		script.setFname(f.getName());		
		script.setFpath(f.getPath());
		script.setCreatedBy(username);		
		script.setUpdatedBy(username);

		if (ScriptingQueries.isExistingScript(f.getName(), f.getPath(), script)) {
			ScriptingQueries.updateScript(script);
		}
		else {
			script.setId(GUIDGenerator.getInstance().generateGUID().toString());
			ScriptingQueries.createScript(script);
		}
	}
	
	/*
	 * Sets up the parent window to switch to the script solution page
	 * after create, or to the script solution details after execute.
	 */
	
	  private void setParentWindowMap() { 
		  // Map values are String arrays, so only the first panelID is used.
		  Map pMap =m_Env.getParentWindowParamMap(); 
		  String panelID = null; 
		  
		  if (pMap != null && pMap.get("panelID") != null) { 
			  String[] panelIDs = (String[])pMap.get("panelID"); 
			  panelID = panelIDs[0]; 
		  } 
		  
		  // Execute redirects only when it was opened from a panel other than the details panel.
		  // Create redirects only when it was opened with no panelID.
		  boolean switchAfterExecute = m_operation == OP_EXECUTE
				  && (panelID != null && !panelID.equalsIgnoreCase("SCRIPT_SOLUTION_DETAILS"));
		  
		  boolean switchAfterCreate = m_operation == OP_CREATE
				  && panelID == null;
		  
		  // In either case the parent window is reloaded with GET on the Solution tab of the
		  // current profile.
		  if (switchAfterExecute || switchAfterCreate) { 
			  setParentNewWindow(false); 
			  setHttpMethod("GET"); 
			  String schemaId = PluginManager.getInstance().getSchemaIdByName(m_Env.getProfile(), m_Env.getCurrentLocaleID()); 
			  HashMap map = new HashMap(); 
			  map.put("tab", "Solution"); 
			  map.put("Profile", m_Env.getProfile()); 
			  map.put("schemaID", schemaId); 
			  if (switchAfterExecute) { 
				  // Points the parent at the solution's details panel, using its ID as ContextInfo
				  // and its stored name as ObjectName.
				  String ssID = CreateScriptSolutionWizardHandler.getScriptSolutionID(m_Env);
				  ScriptSolution ssObj = ScriptingQueries.getScriptSolutionObjByID(ssID);
				  map.put("id", "SCRIPT_SOLUTION_DETAILS"); 
				  map.put("ContextInfo", ssID); 
				  map.put("ObjectType", "vrts_scripting"); 
				  map.put("ObjectName", ssObj.getName()); 
			  } else { 
				  // After create, the parent shows the script solution page with its control
				  // panel.
				  map.put("id", "SCRIPT_SOLUTION_PAGE");			  
				  map.put("panelID", "SCRIPT_SOLUTION_CONTROL_PANEL"); 
			  } 
			  setParentNewWindowInputMap(map); 
		  }
	  }

	
	public String onHelp()
    {
		// Help topic per mode: edit and execute have their own topics, and create falls through to
		// the last one.
		if(m_operation==OP_EDIT){
		  	return "VOMSCRIPTADDONCURRENT$vom_ref_ScriptAdd_Edit_Scr_uplod";
		}else if(m_operation==OP_EXECUTE){
		  	return "VOMSCRIPTADDONCURRENT$vom_ref_ScriptAd_RunScrp_cmdline";
		}else{
			return "VOMSCRIPTADDONCURRENT$vom_ref_ScriptAdd_Cret_Scr_uplod";
		}
    }
	
}
