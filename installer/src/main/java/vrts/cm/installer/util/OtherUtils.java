/*
 * Static helpers for the installer wizard. They choose the platform store directory, pull the
 * first RESULT object out of command output and wrap output in RESULT XML, and derive and delete
 * per-wizard staging directories. They also read credentials and host ids from the SFMUserInfo
 * kept in the Environment, parse the semicolon-separated context strings the wizard handlers
 * receive, and build the uploaded-file table. The two table helpers work in order: getTableModel
 * configures a model and registers it in the HTTP session, and getTable renders such a model as
 * HTML.
 */
package vrts.cm.installer.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.installer.wizard.UploadedFileTableModel;
import vrts.cm.operation.common.ResultObj;
import vrts.mgmt.shared.table.TableModelUtils;
import vrts.mgmt.shared.table.VxJSTable;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ob.web.view.GenericTableModelImpl;

public class OtherUtils
{
	private static String s_AppDir = null;
	private static String s_TmpPath = null;

	/**
	 * Returns a directory path that ends in a separator, so callers can append a file name
	 * directly. On hosts whose os.name contains "Window" the path is rooted at ALLUSERSPROFILE,
	 * falling back to the fixed All Users folder with a warning; on other hosts it is
	 * /var/opt/VRTSsfmcs/store/ built with the platform separator.
	 */
	public static String getStorePath()
	{
		String storePath = "";
		String s_AppDir = "";
		if ( System.getProperty ( "os.name" ).indexOf ( "Window" ) >= 0 )
		{
			s_AppDir = System.getenv ( "ALLUSERSPROFILE" );
			if ( s_AppDir == null )
			{
				s_AppDir = "C:\\Documents and Settings\\All Users";
				SMLogManager.getLogger().log ( Level.WARNING, "Can't get ALLUSERSPROFILE, use " + s_AppDir );
			}
			storePath = s_AppDir + File.separator + "Application Data" + File.separator + "Symantec" + File.separator + "VRTSsfmcs" + File.separator + "store" + File.separator;
		} else
		{
			storePath = File.separator + "var" + File.separator + "opt" + File.separator + "VRTSsfmcs" + File.separator + "store" + File.separator;
		}
		return storePath;
	}

	/**
	 * Finds the first {"RESULT":{ in text and walks forward counting braces until the count
	 * returns to zero, then returns that balanced span as a ResultObj. For ok {"RESULT":{"RC":0}}
	 * end the count goes 1, 2, 1, 0, so the span stops after the second closing brace and " end"
	 * is dropped. Returns null when the marker is absent or the text ends before the braces
	 * balance.
	 */
	public static ResultObj getResultObj ( String text )
	{
		int start = text.indexOf ( "{\"RESULT\":{" );
		if ( start >= 0 )
		{
			int end = start;
			int cnt = 0;
			// A do-while fits because the first character examined is always the opening brace, so
			// cnt is already 1 when the loop condition is first tested.
			do
			{
				if ( text.charAt ( end ) == '{' )
					cnt++;
				else
				if ( text.charAt ( end ) == '}' )
					cnt--;
				end++;
			} while ( end < text.length() && cnt > 0 );
			if ( cnt == 0 )
			{
				// The braces balanced exactly at the last character, so the object runs to the end
				// of text.
				if ( end == text.length() )
					return new ResultObj ( text.substring ( start ) );
				else
					return new ResultObj ( text.substring ( start, end ) );
			} else
			{
				return null;
			}
		} else
		{
			return null;
		}
	}

	/**
	 * The upload location is a subdirectory named after wizID inside the stage directory from
	 * OperationUtils. Because removeTmpDir deletes that stage directory recursively, it also
	 * removes this upload directory.
	 */
	public static String getTmporaryUploadPath ( String wizID )
	{
		return OperationUtils.getTempStageDir ( wizID ) + File.separator + wizID;
	}

