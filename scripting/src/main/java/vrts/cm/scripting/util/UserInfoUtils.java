/*
 * Builds SQL query strings for script solutions and loads them as ScriptSolution objects,
 * narrowing what is returned by the caller's role. Both string builders put the request parameters
 * id, host, tab and subTab, plus the environment profile, into a map that feeds a named filter.
 * They then add role clauses joined with AND and pass the result to ScriptingQueries. The two
 * object methods call a builder with no ordering and hand the query to ObjectFactory. A separate
 * method renders a localized error message as an HTML table.
 */
package vrts.cm.scripting.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.scripting.query.ScriptingQueries;
import vrts.cm.scripting.table.bean.ScriptSolution;
import vrts.cm.scripting.table.filter.ScriptSolutionFilter;
import vrts.cm.scripting.table.metadata.ScriptSolutionMeta;
import vrts.ob.web.core.Environment;

public class UserInfoUtils   
{


public static final String EXEC_ROLE_ADMIN = "admin";
public static final String EXEC_ROLE_OPERATOR = "operator";


/**
 * Role handling, matched case-insensitively: "admin" adds no clause, and "restrictedadmin" adds
 * only the shared-or-creator clause. Any other role adds the operator execution-role clause and
 * then the shared-or-creator clause. For example, role "viewer", a null inFilter and user bob give
 * " (role = 'operator') AND (shared = 1 OR creator = 'bob')", with the real column names in place
 * of these words.
 */
public static String getRoleBasedScriptSolutionSQLString(Environment env, HttpServletRequest request, 
										   String maxRole, 
										   String inFilter,
										   String orderBy)

	
	{
		String filter = null;
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("id", request.getParameter("id"));
		pMap.put("host", request.getParameter("host"));
		pMap.put("tab", request.getParameter("tab"));
		pMap.put("subTab", request.getParameter("subTab"));
		pMap.put("Profile", env.getProfile());  
	
		// When inFilter is null, filter stays null, so the first role clause starts from a single
		// space instead of being joined with AND.
		if (inFilter != null)	
		 filter = (String) ScriptSolutionFilter.getInstance().getFilterSQL(inFilter, pMap);
			
		
		// maxRole must be non-null; a null value throws NullPointerException here.
		if ( !( ( maxRole.equalsIgnoreCase( "admin" ) ) ) )
		{
			if( !( ( maxRole.equalsIgnoreCase( "restrictedadmin" ) ) ) )
			 {
				if (filter == null)
					filter = " ";
				else
					filter = filter + " AND ";
				filter += "("+ ScriptSolutionMeta.EXECUTION_ROLE_FIELD.getColumnName() + 
									   			" = '"+ EXEC_ROLE_OPERATOR + "')";
			 }	   							
				
			// The environment must hold an SFMUserInfo under "SFMUSERINFO"; otherwise getName
			// throws NullPointerException.
			SFMUserInfo uinfo = (SFMUserInfo) env.getAttribute("SFMUSERINFO");
			String curUser = uinfo.getName();								   			
			// escape quotes so the user name stays a SQL string literal
			if (curUser != null)
				curUser = curUser.replace("'", "''");


			// This runs for both restrictedadmin and lower roles, so it must join onto any
			// operator clause already built.
			if (filter == null)
				filter = " ";
			else
				filter = filter + " AND ";
		
			filter += "("+ ScriptSolutionMeta.SHARED_FIELD.getColumnName() + 
							   	" = " + "1 OR " 
			   			    +  ScriptSolutionMeta.CREATED_BY_FIELD.getColumnName() + 
			   				 " = '"+ curUser + "')";
		}

		
		return ScriptingQueries.getScriptSolutions(orderBy, filter, env.getCurrentLocaleID());
				
				
	}		



  public static List<ScriptSolution> getRoleBasedScriptSolutionObjects(Environment env, HttpServletRequest request, 
										   String maxRole, 
										   String inFilter)

	
	{
		String query = getRoleBasedScriptSolutionSQLString(env, request, maxRole, inFilter, null);
		List<ScriptSolution> scriptSolutions = ObjectFactory.getInstance().
		   getObjects(ScriptSolution.class, query, null);
		
		return scriptSolutions;
	}	
	

  public static List<ScriptSolution> getVisibleScriptSolutionObjects(Environment env, HttpServletRequest request, 
										   							String inFilter)

	
	{
		String query = getVisibleScriptSolutionSQLString(env, request, inFilter, null);
		List<ScriptSolution> scriptSolutions = ObjectFactory.getInstance().
		   getObjects(ScriptSolution.class, query, null);
		
		return scriptSolutions;
	}	


public static  String getVisibleScriptSolutionSQLString(Environment env, HttpServletRequest request, 
										   String inFilter,
										   String orderBy)

	
	{
		String filter = null;
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("id", request.getParameter("id"));
		pMap.put("host", request.getParameter("host"));
		pMap.put("tab", request.getParameter("tab"));
		pMap.put("subTab", request.getParameter("subTab"));
		pMap.put("Profile", env.getProfile());  
	
		if (inFilter != null)	
		 filter = (String) ScriptSolutionFilter.getInstance().getFilterSQL(inFilter, pMap);
			
			
		SFMUserInfo uinfo = (SFMUserInfo) env.getAttribute("SFMUSERINFO");


		// For a non-domain-admin, only a null filter is turned into a single space; no clause is
		// appended, so the rows are narrowed only by the named filter.
		if ( !uinfo.isDomainAdmin() )
		{
			if (filter == null)
				filter = " ";
		}

		
		return ScriptingQueries.getScriptSolutions(orderBy, filter, env.getCurrentLocaleID());
				
				
	}		



	/**
	 * rbID is a resource-bundle key looked up for the current locale. The table has an error icon
	 * in a 5% cell and the message in a 95% cell, and the looked-up text is inserted without HTML
	 * escaping.
	 */
	public static String getInvalidScriptSolutionsViewHTMLString(Environment env, String rbID)
	{
		StringBuffer sb = new StringBuffer();
		String rbString = I18NUtils.getLocalizedString(rbID, env.getCurrentLocaleID());	  

		sb.append("<TABLE  id='tbl_UMIError_ID'  border='0' cellspacing='5' "+
		"cellpadding='2' width ='80%' align ='center' >"+"\n");  
		
		sb.append("\t<TR valign='top'>"+"\n"); 
		sb.append("\t   <TD VALIGN='MIDDLE' id='td_errorIconString_ID' ALIGN='RIGHT'  HEIGHT='24' CLASS=umierrorText width='5%'>" + "\n");
				
		sb.append("\t      <IMG src='/sm/images/error.gif' width=32 height=32 align='absmiddle' border=0 />" + "\n");       
				
		sb.append("\t</TD>" + "\n");
				
		
				
		sb.append("\t<TD VALIGN='MIDDLE' id='td_resultStr1_ID' "+
		"ALIGN='LEFT'  HEIGHT='24' CLASS=umierrorText width='95%'>");

		sb.append(rbString + "\n");
		
		sb.append("\t\t</TD>"+"\n");

		sb.append("\t</TR>"+"\n");
		
		sb.append("</TABLE>\n");
		
		return sb.toString();
	}
	
	
   
}
