/*
 * Describes a file push as a distribution request aimed at the push command path. One constructor
 * takes a local file path; the other takes an in-memory buffer, picks a temp directory and marks
 * the content to be written there first. Each constructor stores a default option list. Push
 * settings collect in a second map, which createXprtl_opts later turns into the final option list
 * that the client writes over the default.
 */
package vrts.cm.scripting.xdist;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vrts.ob.ci.utils.SystemDirectory;

public class ScriptPushFileRequest extends ScriptDistributeRequest {
	/**
	 * Keys of push settings: local_file and dest_file go into the option array directly, and the
	 * rest become fields of its JSON object.
	 */
	public static enum PARAMS_KEY {
		local_file,
		dest_file,
		permission,
		overwrite,
		exec,
		argv,
		delete,
		format
	}
	private static final String PUSH_CMD = "/admin/cgi-bin/push_file.pl";
	private HashMap<PARAMS_KEY, String> m_pushFileParams;
	private String m_user;
	protected List<String> m_targetHosts;
	/**
	 * Set only by the buffer constructor; the client writes this content to a file under
	 * m_tempDirectory and points local_file at that file.
	 */
	protected StringBuffer m_fileContent;
	protected String m_tempDirectory;
	protected boolean m_isSave;
	
	public ScriptPushFileRequest(String id, String user, List<String> targetHosts, String local_file, String dest_file) {
		
		super(id, PUSH_CMD);
		
		addDistReqParameter(ScriptDistributeRequest.CMD_PARAMS_KEY.xprtlc_opts,
					createDefaultXprtl_opts(user, local_file, dest_file));
		
		m_pushFileParams = new HashMap<PARAMS_KEY, String>();
		m_pushFileParams.put(PARAMS_KEY.local_file, local_file);
		m_pushFileParams.put(PARAMS_KEY.dest_file, dest_file);

		m_user = user;
		m_targetHosts = targetHosts;
	}
	
	public ScriptPushFileRequest(String id, String user, List<String> targetHosts, StringBuffer fileBuffer, String dest_file) {	
		
		super(id, PUSH_CMD);
		// Choose the directory where the buffered content is written before pushing
		String tempDir = null;
		// On Windows the directory is SFM_VARDIR plus "tmp", or TEMP as is when SFM_VARDIR is
		// unset; elsewhere it is the esmweb.data.dir property plus "tmp", or else "/tmp/". For
		// example, SFM_VARDIR=C:\var gives C:\var\tmp.
		if (SystemDirectory.getInstance().isWindows()) {
			tempDir = System.getenv("SFM_VARDIR");
			if (tempDir == null) {
				tempDir = System.getenv("TEMP");
			} else {
				tempDir += File.separator + "tmp";
			}
		} else {
			String dataLocation = System.getProperty("esmweb.data.dir");
			if (dataLocation != null) {
				tempDir = dataLocation + File.separator + "tmp";
			} else {
				tempDir = "/tmp/";
			}
		}
		// Until the client writes the buffer, the default options name the temp directory itself
		// as the data source; the client replaces these options before sending.
		addDistReqParameter(ScriptDistributeRequest.CMD_PARAMS_KEY.xprtlc_opts, 
		    createDefaultXprtl_opts(user, tempDir, dest_file));
		
		m_pushFileParams = new HashMap<PARAMS_KEY, String>();
		m_pushFileParams.put(PARAMS_KEY.dest_file, dest_file);

		m_user = user;
		m_targetHosts = targetHosts;
		m_fileContent = fileBuffer;
		m_tempDirectory = tempDir;
		m_isSave = true;
	}
	
	/**
	 * Produces a JSON array string such as
	 * ["-u","u1","-f","data=@/x/a.sh","-d","destfile=/opt/a.sh"].
	 */
	private static String createDefaultXprtl_opts(String user, String local_file, String dest_file) {
		JSONArray xprtl_opts = new JSONArray();
				
		xprtl_opts.put("-u");
		xprtl_opts.put(user);
	
		xprtl_opts.put("-f");
		xprtl_opts.put("data=@" + local_file);
		xprtl_opts.put("-d");
		xprtl_opts.put("destfile=" + dest_file);
		
		return xprtl_opts.toString();
	}
	
	protected String createXprtl_opts(HashMap<PARAMS_KEY, String> pushFileParams) {
		JSONArray jsonArray_xprtl_opts = new JSONArray();
				
		jsonArray_xprtl_opts.put("-u");
		jsonArray_xprtl_opts.put(m_user);
	
		jsonArray_xprtl_opts.put("-f");
		jsonArray_xprtl_opts.put("data=@" + pushFileParams.get(PARAMS_KEY.local_file));
		
		JSONObject json_obj = new JSONObject();
		
		jsonArray_xprtl_opts.put(json_obj);
		try {
			// dest file is a must parameter.
			json_obj.put("destfile", pushFileParams.get(PARAMS_KEY.dest_file));
			
			Iterator<Map.Entry<PARAMS_KEY, String>> iterator = pushFileParams.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<PARAMS_KEY, String> entry = iterator.next();
				switch(entry.getKey()) {
				case permission:
					json_obj.put("permission", entry.getValue());
					break;
				case overwrite:
					json_obj.put("force", entry.getValue());
					break;
				case exec:
					json_obj.put("exec", entry.getValue());
					break;
				case argv:
					json_obj.put("argv", entry.getValue());
					break;
				case delete:
					json_obj.put("delete", entry.getValue());
					break;
				case format:
					json_obj.put("format", entry.getValue());
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			// ignore... the JSONException should never happen in this case
		}
		
		return jsonArray_xprtl_opts.toString();
	}

	public void addPushFileParameters(HashMap<PARAMS_KEY, String> params) {
		m_pushFileParams.putAll(params);
	}
	
	public void addPushFileParameter(PARAMS_KEY key, String value) {
		m_pushFileParams.put(key, value);
	}
	
	protected HashMap<PARAMS_KEY, String> getPushFileParameteres() {
		return m_pushFileParams;
	}	
}
