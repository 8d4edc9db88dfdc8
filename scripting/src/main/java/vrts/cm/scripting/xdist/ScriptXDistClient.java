/*
 * Sends distribution requests to one host as HTTP posts to the xdist endpoints through
 * XprtlClient, and later fetches, deletes, pauses or resumes them. distribute flattens a request's
 * parameter map into form fields. pushFile first writes any buffered content to a temp file, then
 * rebuilds the push options and host list, merges them into the request and calls distribute.
 * Results are later looked up by the same request id.
 */
package vrts.cm.scripting.xdist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.xportal.vss.utils.UserInfo;
import vrts.ob.ci.xportal.vss.utils.XprtlClient;
import vrts.ob.ci.xportal.vss.utils.XprtlClientError;

public class ScriptXDistClient {
	private String m_hostName;
	private XprtlClient m_xprtlClient;
	private Locale m_locale;
	
	private static final String DIST_CMD = "/admin/cgi-bin/xdist.pl/run";
	private static final String RESULT_RETRIEVE = "/admin/cgi-bin/xdist.pl/results";
	private static final String RESULT_DELETE = "/admin/cgi-bin/xdist.pl/delete";
	private static final String REQUEST_PAUSE = "/admin/cgi-bin/xdist.pl/pause";
	private static final String REQUEST_RESUME = "/admin/cgi-bin/xdist.pl/resume";

	
	public ScriptXDistClient(UserInfo userInfo, String hostName, Locale locale) {
		m_xprtlClient = new XprtlClient(userInfo);
		m_hostName = hostName;
		m_locale = locale;
	}
	
	/**
	 * Copies each set parameter to a form field. Most fields keep their key name, but the OS and
	 * CPU types are sent as "targetos" and "targetcpu". Returns whatever httpPost returns.
	 */
	public String distribute(ScriptDistributeRequest command)
		throws XprtlClientError {
		HashMap<ScriptDistributeRequest.CMD_PARAMS_KEY, String> params = command.getDistCmdParameteres();
		HashMap<String, String> contentParams = new HashMap<String, String>();
		Iterator<Map.Entry<ScriptDistributeRequest.CMD_PARAMS_KEY, String>> iterator = params.entrySet().iterator();
		
		while(iterator.hasNext()) {
			Map.Entry<ScriptDistributeRequest.CMD_PARAMS_KEY, String> entry = iterator.next();
					switch(entry.getKey()) {
				case id:
									contentParams.put("id", entry.getValue());
									break;
								case uri:
									contentParams.put("uri", entry.getValue());
									break;
								case xprtlc_opts:
									contentParams.put("xprtlc_opts", entry.getValue());
									break;
								case ttl:
				contentParams.put("ttl", entry.getValue());
									break;
								case target_os_type:
				contentParams.put("targetos", entry.getValue());
									break;
								case target_cpu_type:
				contentParams.put("targetcpu", entry.getValue());
									break;
								case hostlist:
									contentParams.put("hostlist", entry.getValue());
									break;
								case no_hostlist_check:
									contentParams.put("no_hostlist_check", entry.getValue());
									break;
								case when:
									contentParams.put("when", entry.getValue());
									break;
								default:
									break;
							}
		}
		
					return m_xprtlClient.httpPost(m_hostName, DIST_CMD, null, contentParams, m_locale);
	}

