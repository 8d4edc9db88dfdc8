/*
 * Talks over HTTP through XprtlClient to refresh a host, set one host's status on the domain
 * controller, read all hosts' statuses from it, and fetch raw data from a script on a host.
 * Controller calls use the agent credential from SFMUserUtility and the controller address from
 * SFMResolveConf. refreshHost instead uses the domain credential stored in the environment. The
 * status calls log failures at SEVERE instead of throwing, while fetchData passes them to its
 * caller.
 */
package vrts.cm.beoperations.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vrts.cm.common.SFMResolveConf;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.common.SFMUserUtility;
import vrts.cm.operation.common.OperationResult;
import vrts.cm.operation.common.ResultObj;
import vrts.cm.operation.common.WizardUtils;
import vrts.cm.operation.common.XprtlOperationAdapter;
import vrts.cm.operation.settings.host.RefreshServerOperation;
import vrts.ob.ci.xportal.vss.utils.UserInfo;
import vrts.ob.ci.xportal.vss.utils.XprtlClient;
import vrts.ob.ci.xportal.vss.utils.XprtlClientError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;

public class BEXprtlUtils {

	/**
	 * Sends the refresh request and turns the returned ResultObj into an OperationResult. A
	 * nonzero return code gets a link message built from the localized ERROR_ID text and the
	 * result's UMI, with the error text as detail. A zero code uses the error text as the message,
	 * and no result at all gives null.
	 */
	public static OperationResult refreshHost(String hostname, String hostid, Environment env,
			Locale locale) {		
		ResultObj result = null;		
		XprtlOperationAdapter op = getRefreshOperation(hostname, hostid, env);
		
		if (op != null) {
			op.sendRequest(true);
			result = op.getResultObject();
		}
		
		if (result == null)
			return null;
		else {
			OperationResult opresult = new OperationResult(result.getRetCode());
			if(result.getRetCode() != 0) {
				String umi = result.getUmi();
				String message = null;
				message = I18NUtils.getUMIUrl(I18NUtils
						.getLocalizedString("ERROR_ID", locale), umi);					
				opresult.setMsg(message);
				opresult.setDetailMsg(result.getError());
			} else {
				opresult.setMsg(result.getError());
			}
			return WizardUtils.process(opresult);
		}
	}

	/**
	 * env must carry an SFMUSERINFO attribute, because its domain credential is read from it
	 * without a check. The request targets sfme.pl with operation refresh_host for the host name,
	 * and the host ID goes only to the operation's constructor.
	 */
	public static XprtlOperationAdapter getRefreshOperation(String hostname, String hostid,
			Environment env) {
		XprtlOperationAdapter op = null;
		RefreshServerOperation refreshserverop = new RefreshServerOperation(hostname, hostid, env);
		SFMUserInfo sfmuser = (SFMUserInfo) env.getAttribute("SFMUSERINFO");
		String m_sfmadmin_cred = sfmuser.getDomainCredential();
		refreshserverop.setURI("/admin/cgi-bin/sfme.pl");
		refreshserverop.setCredential(m_sfmadmin_cred);
		refreshserverop.setRealUser(env.getCurrentUser());
		refreshserverop.addParameter("operation", "refresh_host");
		refreshserverop.addParameter("host-name", hostname);
		op = refreshserverop;
		return op;
	}

	public static void setXPrtlHostStatus(String hostid, Locale locale, boolean up) {

		String cred = SFMUserUtility.getInstance().getAgentCredential();
		String domainController = (String) SFMResolveConf.getSFMResolveConf().get("controller");
		try {
			UserInfo conninfo = new UserInfo(null, null, cred, true);
			XprtlClient client = new XprtlClient(conninfo);
			HashMap<String, String> addHeaders = new HashMap<String, String>();
			// Accept-Language gets the language's display name rather than a tag, for example
			// English for Locale.ENGLISH under an English default locale.
			addHeaders.put("Accept-Language", locale.getDisplayLanguage());
			// LinkedHashMap keeps id ahead of status in the request.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("id", hostid);
			// true sends 1, false sends 0.
			params.put("status", String.valueOf(up ? 1:0));
			String enumHosts = client.httpGet(domainController,
					"/agent/domain/set_host_status", addHeaders, params, locale);
			System.out.println(enumHosts);
		} catch (XprtlClientError e) {
			SMLogManager.getLogger().log(Level.SEVERE, e.getMessage());
		} 
		
	}

	
	/**
	 * Maps host ID to status text from the controller's enum request. A client or JSON failure is
	 * logged, and the entries added before it are returned, so an empty map can mean either no
	 * hosts or an error.
	 */
	public static Map<String, String> getXPrtlHostStatus(Locale locale) {
		Map<String, String> hostStatusMap = new HashMap<String, String>();
		String cred = SFMUserUtility.getInstance().getAgentCredential();
		String domainController = (String) SFMResolveConf.getSFMResolveConf().get("controller");
		try {
			UserInfo conninfo = new UserInfo(null, null, cred, true);
			XprtlClient client = new XprtlClient(conninfo);
			HashMap<String, String> addHeaders = new HashMap<String, String>();
			addHeaders.put("Accept-Language", locale.getDisplayLanguage());
			addHeaders.put("X-SFM-Operation", "enum");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("format", "json");
			String enumHosts = client.httpGet(domainController,
					"/agent/domain/enum", addHeaders, params, locale);
			if (enumHosts != null && enumHosts.length() > 0 && enumHosts.indexOf("[") >= 0) {
				// A response without '[' yields an empty map; any text before the JSON array is
				// discarded before parsing.
				enumHosts = enumHosts.substring(enumHosts.indexOf("["));
				JSONArray hosts = new JSONArray(enumHosts);
				for (int i = 0; i < hosts.length(); i++) {
					// Each element must be an object with hostid and status, and a later duplicate
					// hostid overwrites the earlier one. For [{"hostid":"h1","status":"1"}] the
					// map is {h1=1}.
					JSONObject jobj = (JSONObject) hosts.get(i);
					hostStatusMap.put((String) jobj.get("hostid"), jobj.getString("status"));
				}
			}
			return hostStatusMap;

		} catch (XprtlClientError e) {
			SMLogManager.getLogger().log(Level.SEVERE, e.getMessage());
		} catch (JSONException e) {
			SMLogManager.getLogger().log(Level.SEVERE, e.getMessage());
		} 
		return hostStatusMap;
	}

	/**
	 * Sends a GET for scriptName to hostName with the agent credential and returns the raw
	 * response; client and JSON errors reach the caller. The caller's map is copied, and that one
	 * copy fills both map arguments of httpGet.
	 */
	public static String fetchData(String hostName, Locale locale, String scriptName, Map params)
			throws XprtlClientError, JSONException {

		String returnValue = null;
		HashMap paramMap = new HashMap(params);
		XprtlClient client = new XprtlClient(new UserInfo(SFMUserUtility.getInstance().getAgentCredential()));		
		returnValue = client.httpGet(hostName, scriptName, paramMap, paramMap, locale);
		return returnValue;
	}

}