	public static boolean removeTmpDir ( String wizID )
	{
		File dir = new File ( OperationUtils.getTempStageDir ( wizID ) );
		return deleteDirectory ( dir );
	}

	/**
	 * Deletes depth-first, removing contents before dir, because File.delete fails on a non-empty
	 * directory. Only the result of the final delete of dir is returned, so a child that could not
	 * be removed shows up as false there; a dir that does not exist also yields false.
	 */
	public static boolean deleteDirectory ( File dir )
	{
		if ( dir.exists() )
		{
			File files[] = dir.listFiles();
			for ( int i = 0; i < files.length; i++ )
				if ( files[i].isDirectory() )
					deleteDirectory ( files[i] );
				else
					files[i].delete();

		}
		return dir.delete();
	}

	/**
	 * Success envelope with return code 0 and an empty UMI element around output; getErrResult
	 * fills the same three elements with a caller-supplied code, UMI and message.
	 */
	public static String getSuccResult ( String output )
	{
		return "<RESULT><RETURNCODE>0</RETURNCODE><UMI/><OUTPUT>" + output + "</OUTPUT></RESULT>";
	}

	public static String getErrResult ( int code, String umi, String msg )
	{
		return "<RESULT><RETURNCODE>" + code + "</RETURNCODE><UMI>" + umi + "</UMI><OUTPUT>" + msg + "</OUTPUT></RESULT>";
	}

