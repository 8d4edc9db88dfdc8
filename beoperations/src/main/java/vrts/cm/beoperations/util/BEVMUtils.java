/*
 * Reads and writes virtual-machine settings in HABDBSYNC tables through BEDBUtils: vCenter
 * connection rows in VCENTER_VIEW_R, and AutoStartVM, AutoStopVM and vCenter tags in
 * SF_VIEW_OBJECT_ANNOTATION_R. Writes fill the templates below with escaped values and return the
 * boolean from BEDBUtils.executeUpate. Reads pass an anonymous QueryTask whose processResultSet
 * fills a map that the method then returns. VM lookups combine both: each VM row becomes a
 * VMDetails whose vCenter is resolved against the credentials read by populateVCenterMap.
 * Passwords are encrypted with DBPasswordConverter on write and decrypted on read.
 */
package vrts.cm.beoperations.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import vrts.cm.beoperations.data.provider.VMDetails;
import vrts.cm.data.DBInitializer;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.db.pool.dom.DBManager;
import vrts.mgmt.db.connPool.DBPasswordConverter;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.utils.SMLogManager;

public class BEVMUtils {
	/**
	 * Each template is filled with String.format, and every %s sits inside single quotes, so
	 * callers pass values through escapeSql first.
	 */
	public static final String VCENTER_DELETE = "DELETE HABDBSYNC.VCENTER_VIEW_R WHERE ID='%s'";
	public static final String VCENTER_UPDATE = "UPDATE HABDBSYNC.VCENTER_VIEW_R "
			+ "SET USERNAME='%s',PASSWORD='%s', IP_ADDRESS='%s' WHERE ID='%s'";
	public static final String VCENTER_INSERT = "INSERT INTO HABDBSYNC.VCENTER_VIEW_R "
			+ "(ID,USERNAME,PASSWORD,IP_ADDRESS) "
			+ "VALUES('%s','%s','%s','%s')";

	/**
	 * These annotation templates insert the tag row, or update its value when the row already
	 * exists. The boolean templates receive true or false as text, which the readers parse back
	 * with Boolean.parseBoolean.
	 */
	public static final String VM_VCENTER_UPDATE = "INSERT HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R (OBJECT_ID, OBJECT_TYPE, TAG_NAME, TAG_VALUE) "
			+ "on existing update values ('%s', 'vrts_host', 'vCenter', '%s')";
	public static final String SG_AUTOSTART_VM_UPDATE = "INSERT HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R "
			+ "(OBJECT_ID, OBJECT_TYPE, TAG_NAME, TAG_VALUE) on existing update values "
			+ "('%s', 'vrts_vcs_servicegroup', 'AutoStartVM', '%s')";
	public static final String SG_AUTOSTOP_VM_UPDATE = "INSERT HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R "
			+ "(OBJECT_ID, OBJECT_TYPE, TAG_NAME, TAG_VALUE) on existing update values "
			+ "('%s', 'vrts_vcs_servicegroup', 'AutoStopVM', '%s')";
	/**
	 * Here %s takes the whole IN list built by BEDBUtils.getInClause, so it is not wrapped in
	 * quotes.
	 */
	public static final String SG_AUTOSTART_QUERY = "select OBJECT_ID,TAG_VALUE from HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R "
			+ "WHERE OBJECT_ID in %s and OBJECT_TYPE='vrts_vcs_servicegroup' and TAG_NAME='AutoStartVM'";
	public static final String SG_AUTOSTOP_QUERY = "select OBJECT_ID,TAG_VALUE from HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R "
			+ "WHERE OBJECT_ID in %s and OBJECT_TYPE='vrts_vcs_servicegroup' and TAG_NAME='AutoStopVM'";
	public static final String VCENTER_QUERY = "select * from HABDBSYNC.VCENTER_VIEW_R";
	public static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");

	public static final String CCSFDB = "CCSFDB";
	public static DBManager dbManager = null;

