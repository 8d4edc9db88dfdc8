package vrts.cm.beoperations.util;

/**
 * A vCenter as stored in VCENTER_VIEW_R (password already decrypted). getVmWareVCService() opens
 * the SDK session at https://<address>/sdk on first use and keeps it while it stays valid.
 */
public class VCenter {
	private final String id;
	private final String ipAddress;
	private final String user;
	private final String password;
	private VMWareVCService service;

	public VCenter(String id, String ipAddress, String user, String password) {
		this.id = id;
		this.ipAddress = ipAddress;
		this.user = user;
		this.password = password;
	}

	public String getId() {
		return id;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public synchronized VMWareVCService getVmWareVCService() throws VCenterConnectionException {
		if (service == null || !service.isSessionValid()) {
			VMWareVCService s = new VMWareVCService("https://" + ipAddress + "/sdk", user, password);
			if (!s.login()) {
				throw new VCenterConnectionException(new Exception("Could not log in to vCenter " + id));
			}
			service = s;
		}
		return service;
	}

	public String toString() {
		return id + "(" + ipAddress + ")";
	}
}