	/**
	 * Each failure while preparing the temp file is logged and ends the method without sending
	 * anything, so the caller gets no exception for it.
	 */
	public void pushFile(ScriptPushFileRequest pushFileCommand)
		throws XprtlClientError {

		File tempFile = null;
		if (pushFileCommand.m_fileContent != null) {
		  File tempDir = new File(pushFileCommand.m_tempDirectory);
		  if (!tempDir.exists()) {
		    boolean  success = tempDir.mkdirs();
		    if (!success) {
		        Debug.getLogger().log(Level.SEVERE, "Failed to create " + tempDir.getAbsolutePath());
		        return;
		    }
		  }
		  // The destination path is reused as a name under the temp directory; on Unix a dest of
		  // /opt/a.sh gives <tmp>/opt/a.sh, so nested folders may be needed.
		  String dest_file = pushFileCommand.getPushFileParameteres().get(ScriptPushFileRequest.PARAMS_KEY.dest_file);
      tempFile = new File(tempDir, dest_file);
			// Rejects names that resolve outside the temp directory, for example through ".."
			// segments, before anything is written.
			if (!isInsideDirectory(tempDir, tempFile)) {
				Debug.getLogger().log(Level.SEVERE, "Destination file is outside of " + tempDir.getAbsolutePath() + ": " + dest_file);
				return;
			}
			if (!tempFile.exists()) {
				tempDir = new File(tempFile.getParent());
				if (!tempDir.exists()) {
					boolean  success = tempDir.mkdirs();
					if (!success) {
							Debug.getLogger().log(Level.SEVERE, "Failed to create " + tempDir.getAbsolutePath());
							return;
					}
				}
			}
			// Registers removal at JVM exit, since the file may otherwise remain after the push
			// below.
			tempFile.deleteOnExit();
			
			WritableByteChannel dest = null;
			try {
				dest = Channels.newChannel(new FileOutputStream(tempFile));
				Charset defaultCharset = Charset.defaultCharset();
				// Encodes with the platform default charset, so the bytes written depend on this
				// JVM's setting.
				ByteBuffer byteBuffer = defaultCharset.encode(pushFileCommand.m_fileContent.toString());
				dest.write(byteBuffer);
			} catch (FileNotFoundException fnfe) {
				Debug.getLogger().log(Level.SEVERE, "File not found: " + tempFile.getAbsolutePath(), fnfe);
				return;
			} catch (IOException ioe) {
				Debug.getLogger().log(Level.SEVERE, "Failed to write in file " + tempFile.getAbsolutePath(), ioe);
				return;
			} finally {
				if (dest != null) {
					try {	dest.close();
					} catch (IOException e) {
						Debug.getLogger().log(Level.SEVERE, "Failed to close file ", e);
					}
				}
			}
			
			// Must come before createXprtl_opts below, which reads local_file to form the "data=@"
			// flag.
			pushFileCommand.addPushFileParameter(ScriptPushFileRequest.PARAMS_KEY.local_file, tempFile.getAbsolutePath());
		}
		
		HashMap<ScriptDistributeRequest.CMD_PARAMS_KEY, String> distMap = new HashMap<ScriptDistributeRequest.CMD_PARAMS_KEY, String>();
		
		// With no target hosts, no hostlist is added here, but one already set on the request is
		// kept.
		if(pushFileCommand.m_targetHosts != null) {
			distMap.put(ScriptDistributeRequest.CMD_PARAMS_KEY.hostlist, createHostList(pushFileCommand.m_targetHosts));
		}
		
		// Overwrites the default xprtlc_opts set by the constructor, because putAll replaces the
		// value for the same key.
		distMap.put(ScriptDistributeRequest.CMD_PARAMS_KEY.xprtlc_opts, pushFileCommand.createXprtl_opts(pushFileCommand.getPushFileParameteres()));

		pushFileCommand.addDistReqParameters(distMap);
		
		try {
			distribute(pushFileCommand);
		} finally {
			// The temp file is deleted here only when m_isSave is false, and this happens even if
			// distribute throws.
			if (tempFile != null && !pushFileCommand.m_isSave) {
				tempFile.delete();
			}
		}
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The added trailing
	 * separator makes /tmp/a reject /tmp/ab/x, since "/tmp/ab/x" does not start with "/tmp/a/". A
	 * resolution error counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String basePath = dir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			Debug.getLogger().log(Level.SEVERE, "Failed to resolve " + file.getAbsolutePath(), e);
			return false;
		}
	}
	
	/**
	 * Joins hosts with commas: ["h1","h2"] gives "h1,h2", and an empty list gives "".
	 */
	private static String createHostList(List<String> hosts) {
		String hostlist = "";
		
		Iterator<String> iterator = hosts.iterator();
		if (iterator.hasNext()) {
			hostlist = hostlist + iterator.next();
		}
		while (iterator.hasNext()) {
			hostlist = hostlist + "," + iterator.next();
		}
		
		return hostlist;
	}
	

	/**
	 * Looks up results by the request's id; the String overload below does the same for a bare id.
	 */
	public JSONObject getResult(ScriptDistributeRequest pushFileCommand)
		throws XprtlClientError {		
		HashMap<String, String> contentParams = new HashMap<String, String>();
		contentParams.put("id", pushFileCommand.getID()); 

		return m_xprtlClient.httpPostToSeekJSONObject(m_hostName, RESULT_RETRIEVE, null, contentParams, m_locale);
	}

	public JSONObject getResult(String id)
		throws XprtlClientError {		
		HashMap<String, String> contentParams = new HashMap<String, String>();
		contentParams.put("id", id); 

		return m_xprtlClient.httpPostToSeekJSONObject(m_hostName, RESULT_RETRIEVE, null, contentParams, m_locale);
	}
	
	public String deleteRequest(String id)
		throws XprtlClientError {		
		HashMap<String, String> contentParams = new HashMap<String, String>();
		contentParams.put("id", id); 

		return m_xprtlClient.httpPost(m_hostName, RESULT_DELETE, null, contentParams, m_locale);
	} 
	
	/**
	 * Pause and resume name the affected host in the "host" field, while the post itself still
	 * goes to the host given at construction.
	 */
	public String pauseRequests(String hostName)
		throws XprtlClientError {		
		HashMap<String, String> contentParams = new HashMap<String, String>();
		contentParams.put("host", hostName); 

		return m_xprtlClient.httpPost(m_hostName, REQUEST_PAUSE, null, contentParams, m_locale);
	} 
	
	public String resumeRequests(String hostName)
		throws XprtlClientError {		
		HashMap<String, String> contentParams = new HashMap<String, String>();
		contentParams.put("host", hostName); 

		return m_xprtlClient.httpPost(m_hostName, REQUEST_RESUME, null, contentParams, m_locale);
	} 
}