	static {
		// If DBManager.getInstance fails, the stack trace is printed and dbManager stays null, but
		// the class still loads.
		try {
			dbManager = DBManager.getInstance();
		} catch (XError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the given query, whose rows must carry ID, NODE_NAME, NAME, IP, VCENTER_DETAILS,
	 * AUTO_START_VM and AUTO_STOP_VM, and maps each kept row's node name to a VMDetails. On a
	 * query failure only a warning is logged, and the map built up to that point is returned,
	 * possibly empty.
	 */
	public static Map<String, VMDetails> getVMDetailsForSG(final String beId, String query, boolean checkAutoStart, boolean checkAutoStop) {
		// Final copies let the anonymous QueryTask read the flags.
		final boolean checkAStart = checkAutoStart;
		final boolean checkAStop = checkAutoStop;
		final Map<String, VMDetails> retMap = new HashMap<String, VMDetails>();
		m_logger.fine("Executing faults query: " + query);
		BEDBUtils.runQuery(new BEDBUtils.QueryTask<Object>(query) {
			public void processResultSet(ResultSet set) throws SQLException {
				while (set.next()) {
					String autoStartVM = BEDBUtils.getStringFromSet(set,
							"AUTO_START_VM");
					String autoStopVM = BEDBUtils.getStringFromSet(set,
							"AUTO_STOP_VM");
					// A row is dropped when a requested flag is not the text true in any case.
					// With checkAutoStart set, an AUTO_START_VM of TRUE keeps the row, while null
					// or false drops it; a flag that was not requested is ignored.
					if ((checkAStart && (autoStartVM == null || !autoStartVM
							.equalsIgnoreCase("true")))
							|| (checkAStop && (autoStopVM == null || !autoStopVM
									.equalsIgnoreCase("true")))) {
						continue;
					}
					String hostId = BEDBUtils.getStringFromSet(set, "ID");
					String nodeName = BEDBUtils
							.getStringFromSet(set, "NODE_NAME");
					String hostName = BEDBUtils.getStringFromSet(set, "NAME");
					String ipAddresses = BEDBUtils.getStringFromSet(set, "IP");
					String vcenterDetails = BEDBUtils.getStringFromSet(set,
							"VCENTER_DETAILS");
					VMDetails vmDetails = new VMDetails(beId, hostId, nodeName,
							vcenterDetails);
					// The vCenter name comes from the VMDetails just built. Each kept row reloads
					// the whole vCenter table through getVirtualCenter, and a name with no match
					// leaves the vCenter null.
					vmDetails.setVirtualCenter(BEVMUtils
							.getVirtualCenter(vmDetails.getvCenterName()));
					vmDetails.setIPAddresses(ipAddresses);
					vmDetails.setHostName(hostName);
					// Keyed by node name, so a later row with the same node name replaces the
					// earlier one.
					retMap.put(nodeName, vmDetails);
				}
			}

			@Override
			public void processException(Throwable t) {
				m_logger.warning("Could not get VM details for " + beId);
			}
		});
		return retMap;
	}

	/**
	 * A null name returns null without a query. Otherwise the vCenter table is read fresh and
	 * looked up by ID, so the name must equal a VCENTER_VIEW_R ID.
	 */
	private static VCenter getVirtualCenter(String vCenterName) {
		if (vCenterName == null)
			return null;
		Map<String, VCenter> vCenterMap = populateVCenterMap();
		return vCenterMap.get(vCenterName);
	}
	
	/**
	 * Maps each vCenter ID to a VCenter holding its address, user name and decrypted password. A
	 * failed query logs a warning and returns the rows read so far, so callers get a map, possibly
	 * empty, rather than an exception.
	 */
	public static Map<String, VCenter> populateVCenterMap() {
		final HashMap<String, VCenter> retMap = new HashMap<String, VCenter>();
		BEDBUtils.runQuery(new BEDBUtils.QueryTask<Object>(VCENTER_QUERY) {
			public void processResultSet(ResultSet set) throws SQLException {
				while (set.next()) {
					String id = BEDBUtils.getStringFromSet(set, "ID");
					String ipAddress = BEDBUtils.getStringFromSet(set,
							"IP_ADDRESS");
					String user = BEDBUtils.getStringFromSet(set, "USERNAME");
					String epaswd = BEDBUtils.getStringFromSet(set, "PASSWORD");
					String password = DBPasswordConverter.decrypt(epaswd);
					retMap.put(id, new VCenter(id, ipAddress, user, password));
				}
			}

			@Override
			public void processException(Throwable t) {
				m_logger.warning("Could not get virtual centers from the database."
						+ t.getMessage());
			}
		});
		return retMap;
	}

	/**
	 * Stores the vCenter tag for a host object, creating the row or overwriting its value.
	 */
	public static boolean setVMVCenterDetails(String hostid, String vcenterDetails){
		String query = String.format(VM_VCENTER_UPDATE, escapeSql(hostid), escapeSql(vcenterDetails));
		return BEDBUtils.executeUpate(query);
	}
	
	public static boolean setSGAutoStartVM(String sgId, boolean autostart){
		// The boolean is formatted as true or false, the same text that getSGAutoStartVM parses
		// and isVMAnnotationSet matches.
		String query = String.format(SG_AUTOSTART_VM_UPDATE, escapeSql(sgId), autostart);
		return BEDBUtils.executeUpate(query);
	}
	
	/**
	 * Maps service group ID to its AutoStartVM flag for groups that carry the tag; groups without
	 * it are absent rather than false. A null or empty list returns an empty map without running
	 * the query.
	 */
	public static Map<String, Boolean> getSGAutoStartVM(List<String> sgIds){
		String inClause = BEDBUtils.getInClause(sgIds);
		final String query = String.format(SG_AUTOSTART_QUERY, inClause);
		final Map<String, Boolean> retMap = new HashMap<String, Boolean>();
		if(sgIds == null || sgIds.isEmpty())
			return retMap;
		BEDBUtils.runQuery(new BEDBUtils.QueryTask<Object>(query) {
			public void processResultSet(ResultSet set) throws SQLException {
				while (set.next()) {
					String id = BEDBUtils.getStringFromSet(set, "OBJECT_ID");
					// Boolean.parseBoolean turns null and any text other than true, in any case,
					// into false.
					boolean bool = Boolean.parseBoolean(BEDBUtils.getStringFromSet(set, "TAG_VALUE"));
					retMap.put(id, bool);
				}
			}

			@Override
			public void processException(Throwable t) {
				m_logger.warning("Could not get virtual centers from the database."
						+ t.getMessage());
			}
		});
		return retMap;		
	}
	
	/**
	 * Same as getSGAutoStartVM, but for the AutoStopVM tag.
	 */
	public static Map<String, Boolean> getSGAutoStopVM(List<String> sgIds){
		String inClause = BEDBUtils.getInClause(sgIds);
		final String query = String.format(SG_AUTOSTOP_QUERY, inClause);
		final Map<String, Boolean> retMap = new HashMap<String, Boolean>();
		if(sgIds == null || sgIds.isEmpty())
			return retMap;
		BEDBUtils.runQuery(new BEDBUtils.QueryTask<Object>(query) {
			public void processResultSet(ResultSet set) throws SQLException {
				while (set.next()) {
					String id = BEDBUtils.getStringFromSet(set, "OBJECT_ID");
					boolean bool = Boolean.parseBoolean(BEDBUtils.getStringFromSet(set, "TAG_VALUE"));
					retMap.put(id, bool);
				}
			}

			@Override
			public void processException(Throwable t) {
				m_logger.warning("Could not get virtual centers from the database."
						+ t.getMessage());
			}
		});
		return retMap;			
	}

	public static boolean setSGAutoStopVM(String sgId, boolean autostop){
		String query = String.format(SG_AUTOSTOP_VM_UPDATE, escapeSql(sgId), autostop);
		return BEDBUtils.executeUpate(query);		
	}

	/**
	 * Tells whether any of the given groups has AutoStartVM or AutoStopVM stored with TAG_VALUE
	 * 'true'. A null or empty collection gives false without a query, and a query failure also
	 * gives false.
	 */
	public static boolean isVMAnnotationSet(Collection<String> grp_ids) {
		if(grp_ids == null || grp_ids.size() == 0)
			return false;
		String inClause = BEDBUtils.getInClause(grp_ids);
		String query = "select count(*) as count from HABDBSYNC.SF_VIEW_OBJECT_ANNOTATION_R where (TAG_NAME='AutoStartVM' "
				+ "or TAG_NAME='AutoStopVM') and TAG_VALUE='true' and OBJECT_ID in " + inClause;
		Boolean vmAnnotationUsed = BEDBUtils.runQuery(new BEDBUtils.QueryTask<Boolean>(query) {
			public void processResultSet(ResultSet set)
					throws SQLException {
				if (set.next()) {
					if (set.getInt("count") > 0) {
						retObject = Boolean.TRUE;
					} else {
						retObject = Boolean.FALSE;
					}
				}
			}

			@Override
			public void processException(Throwable t) {
				t.printStackTrace();
				retObject = Boolean.FALSE;
			}
		});
		return vmAnnotationUsed;				
	}
	
	/**
	 * Counts VM rows per service group; a group with no rows gets no entry, so groups g1 with two
	 * rows and g2 with none give {g1=2}. A failure yields Collections.emptyMap, which cannot be
	 * modified.
	 */
	public static Map<String, Integer> getVMCountInSysList(Collection<String> sgId) {
		String inClause = BEDBUtils.getInClause(sgId);
		String query = "select SG_ID, count(*) as count from HABDBSYNC.SF_VIEW_UI_VIRTUAL_HOSTS_FOR_SG where SG_ID in " +
				inClause + " group by SG_ID";
		Map<String, Integer> retMap = BEDBUtils.runQuery(new BEDBUtils.QueryTask<Map<String, Integer>>(query) {
			public void processException(Throwable t) {
				retObject = Collections.emptyMap();
				t.printStackTrace();
			}
			@Override
			public void processResultSet(ResultSet set) throws SQLException {
				Map<String, Integer> retMap = new HashMap<String, Integer>();
				while(set.next()) {
					retMap.put(set.getString("SG_ID"), set.getInt("count"));
				}
				retObject = retMap;
			}
		});		
		return retMap;
	}
	
	public static Map<String, VMDetails> getVMsInSysList(String beId, ServiceGroup grp, boolean checkAutoStartVM, boolean checkAutoStopVM) {
		// Selects the VM rows of one service group, matched on its ID as text, and filters them
		// through getVMDetailsForSG.
		return getVMDetailsForSG(beId, "select * from HABDBSYNC.SF_VIEW_UI_VIRTUAL_HOSTS_FOR_SG where SG_ID='"
				+ escapeSql(String.valueOf(grp.getId())) + "'", checkAutoStartVM, checkAutoStopVM);
	}

	public static boolean deleteVirtualCenter(String vcId) {
		String query = String.format(VCENTER_DELETE, escapeSql(vcId));
		return BEDBUtils.executeUpate(query);		
	}

	/**
	 * The password is encrypted so that populateVCenterMap can decrypt it. User, password and
	 * address of the row with vcId are all overwritten, and an ID with no row changes nothing.
	 */
	public static boolean updateVirtualCenter(String vcId, String user, String password,
			String address, String keyPath) {
		String epaswd = DBPasswordConverter.encrypt(password);
		String query = String.format(VCENTER_UPDATE, escapeSql(user), escapeSql(epaswd), escapeSql(address), escapeSql(vcId));
		return BEDBUtils.executeUpate(query);		
	}
	public static boolean addVirtualCenter(String vcId, String user, String password,
			String address, String keyPath) {
		// Encrypts the password the same way as updateVirtualCenter before inserting the new row.
		String epaswd = DBPasswordConverter.encrypt(password);
		String query = String.format(VCENTER_INSERT, escapeSql(vcId), escapeSql(user), escapeSql(epaswd), escapeSql(address));
		return BEDBUtils.executeUpate(query);		
	}

	// doubles single quotes so a value cannot break out of its SQL string literal
	private static String escapeSql(String value) {
		// A null value stays null, which String.format then writes as the text null inside the
		// quotes; a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Pairs a VM with the outcome of an operation on it. The VM is set only at construction, while
	 * the success flag can still be changed.
	 */
	public static class VMOperationResult {
		private boolean success = false;
		private VMDetails vmDetails = null;

		public VMOperationResult(VMDetails vmDetails, boolean success) {
			setVmDetails(vmDetails);
			setSuccess(success);
		}

		private void setVmDetails(VMDetails vmDetails) {
			this.vmDetails = vmDetails;
		}

		public VMDetails getVmDetails() {
			return vmDetails;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public boolean isSuccess() {
			return success;
		}
	}
	
	public static void main(String[] args) {
		// Initializes the database layer with DBInitializer before writing one AutoStartVM tag and
		// one host vCenter tag through the methods above.
		new DBInitializer().init();
		BEVMUtils.setSGAutoStartVM("storefront@test2_VM_clus-", true);
		BEVMUtils.setVMVCenterDetails("{00010050-5683-237d-0000-000000000000}", "{80D1F4E7-C8A4-E011-26D4-38B7A4696EF1}:MV:test2");
	}	
	
}