	/**
	 * Returns the credential that the SFMUserInfo stored under the SFMUSERINFO attribute of env
	 * holds for hostname. With a null env the literal below is returned instead and no lookup
	 * happens.
	 */
	public static String getCred ( Environment env, String hostname )
	{
		if ( env == null )
			return "-----BEGIN CERTIFICATE-----\nMIICtjCCAh+gAwIBAgIBJDANBgkqhkiG9w0BAQUFADBJMQ8wDQYDVQQDEwZicm9r\nZXIxKTAnBgNVBAsUIHJvb3RAc2ZtbG54MDQuZW5nYmEuc3ltYW50ZWMuY29tMQsw\nCQYDVQQKEwJ2eDAeFw0xMDAyMTYyMzQ3MTdaFw0yMDAyMTUwMTAyMTdaMFIxEjAQ\nBgNVBAMUCXNmbV9hZG1pbjEvMC0GA1UECxQmc2ZtX2RvbWFpbkBzZm1sbngwNC5l\nbmdiYS5zeW1hbnRlYy5jb20xCzAJBgNVBAoTAnZ4MIGfMA0GCSqGSIb3DQEBAQUA\nA4GNADCBiQKBgQC1rd/JU27T5q/OP1OkY6KHK3nZzkaowCuw/W0I0hVOpWutFWN4\nxRHKYxNU54zMSb5Dl0ycilGpdPPo0dyGDMOOdX270f9EM+CoflB/GyMmrysSnc15\n4f9ngaCxNIxJAcujTUyr6RiYWYaKfPF9fGkkIfuNljtdc2XL785bE4fI+wIDAQAB\no4GkMIGhMAwGA1UdEwEB/wQCMAAwEQYDKgMFBApjcmVkZW50aWFsMA8GAyoDBgQI\nMDAwMDAwMTcwLQYDKgMIBCZ7OWY2MDJjNDAtMWI1Ni0xMWRmLWIxMWEtOTJiNTg3\nNTE0YTk2fTAdBgNVHQ4EFgQUEnNK8Uh2bicsGbWYKPzjYXUmic0wHwYDVR0jBBgw\nFoAUSNaANVWn4XKwrvYTmWcfcMnozJ0wDQYJKoZIhvcNAQEFBQADgYEAA2QQwukJ\nnLXRHDqqT8nLJeF0lse1C3aAxtNyDDtKULWzl70m/AEuqNeDYpxMJaifIg6hQSeM\njXtpS8Qon+YKKr+KqNeHLh9TKe2V8rCKp97NY53ZzAjiu+X2e1WNdo4de4hkEeZV\n+LT2Eb1VvXpONzdEeSXPPjc8aU184tiDE5A=\n-----END CERTIFICATE-----\n-----BEGIN CERTIFICATE-----\nMIICsDCCAhmgAwIBAgIBATANBgkqhkiG9w0BAQUFADBNMRMwEQYDVQQDFApTRk1f\nQlJPS0VSMSkwJwYDVQQLFCByb290QHNmbWxueDA0LmVuZ2JhLnN5bWFudGVjLmNv\nbTELMAkGA1UEChMCdngwHhcNMTAwMjE2MjIzOTMwWhcNMzAwMjExMjM1NDI5WjBJ\nMQ8wDQYDVQQDEwZicm9rZXIxKTAnBgNVBAsUIHJvb3RAc2ZtbG54MDQuZW5nYmEu\nc3ltYW50ZWMuY29tMQswCQYDVQQKEwJ2eDCBnzANBgkqhkiG9w0BAQEFAAOBjQAw\ngYkCgYEA7VHKDUMFeg+zNWwgiu+qDxBM2dXiaVvNAj9J+F76r6RHXDbIqy7OOKV9\n6c/LqLhWwDbPL1VWKposTdVMVnX0A6mYN8j3HDl30loVSe/Vona3VJJ6SADx7/+B\nxiJ6wc2sQsPvoQ4dfeCHr2Mdm5awKpAl/eUUVVZA2v5YyecW4jECAwEAAaOBozCB\noDAPBgNVHRMBAf8EBTADAQH/MA0GAyoDBQQGYnJva2VyMA8GAyoDBgQIMDAwMDAw\nMTcwLQYDKgMIBCZ7OWY2MDJjNDAtMWI1Ni0xMWRmLWIxMWEtOTJiNTg3NTE0YTk2\nfTAdBgNVHQ4EFgQUSNaANVWn4XKwrvYTmWcfcMnozJ0wHwYDVR0jBBgwFoAUQhh6\nw0cGDso5FbSSzeu8/cZred4wDQYJKoZIhvcNAQEFBQADgYEAUHl5h3iD36GGDANp\nFebohvmbzV1Knf0nx5fjhY/L5sDGdnGXmyI6LzSj99xcAUrH/3A5XAtbAbjrfY3R\nPnr7AbQZcuCpE6eCDdzsIPX41VgA1UZ5fMzLtHmrXT9gc/qmXTir+Yvd0CyU6OKB\nuAIImYTaydKgBvnInujcZfTbjIQ=\n-----END CERTIFICATE-----\n";
		SFMUserInfo sfmuser = (SFMUserInfo)env.getAttribute ( "SFMUSERINFO" );
		return sfmuser.getCredential ( hostname );
	}

	/**
	 * With no environment the result is a one-entry list holding "ALL"; otherwise it is the list
	 * reported by the SFMUserInfo stored in env.
	 */
	public static List<String> getAccessibleHostIds ( Environment env )
	{
		if ( env == null )
		{
			Vector<String> hostids = new Vector<String> ( 1 );
			hostids.add ( "ALL" );
			return hostids;
		} else
		{
			SFMUserInfo sfmuser = (SFMUserInfo)env.getAttribute ( "SFMUSERINFO" );
			return sfmuser.getAccessibleHostIds();
		}
	}

	/**
	 * Parses each context string with stringToHashMap and takes its ObjectID, or "" when that key
	 * is absent. Each pass overwrites the result, so only the last entry counts: ["ObjectID=p1",
	 * "ObjectID=p2"] gives "p2". An empty list returns null, which is why the wizard handlers call
	 * this only for a non-empty list.
	 */
	public static String buildUserObjectList ( List contextInfoList )
	{
		String returnval = null;
		for ( int i = 0; i < contextInfoList.size(); i++ )
		{
			String contextInfo = (String)contextInfoList.get ( i );
			HashMap contextMap = stringToHashMap ( contextInfo );
			Object objID = contextMap.get ( "ObjectID" );
			if ( objID != null )
				returnval = (String)objID;
			else
				returnval = "";
		}

		return returnval;
	}

