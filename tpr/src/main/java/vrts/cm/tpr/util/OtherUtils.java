/*
 * Static helpers for temporary directory paths, pulling the first JSON RESULT object out of text,
 * building RESULT strings, zero-padding time fields and looking up a user's accessible host ids.
 * Only getTmpPathx keeps state, caching its OS-dependent path in two static fields.
 */
package vrts.cm.tpr.util;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import vrts.cm.common.SFMUserInfo;
import vrts.cm.operation.common.ResultObj;
import vrts.cm.utils.ServletContextHolder;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

public class OtherUtils
{  
	/**
	 * Filled together on the first getTmpPathx call and reused on later calls.
	 */
	private static String s_AppDir = null;
	private static String s_TmpPath = null;
	
	
	public static String getTmpPath()
	{
		return ServletContextHolder.TEMP_IMG_DIR + File.separator;
	}

	
	public static String getTmpPathx()
	{
	    if(s_AppDir == null || s_TmpPath == null)
	    {
	        // Any os.name containing "Window" takes the Windows branch, built from
	        // ALLUSERSPROFILE; other systems use a fixed /var/opt path.
	        if(System.getProperty( "os.name" ).indexOf("Window") >= 0)
	        {
	            //get application directory: c:/Documents and Settings/All Users/Application Data/Symantec/VRTSsfmh/tmp
	            s_AppDir = System.getenv("ALLUSERSPROFILE");
	            if(s_AppDir == null) {
	            	s_AppDir = "C:\\Documents and Settings\\All Users";
	            	SMLogManager.getLogger().log(Level.WARNING, "Can't get ALLUSERSPROFILE, use " + s_AppDir);
	            }
	            s_TmpPath = s_AppDir + "\\Application Data\\Symantec\\VRTSsfmh\\tmp\\";
	        }
	        else
	        {  
	            s_AppDir = "/var/opt/VRTSsfmh";
	            s_TmpPath = s_AppDir + "/tmp/";
	        }
	    }
	    
	    return s_TmpPath;
	}
	
	 /**
     * Get first complete instance of json RESULT object. 
     * @param s string which embed a RESULT object. The RESULT object include following key: returnCode, UMI and Output.
     * @return ResultObj - returns null for invalid result 
     */
    public static ResultObj getResultObj(String s)
    {
        // Matches only this exact prefix, so a space after either brace makes the search fail and
        // null is returned.
        int start = s.indexOf("{\"RESULT\":{");
        
        if(start >= 0)
        {
            int pos = start;
            int cnt = 0;
            
            // Counts braces from the opening one; for x{"RESULT":{"a":1}}y the count goes 1, 2, 1,
            // 0 and stops with pos just past the last brace, so the trailing y is left out.
            do
            {
                if(s.charAt(pos) == '{')
                    cnt++;
                else if(s.charAt(pos) == '}')
                    cnt--;
                    
                pos++;
            }while(pos < s.length() && cnt > 0);
            
            // A nonzero count means the text ended before the object closed.
            if(cnt == 0)
            {
                if(pos == s.length()) {
                    return new ResultObj(s.substring(start));
                }
                else 
                    return new ResultObj(s.substring(start, pos));
            }
            else
                return null;
            
        }
        else
            return null;
    }
    
    public static String getSuccResult(String s)
    {
    	return "<RESULT><RETURNCODE>0</RETURNCODE><UMI/><OUTPUT>" + s + "</OUTPUT></RESULT>";
    }
    
    public static String getErrResult(int code, String umi, String msg)
    {
    	return "<RESULT><RETURNCODE>" + code + "</RETURNCODE>" +
       		   "<UMI>" + umi + "</UMI>" +
    			"<OUTPUT>" + msg + "</OUTPUT></RESULT>";
    }

	
	/**
	 * Pads only 0 to 9, so 7 gives "07" while 12 gives "12" and -3 gives "-3".
	 */
	public static String padZerosForTime(int value)
	{
		if (value < 10 && value >= 0)
			return "0" + value;
		else
			return Integer.toString(value);
	}
	
	/*
	 * Returns the host ids accessible to the user of env;
	 * a null env gives "ALL".
	 */
	public static List<String> getAccessibleHostIds(Environment env)
	{
		// Without an environment, a one-element list holding "ALL" is returned.
		if(env == null){
			Vector<String> hostids = new Vector<String>(1);
			hostids.add("ALL");
			return hostids;
		}
		    
		SFMUserInfo sfmuser = 
	        (SFMUserInfo) env.getAttribute( "SFMUSERINFO");
		
		return sfmuser.getAccessibleHostIds();
	}
	
}
