/*
 * Holds the parameters of one distribution request as a map keyed by a fixed set of names. The map
 * starts with the request id and target URI, and a later put for the same key replaces the earlier
 * value.
 */
package vrts.cm.scripting.xdist;

import java.util.HashMap;

public class ScriptDistributeRequest {
	private HashMap<CMD_PARAMS_KEY, String> m_DistCmdParams = new HashMap<CMD_PARAMS_KEY, String>();
	
	public static enum CMD_PARAMS_KEY {
		id,
		uri,
		xprtlc_opts,
		ttl,
		target_os_type,
		target_cpu_type,
		hostlist,
		no_hostlist_check,
		when
	}
	
	public ScriptDistributeRequest(String id, String uri) {
		m_DistCmdParams.put(CMD_PARAMS_KEY.id, id);
		m_DistCmdParams.put(CMD_PARAMS_KEY.uri, uri);
	}
	
	public void addDistReqParameters(HashMap<CMD_PARAMS_KEY, String> params) {
		m_DistCmdParams.putAll(params);
	}
	
	public void addDistReqParameter(CMD_PARAMS_KEY key, String value) {
		m_DistCmdParams.put(key, value);
	}
	
	/**
	 * Returns the live map rather than a copy, so changes the caller makes alter this request.
	 */
	protected HashMap<CMD_PARAMS_KEY, String> getDistCmdParameteres() {
		return m_DistCmdParams;
	}
	
	public String getID() {
		return m_DistCmdParams.get(CMD_PARAMS_KEY.id);
	}
}