	/**
	 * Parses key=value pairs separated by ';'. Each pair is trimmed and split only at its first
	 * '=', so values may themselves contain '=': "ObjectID=p1; Tag=a=b" gives ObjectID to p1 and
	 * Tag to a=b. A later duplicate key replaces the earlier value, and null or text shorter than
	 * two characters gives null.
	 */
	public static HashMap stringToHashMap ( String strMap )
	{
		if ( strMap == null || strMap.length() < 2 )
			return null;
		HashMap map = new HashMap();
		String elements[] = strMap.split ( ";" );
		for ( int i = 0; i < elements.length; i++ )
		{
			String element = elements[i].trim();
			String entries[] = element.split ( "=", 2 );
			map.put ( entries[0], entries[1] );
		}

		return map;
	}

	/**
	 * Builds an empty UploadedFileTableModel for the wizard and stores it in the HTTP session
	 * under "myTableModels". The table id and the JavaScript name both come from
	 * generateTableID(wizardID), so page script can locate the table by that id. The object column
	 * index equals the heading count, which places it one past the last heading.
	 */
	public static GenericTableModelImpl getTableModel ( Environment env, PageContext pageContext, String contextPath, String wizardID )
	{
		String headings[] = UploadedFileTableModel.getHeadingColumns ( env.getCurrentLocaleID() );
		UploadedFileTableModel model = new UploadedFileTableModel ( "", headings, new ArrayList(), pageContext, contextPath, env );
		model.setObjectCol ( headings.length );
		model.showEdit ( false );
		model.showSave ( false );
		model.showPrint ( false );
		model.showFilter ( false );
		model.setTableId ( UploadedFileTableModel.generateTableID ( wizardID ) );
		model.setTableJsName ( UploadedFileTableModel.generateTableID ( wizardID ) );
		model.setTableHeight ( 320, true );
		model.autoSize ( false );
		model.doInitialSort ( false );
		boolean sort[] = new boolean[headings.length];
		for ( int i = 0; i < headings.length; i++ )
			sort[i] = false;

		model.setSortedColumns ( sort );
		model.setColWidths ( new int[] {
			50, 15, 25, 10
		} );
		model.setTableHeight ( 175, false );
		model.setColAlign ( new String[] {
			"left", "left", "left", "center"
		} );
		model.singleColumnSortEnabled ( true );
		model.multiColumnSortEnabled ( false );
		HttpSession session = pageContext.getSession();
		TableModelUtils.addTableToSession ( session, "myTableModels", model );
		model.setPagingEnabled ( true, 500 );
		model.wrapCellText ( true );
		model.wrapHeaderText ( true );
		model.setBgColor ( "#FFFFFF" );
		model.isHidingEnabled ( false );
		return model;
	}

	/**
	 * Returns the script and stylesheet includes resolved against the servlet context path,
	 * followed by the markup VxJSTable prints for model. This order puts the table's script and
	 * styles ahead of the table itself.
	 */
	public static String getTable ( GenericTableModelImpl model, PageContext pageContext )
	{
		StringBuffer out = new StringBuffer();
		out.append ( "<script type='text/javascript' src='" + pageContext.getRequest().getServletContext().getContextPath() + "/vmgmt-static/include/tables.js'></script>" );
		out.append ( "<link rel='stylesheet' href='" + pageContext.getRequest().getServletContext().getContextPath() + "/vmgmt-static/include/tables.css' type='text/css' />" );
		VxJSTable table = new VxJSTable ( model, pageContext );
		out.append ( table.printTable ( true ) );
		return out.toString();
	}
}
