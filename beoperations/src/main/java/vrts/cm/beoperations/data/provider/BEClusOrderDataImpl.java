/*
 * Starts and stops the service groups of a business entity (BE) in dependency order, and provides
 * the checks that run before and around those operations. getSGOrderList reads the BE's groups and
 * their child links from a database view into an SGOrderNode graph. It then adds VM counts and may
 * override group states; the validators, warnings and order writer all start from that graph.
 * onlineBE and offlineBE each start a BEOperationThread. The thread registers itself in the static
 * currentOperations map, fires VCS group commands through fireCommand, and starts or stops virtual
 * machines where needed. It polls group states once a second until every group is done, one fails,
 * the deadline passes or abortOperation sets the stop flag.
 */
package vrts.cm.beoperations.data.provider;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import vrts.cm.beoperations.data.provider.SGOrderNode.SGOrderNodeState;
import vrts.cm.beoperations.data.provider.validations.CyclicDependencyValidator;
import vrts.cm.beoperations.data.provider.validations.ExternalDependencyValidator;
import vrts.cm.beoperations.data.provider.validations.GroupStateValidator;
import vrts.cm.beoperations.data.provider.validations.RGAValidator;
import vrts.cm.beoperations.data.provider.validations.RemoteGroupInclusionValidator;
import vrts.cm.beoperations.data.provider.validations.SystemConnectionValidator;
import vrts.cm.beoperations.data.provider.validations.VMConfigValidator;
import vrts.cm.beoperations.util.BEConstants;
import vrts.cm.beoperations.util.BEDBUtils;
import vrts.cm.beoperations.util.BETaskUtils;
import vrts.cm.beoperations.util.BEVMUtils;
import vrts.cm.beoperations.util.BEXprtlUtils;
import vrts.cm.beoperations.util.I18NUtils;
import vrts.cm.beoperations.util.VCenterConnectionException;
import vrts.cm.beoperations.util.VMWareVCService;
import vrts.cm.common.SFMResolveConf;
import vrts.cm.common.SFMUserInfo;
import vrts.cm.common.SFMUserUtility;
import vrts.cm.data.DBInitializer;
import vrts.cm.data.bean.factory.ObjectFactory;
import vrts.cm.data.bean.server.RemoteCluster;
import vrts.cm.data.bean.server.SGRemoteCluster;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.cm.data.dao.DaoFactory;
import vrts.cm.data.query.SGRemoteClusterQueries;
import vrts.cm.operation.common.JObj;
import vrts.cm.operation.common.JobObj;
import vrts.cm.operation.common.ResultObj;
import vrts.cm.security.SecurityClient;
import vrts.cm.utils.ObjectType;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.xportal.vss.utils.UserInfo;
import vrts.ob.ci.xportal.vss.utils.XprtlClientError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.SMLogManager;
import vrts.ops.util.OpsHelper;
import vrts.ops.util.SfmeUtils;
import vrts.ops.vcs.commands.CommandResult;
import vrts.ops.vcs.commands.ICommandResult;
import vrts.ops.vcs.commands.IVCSCommand;
import vrts.ops.vcs.commands.InvocationEnv;
import vrts.ops.vcs.commands.servicegroup.HaGrpOfflineCommand;
import vrts.ops.vcs.commands.servicegroup.HaGrpOnlineCommand;
import vrts.ops.vcs.commands.servicegroup.HaGrpSwitchCommand;

public class BEClusOrderDataImpl implements BEOperations {

	/**
	 * Running operation per BE ID, shared by all instances. A thread adds its entry with
	 * putIfAbsent at the start of run and removes it in its finally block.
	 * getPrimaryOperationErrors reads the map to refuse overlapping or excess operations.
	 * fireCommand, onlineVMIfReqd and performRemoteOfflines call get on it, so they must only run
	 * while the entry exists.
	 */
	private static ConcurrentHashMap<String, BEOperationThread> currentOperations = new ConcurrentHashMap<String, BEOperationThread>();
    
	/**
	 * Kind of operation a worker performs. The localized text key is built from the prefix plus
	 * the constant name, for example BE_OPERATION.ONLINING.
	 */
	enum BE_OPERATION {
		ONLINING, OFFLINING, SETTING_ORDER;

		public String getLocalizedString(Locale locale) {
			return I18NUtils.getLocalizedString("BE_OPERATION." + this.name(), locale);
		}
	}

	/**
	 * Overall BE state published through BEOperationStatistics. NONE is set after success and also
	 * after an abort; FAILED is set after a failed command, a fault or a timeout.
	 */
	enum BE_STATE {
		ONLINING, OFFLINING, NONE, FAILED;
	}

	private Locale locale;

	private SFMUserInfo sfmUserInfo;

	/**
	 * One parent-to-child link read from a row. It is kept by ID until all rows are read, so
	 * getOrdering can resolve both ends to nodes.
	 */
	private static class NodeDependency {
		String parentId;
		String childId;
		String relation;

		public NodeDependency(String parentId, String childId, String relation) {
			super();
			this.parentId = parentId;
			this.childId = childId;
			this.relation = relation;
		}
	}

	
	/**
	 * Captures the locale and the SFM user from the environment once; the user name is later set
	 * on each command and stamped on each task.
	 */
	public BEClusOrderDataImpl(Environment env) throws XError {

		m_env = env;
		locale = env.getCurrentLocaleID();
		sfmUserInfo = (SFMUserInfo) m_env.getAttribute("SFMUSERINFO");

	}

	/**
	 * Kept for later lookups of the SFMUSERINFO attribute and for the host refresh in refreshCMS.
	 */
	private Environment m_env = null;

	public static Logger m_logger = SMLogManager.getLogger("vrts.ob.ci.utils");

	// Doubles single quotes so a value can be embedded in an SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Reads the BE's groups and then decorates them. A failed query returns null, which becomes an
	 * empty immutable map. VM counts and the state override run only for a non-empty map, since
	 * both query other sources keyed by the group IDs.
	 */
	public Map<String, SGOrderNode> getSGOrderList(String beID) {
		String query = "select * from HABDBSYNC.SF_VIEW_UI_BE_SG_ORDER where BE_ID='"
				+ escapeSql(beID) + "'";
		Map<String, SGOrderNode> sgOrderMap = getOrderedGroupsForQuery(query);
		if (sgOrderMap == null) {
			return Collections.emptyMap();
		}
		if (!sgOrderMap.isEmpty()) {
			setVMCounts(beID, sgOrderMap);
			overrideOnlineState(sgOrderMap);
		}
		return sgOrderMap;
	}

	private void setVMCounts(String beID, Map<String, SGOrderNode> sgOrderMap) {
		// Counts come back keyed by group ID. A group absent from the result gets 0, which later
		// makes getVMsToStart and isAnyGroupOnVM treat it as having no VMs.
		Map<String, Integer> vmCountInSysList = BEVMUtils.getVMCountInSysList(sgOrderMap.keySet());
		for (Map.Entry<String, SGOrderNode> nodeEntry : sgOrderMap.entrySet()) {
			Integer count = vmCountInSysList.get(nodeEntry.getKey());
			nodeEntry.getValue().setVMCount( (count == null) ? 0 : count);
		}
	}

	
	private boolean isfaultedOnRemoteClus(ServiceGroup sg){
		// True when the group's recorded state is 3 or 7 on at least one healthy remote cluster.
		return checkRemoteSGStates(sg, Arrays.asList(new Integer[] { 3, 7 }));
	}
		
	private boolean needsForce(ServiceGroup sg) {
		// Builds a query for every remote-cluster row of this group; the three nulls leave the
		// other filters open. The method returns true as soon as any row has HC state 2 or 0, and
		// false when there are no rows.
		String query = SGRemoteClusterQueries.getSGRemoteClusters(sg.getId(), null, null, null);
		List<SGRemoteCluster> remoteClusters = ObjectFactory.getInstance().getObjects(SGRemoteCluster.class, query, locale);
		for (SGRemoteCluster sgRemoteCluster : remoteClusters) {
			if (sgRemoteCluster.getHcState() == 2 || sgRemoteCluster.getHcState() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the healthy remote clusters on which this group's recorded state is one of
	 * checkStates. A non-global group always yields an empty list, and a cluster with no recorded
	 * state is skipped. Each cluster costs one DAO lookup, and performRemoteOfflines repeats this
	 * every second for each waiting group.
	 */
	private List<RemoteCluster> getClusterswithRemoteStates(ServiceGroup sg, List<Integer> checkStates) {
		boolean isGlobal = sg.isGlobal();
		List<RemoteCluster> returnList = new ArrayList<RemoteCluster>();
		if (isGlobal) {
			List<RemoteCluster> healthyRemoteClusters = OpsHelper.getHealthyRemoteClusters(sg.getHcId(), locale);
			for (RemoteCluster remoteCluster : healthyRemoteClusters) {
				Integer sgStateOnRemoteCluster = DaoFactory.getServiceGroupDAO().getSGStateOnRemoteCluster(sg.getId(), remoteCluster.getName(), locale);
				if(sgStateOnRemoteCluster != null && checkStates.contains(sgStateOnRemoteCluster)){
					returnList.add(remoteCluster);
				}
			}
		}
		return returnList;
	}
	
	public boolean checkRemoteSGStates(ServiceGroup sg, List<Integer> checkStates) {

		return ! getClusterswithRemoteStates(sg, checkStates).isEmpty();
	}

	/**
	 * Returns false only for a global failover group that is already active elsewhere. The
	 * cluster-to-host map built from the local and healthy remote clusters goes to
	 * isOnlineRemotely, which drops the local cluster and looks for hosts in states 1, 2, 5, 6 or
	 * 7. Every other group gets true.
	 */
	public boolean canOnline(ServiceGroup sg) {
		boolean isGlobal = sg.isGlobal();

		if (isGlobal) {
			StringBuilder clusterName = new StringBuilder();
			List<RemoteCluster> healthyRemoteClusters = OpsHelper.getHealthyRemoteClusters(sg.getHcId(), locale);
			Map<String, List<String>> clusterToHostMap = getClusterHostMap(sg.getId(), sg.getHcName(), sg.isGlobal(), healthyRemoteClusters);
			if(isGlobal && sg.isFailover() && isOnlineRemotely(sg.getId(), sg.getHcName(), clusterToHostMap.keySet(), clusterName)){
				return false;
			}
		}
		return true;
	}

	private Map<String, List<String>> getClusterHostMap(String sgId,
			String locaCluster, boolean isGlobal,
			List<RemoteCluster> healthyRemoteClusters) {
		// The local entry goes in first. A remote key equal to the local cluster name would
		// replace it, because putAll overwrites existing keys.
		Map<String, List<String>> clusterToHostMap = new HashMap<String, List<String>>(2);
		clusterToHostMap.putAll(getLocalClusterToHostMap(sgId, locaCluster));
		if (isGlobal) {
			clusterToHostMap.putAll(getRemoteClusterToHostMapForSGOnline(sgId, healthyRemoteClusters));
		}
		return clusterToHostMap;
	}

	/**
	 * Maps the local cluster name to the systems where the group can go online. When there are
	 * none it returns an empty map, so that group adds no local key.
	 */
	private Map<String, List<String>> getLocalClusterToHostMap(String sgId,
			String localCluster) {
		List<String> systemList = getSystemList(sgId);
		if (null != systemList && systemList.size() > 0) {
			Map<String, List<String>> localClusToHostMap = new HashMap<String, List<String>>();
			localClusToHostMap.put(localCluster, systemList);
			return localClusToHostMap;
		}
		return Collections.emptyMap();
	}

	private List<String> getSystemList(String sgId) {
		// Uses Locale.US for this DAO call regardless of the user's locale. A null result and an
		// empty result both come back as an empty list.
		List<String> sysList = DaoFactory.getServiceGroupDAO()
				.getSystemListWhereServiceGroupCanGoOnline(sgId, Locale.US);
		if (sysList != null && sysList.size() > 0) {
			return sysList;
		}
		return Collections.emptyList();
	}

	private Map<String, List<String>> getRemoteClusterToHostMapForSGOnline(
			String sgId, List<RemoteCluster> healthyRemoteClusters) {
		// Asks for this group's hosts per cluster with states 0 and 2, then keeps only the
		// clusters that appear in the healthy list.
		int[] stateArray = new int[] { 0, 2 };
		Map<String, List<String>> hostsPerCluster = DaoFactory
				.getClusterDAO()
				.getClusterHostsForSG(sgId, stateArray,
				Locale.ENGLISH);

		if (null != hostsPerCluster && hostsPerCluster.size() > 0) {
			return OpsHelper.retainHostsPerHealthyRemoteCluster(hostsPerCluster,
					healthyRemoteClusters);
		}
		return Collections.emptyMap();

	}
	
	private static boolean isOnlineRemotely(String sgId, String localClusterName, Set<String> clusterList, StringBuilder clusterName){
		int[] states = new int[] { 1, 2, 5, 6, 7 };
		// Works on a copy because the caller passes a map's keySet. Removing the local name from
		// that view would remove the entry from the map itself.
		Set<String> remoteClusterList = new HashSet<String>(clusterList);
		if (remoteClusterList.contains(localClusterName)) {
			remoteClusterList.remove(localClusterName);
		}

		// The first remote cluster with any host in one of the listed states wins: its name is
		// appended to clusterName and the scan stops. When several clusters qualify, HashSet
		// iteration order decides which one is reported.
		for (String cluster : remoteClusterList) {
			List<String> systemList = DaoFactory.getHostDao().getRHostsForSGInStateFromRcluster(sgId, states, cluster);
			if (systemList.size() > 0) {
				clusterName.append(cluster);
				return true;
			}
		}
		return false;
	}
	/**
	 * Runs validators in array order and throws on the first one that fails, so later validators
	 * are not run. Callers that want every message pass one validator per call and catch each
	 * exception.
	 */
	public void validate(BEOrderValidator[] validators) throws BEOperationValidationException {

		for (BEOrderValidator beOrderValidator : validators) {
			if (!beOrderValidator.isValid()) {
				m_logger.warning("Validation test failed for " + beOrderValidator.getClass().getName());
				throw new BEOperationValidationException(beOrderValidator);
			} else {
				m_logger.info("Validation test for " + beOrderValidator.getClass().getName() + " successful");
			}
		}

	}

	/**
	 * Returns null when creating the statement or reading fails, and an empty map when the query
	 * produces no result set. Otherwise it returns the linked node graph. The statement is closed
	 * in finally on all three paths, and a failure to close it is ignored.
	 */
	private Map<String, SGOrderNode> getOrderedGroupsForQuery(String query) {
		
		Statement stmt = null;
		m_logger.fine("Executing faults query: " + query);		
		
		try {
			stmt = BEDBUtils.createStatement();			
			if(stmt.execute(query)){
			ResultSet set = stmt.getResultSet();				
			return getOrdering(set);
			}else{
				return Collections.emptyMap();
			}
		} catch (Exception e) {
			m_logger.warning("Could not get ordering from the database."
					+ e.getMessage());
			e.printStackTrace();
		}finally{
			  
			if(stmt != null){
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
		return null;
	}

	

	private Map<String, SGOrderNode> getOrdering(ResultSet set)
			throws SQLException {
		// Works in two passes: first every row becomes a node keyed by group ID, then the links
		// are resolved. If a group appears on several rows, each row creates a new node and the
		// later put replaces the earlier one, so links attach to the last node for that ID.
		Map<String, SGOrderNode> conditions = new HashMap<String, SGOrderNode>();
		List<NodeDependency> childrenIdsMap = new ArrayList<NodeDependency>();
		while (set.next()) {
			SGOrderNodeImpl orderNode = new SGOrderNodeImpl();
			getSGOrderNodeForRow(orderNode, set, childrenIdsMap);
			conditions.put(orderNode.getId(), orderNode);
		}

		// A link whose parent or child is not among the BE's rows is logged and skipped. Each kept
		// link is recorded on both ends with the same relation, so the parent and child maps stay
		// mirror images.
		for (NodeDependency nodeDependency : childrenIdsMap) {
			SGOrderNode sgOrderNode = conditions.get(nodeDependency.parentId);
			SGOrderNode sgOrderChildNode = conditions
					.get(nodeDependency.childId);

			if (sgOrderNode == null) {
				m_logger.warning("Service group with ID: "
						+ nodeDependency.parentId + " is not a part of BE.");
				continue;
			}

			if (sgOrderChildNode == null) {
				m_logger.warning("Service group with ID: "
						+ nodeDependency.childId + " is not a part of BE.");
				continue;
			}

			((SGOrderNodeImpl) sgOrderNode).addChild(sgOrderChildNode,
					nodeDependency.relation);

			((SGOrderNodeImpl) sgOrderChildNode).addParent(sgOrderNode,
					nodeDependency.relation);
		}
		return conditions;
	}

	private void getSGOrderNodeForRow(SGOrderNodeImpl orderNode, ResultSet set,
			List<NodeDependency> childIdsMap) {
		// Copies one row into a fresh ServiceGroup. An integer column that cannot be read comes
		// back as -1, and AUTODISABLED is true only when the column reads exactly 1.
		ServiceGroup group = new ServiceGroup();
		String sgId = BEDBUtils.getStringFromSet(set, "SG_ID");
		group.setId(sgId);
		group.setName(BEDBUtils.getStringFromSet(set, "SG_NAME"));
		group.setState(getIntFromSet(set, "SG_STATE"));
		group.setFrozen(getIntFromSet(set, "FROZEN"));
		group.setType(BEDBUtils.getStringFromSet(set, "SG_TYPE"));
		group.setScope(BEDBUtils.getStringFromSet(set, "SG_SCOPE"));
		group.setHcId(BEDBUtils.getStringFromSet(set, "HC_ID"));
		group.setHcName(BEDBUtils.getStringFromSet(set, "HC_NAME"));
		group.setAutodiabled(getIntFromSet(set, "AUTODISABLED") == 1 );
		
		group.setClusPlatform(BEDBUtils.getStringFromSet(set, "PLATFORM"));
		group.setHosts(BEDBUtils.getStringFromSet(set, "SG_HOSTS"));

		orderNode.setServiceGroup(group);

		// A row can carry two links, one from VCS_CHILD_SG_ID and one from BE_CHILD_SG_ID. Both
		// read the same RELATIONSHIP column, but only the BE link falls back to BE_BASIC when it
		// is null; the VCS link keeps the null.
		String vcsChild = BEDBUtils.getStringFromSet(set, "VCS_CHILD_SG_ID");
		if (vcsChild != null) {
			childIdsMap.add(new NodeDependency(
					sgId,
					vcsChild,
					BEDBUtils.getStringFromSet(set, "RELATIONSHIP")));
		}

		String beSGChild = BEDBUtils.getStringFromSet(set, "BE_CHILD_SG_ID");
		String relation = BEDBUtils.getStringFromSet(set, "RELATIONSHIP");

		String childType = "BE_BASIC";

		if (relation != null) {
			childType = relation;
		}

		if (beSGChild != null) {
			childIdsMap.add(new NodeDependency(sgId, beSGChild, childType));
		}
	}

	/**
	 * Defaults to -1 when the column cannot be read. A SQL NULL is not an error under JDBC: getInt
	 * returns 0 for it.
	 */
	private static int getIntFromSet(ResultSet set, String columnName) {
		return getIntFromSet(set, columnName, -1);
	}

	private static int getIntFromSet(ResultSet set, String columnName,
			int defaultValue) {
		try {
			return set.getInt(columnName);
		} catch (SQLException e) {

			m_logger.warning("Could not get value of column: " + columnName
					+ " due to " + e.getMessage());
		}
		return defaultValue;
	}

	/**
	 * Runs the given update queries and returns the total number of rows updated.
	 * @param queries
	 * @return the updated row count, or -1 on failure
	 */
	private int executeUpdateQuery(List<String> queries) {
		Statement stmt = null;
		try {
			int count = 0;
			stmt = BEDBUtils.createStatement();			
						
			// Queries run in list order on one statement, so setSGOrder's delete runs before its
			// inserts. The count sums getUpdateCount over all queries, the delete included. An
			// exception anywhere returns -1, after any earlier queries have already run.
			for (String query : queries) {
				stmt.execute(query);
				count += stmt.getUpdateCount();				
			}
			return count;
		} catch (Exception e) {
			m_logger.warning("Could not write group online order to the  database."
					+ e.getMessage());
			e.printStackTrace();
		}finally{			
			if(stmt != null){
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
		
		return -1;
	}

	/**
	 * Replaces the stored order for a BE with one delete of all its rows, then one insert per
	 * parent-child pair, each stored as BE_BASIC. For example, the map {A=[B,C]} gives one delete
	 * and two inserts. An empty map, or empty child collections, leaves only the delete, which
	 * clears the order.
	 */
	public boolean setSGOrder(String beId, Map<String, Collection<String>> map) {
		String insertString = "insert into HABDBSYNC.BE_VIEW_SG_ORDER_R\t values ('%s','%s','%s','%s')";
		List<String> updateQueries = new ArrayList<String>();
		
		updateQueries.add("delete from HABDBSYNC.BE_VIEW_SG_ORDER_R where GRP_ID='"
				+ escapeSql(beId) + "'");

		Set<Map.Entry<String, Collection<String>>> entries = map.entrySet();

		for (Map.Entry<String, Collection<String>> entry : entries) {
			String grpId = entry.getKey();
			Collection<String> childGroups = entry.getValue();
			for (String child : childGroups) {
				String relation = "BE_BASIC";
				updateQueries.add(String.format(insertString, escapeSql(beId), escapeSql(grpId), escapeSql(child), relation));
			}
		}
		int updateCount = executeUpdateQuery(updateQueries);
		m_logger.info("Updated " + updateCount + " rows for service group sorting order");
		// A -1 from a failed write gives false.
		return updateCount != -1;
	}

	/**
	 * Checks a proposed order before it is saved. The current graph is merged with the proposal
	 * and only the cycle validator runs; its messages are the returned errors, and the list is
	 * empty when there is no cycle.
	 */
	public List<String> getErrosForSGOrderPostConfig(String beId, Map<String, Collection<String>> map) {
		Map<String, SGOrderNode> sgOrderList = this.getSGOrderList(beId);
		HashMap<String, Collection<String>> testMap = getIntegratedMap(sgOrderList, map);
		
		ArrayList<String> list = new ArrayList<String>();
		BEOrderValidator[] validators = new BEOrderValidator[] {
				new CyclicDependencyValidator(testMap)
				};

		for (BEOrderValidator beOrderValidator : validators) {
			try {
				this.validate(new BEOrderValidator[] { beOrderValidator });
			} catch (BEOperationValidationException e1) {
				m_logger.warning("Validation test for BE " + beId + " failed for test: " + e1.getMessage());
				list.addAll(e1.getValidator().getMessages(this.locale));
			}
		}
		return list;
	}

	/**
	 * Builds the graph the cycle check sees. Proposed links are copied first; then every current
	 * group gets a key, and its current links whose relation is not BE_BASIC are added. Current
	 * BE_BASIC links are left out because the proposal replaces them. For example, the proposal
	 * {A=[B]} plus a current non-basic link from B to A gives {A=[B], B=[A]}, which is a cycle.
	 */
	public static HashMap<String, Collection<String>> getIntegratedMap(
			Map<String, SGOrderNode> sgOrderList,
			Map<String, Collection<String>> map) {
		
		HashMap<String, Collection<String>> testMap = new HashMap<String, Collection<String>>();
		Set<Map.Entry<String, Collection<String>>> entrySet = map.entrySet();
		for (Map.Entry<String, Collection<String>> entry : entrySet) {
			testMap.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
		}

		Set<String> keySet = sgOrderList.keySet();

		for (String sgId : keySet) {
			if(!testMap.containsKey(sgId)){
				testMap.put(sgId, new ArrayList<String>());
			}
			Map<SGOrderNode, String> children = sgOrderList.get(sgId).getChildren();
			Set<SGOrderNode> childSet = children.keySet();						
			for (SGOrderNode sgChild : childSet) {			
				String dependency = children.get(sgChild);
				if(!"BE_BASIC".equals(dependency)){
				String childId = sgChild.getId();
				testMap.get(sgId).add(childId);					
				}
			}
		}
		return testMap;
	}

	/**
	 * Initialises the database layer, the security client and debug output, then prints the state
	 * text that getClusterState reads for one host.
	 */
	public static void main(String[] args) throws XError {
		new DBInitializer().init();
		SecurityClient.getInstance();
		Debug.initDebug(true);
		
		System.out.println(getClusterState("10.182.178.9"));
	}
	
	/**
	 * Looks up the current state codes for the given group IDs in one IN query. No IDs gives an
	 * empty map without running a query. IDs missing from the view are absent from the result, an
	 * unreadable STATE maps to -1, and a failure returns null.
	 */
	public Map<String, Integer> getState(Collection<String> grpIds) {
		if(grpIds.isEmpty()){
			return Collections.emptyMap();
		}
		String inClause = BEDBUtils.getInClause(grpIds);
		String query = "select ID, NAME, HC_ID, STATE from HABDBSYNC.SF_VIEW_UI_SERVICEGROUP WHERE ID IN " + inClause;
		Statement stmt = null;
		m_logger.fine("Executing faults query: " + query);
		HashMap<String, Integer> returnMap = new HashMap<String , Integer>();
		try {
			stmt = BEDBUtils.createStatement();
			if(stmt.execute(query)){
				ResultSet set = stmt.getResultSet();				
				while(set.next()){
					returnMap.put(BEDBUtils.getStringFromSet(set, "ID"),getIntFromSet(set, "STATE"));
				}
				return returnMap;
			}else{
				return Collections.emptyMap();
			}
		} catch (Exception e) {
			m_logger.warning("Could not get ordering from the database."
					+ e.getMessage());
			e.printStackTrace();
		}finally{
			if(stmt != null){
				try {
					DBManager.getInstance().closeStatement(stmt);
				} catch (XError e) {
				}
			}
		}
		return null;
	}


	/**
	 * Brings one group online, first starting its VM when one is needed. The command list is built
	 * from the takeover rules below, then fired in order, with retries on two specific error
	 * codes. Returns false on abort, or when the last command attempted failed.
	 */
	public boolean onlineGrp(String beID, SGOrderNode node, boolean takeover, BEOperationThread thread) throws VCenterConnectionException {
		ServiceGroup grp = node.getServiceGroup();
		String grpName = grp.getName();
		String clusId = grp.getHcId();
		boolean commandSuccess = true;

		List<BEGrpCommand> cmd = new ArrayList<BEClusOrderDataImpl.BEGrpCommand>();
		boolean regularOnline = true;

		BEVMUtils.VMOperationResult vmOperationResult = onlineVMIfReqd(beID, node, thread);

		// Handles the case where a VM was started for the group. A group at state 1, or with no
		// recorded state, counts as done; otherwise the method calls itself again to issue the
		// group online. If the VM failed to start, control falls through and the commands below
		// still fire, without a target node.
		if (vmOperationResult != null && vmOperationResult.getVmDetails() != null) {
			if (vmOperationResult.isSuccess()) {
				Integer state = this.getState(Collections.singletonList(node.getId())).get(node.getId());
				if (state == null || state == 1) {
					return true;
				} else {
					return onlineGrp(beID, node, takeover, thread);
				}
			}
		}
		m_logger.info("VM operation result: " + vmOperationResult + ". This might be an expected output.");

		/**
		 * When taking over a global group:
		 * -- force online if needed,
		 * -- online on any node if it is faulted on a remote cluster,
		 * -- switch if it needs migration.
		 */
		if (takeover && grp.isGlobal()) {
			if (needsForce(grp)) {
				I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("BE_TRANSITION_RECOVER", locale, grpName));
				regularOnline = false;
				BEGrpOnlineCommand onlineCommand = new BEGrpOnlineCommand(grpName, clusId);
				onlineCommand.setAny(true);
				onlineCommand.setForce(true);
				onlineCommand.setClusterName(grp.getHcName());
				cmd.add(onlineCommand);
			} else if (isfaultedOnRemoteClus(grp)){
				I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("BE_TRANSITION_RECOVER", locale, grpName));
				regularOnline = false;
				BEGrpOnlineCommand onlineCommand = new BEGrpOnlineCommand(grpName, clusId);
				onlineCommand.setAny(true);
				cmd.add(onlineCommand);
			} else if (needMigration(grp)) {
				I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("BE_TRANSITION_MIGRATE", locale, grpName));
				regularOnline = false;
				BEGrpSwitchCommand switchCommand = new BEGrpSwitchCommand(grpName, clusId);
				switchCommand.setAny(true);
				switchCommand.setClusterName(grp.getHcName());
				cmd.add(switchCommand);
			}
		}

		// A plain online on any system is queued only when no takeover branch chose a command, so
		// the list never holds more than one command.
		if (regularOnline) {
			if (grp.isGlobal()) {
			}
			I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("BE_TRANSITION_ONLINE", locale, grpName));
			BEGrpOnlineCommand onlineCommand = new BEGrpOnlineCommand(grpName, clusId);
			onlineCommand.setAny(true);
			cmd.add(onlineCommand);
		}

		ICommandResult fireCommandResult;

		for (BEGrpCommand beGrpCommand : cmd) {
			// Abort is checked before each command. A stop request seen here marks the task
			// aborted and returns false without firing anything.
			if(thread.shouldAbort()){
				setOperationAborted(beID);
				thread.markTaskAborted();
				return false;
			}
			if (!commandSuccess) {
				break;
			}
			fireCommandResult = null;
			// After a successful VM start, the command is pinned to that VM's VCS node. Otherwise
			// fireCommand targets every host the DAO lists for the cluster.
			if (vmOperationResult != null && vmOperationResult.isSuccess()) {
				fireCommandResult = fireCommand(beID, clusId, beGrpCommand, vmOperationResult.getVmDetails().getVcsNodeName());
			} else {
				fireCommandResult = fireCommand(beID, clusId, beGrpCommand);
			}
			commandSuccess = !fireCommandResult.isFailure();
			if (!commandSuccess && beGrpCommand instanceof BEGrpOnlineCommand) {
				// TODO language independent matching?
				String resultString = fireCommandResult.getResult(locale);
				// A failed online is retried once: with force when the result text contains the
				// first code, and without force when it contains the second. The match runs on the
				// localized result string. Any other failure, and any failed switch command, is
				// returned as is.
				if (resultString.indexOf("-16-1-50817") != -1) {
					// Try online with force
					I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("ONLINE_FORCE_ATTEMPT", locale, grpName));
					((BEGrpOnlineCommand) beGrpCommand).setForce(true);
					if (vmOperationResult != null && vmOperationResult.isSuccess()) {
						fireCommandResult = fireCommand(beID, clusId, beGrpCommand, vmOperationResult.getVmDetails().getVcsNodeName());
					} else {
						fireCommandResult = fireCommand(beID, clusId, beGrpCommand);
					}
					commandSuccess = !fireCommandResult.isFailure();
				} else if (resultString.indexOf("16-1-50807") != -1) {

					I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("ONLINE_NO_FORCE_ATTEMPT", locale, grpName));

					// Try without force
					((BEGrpOnlineCommand) beGrpCommand).setForce(false);
					if (vmOperationResult != null && vmOperationResult.isSuccess()) {
						fireCommandResult = fireCommand(beID, clusId, beGrpCommand, vmOperationResult.getVmDetails().getVcsNodeName());
					} else {
						fireCommandResult = fireCommand(beID, clusId, beGrpCommand);
					}
					commandSuccess = !fireCommandResult.isFailure();
				}
			}
		}

		return commandSuccess;
	}

	private BEVMUtils.VMOperationResult offlineVMIfReqd(String beID, ServiceGroup grp,
			Map<String, VMDetails> vMsInSysList, List<String> systemList) throws VCenterConnectionException {
		
		//wait for 2 mins for group to come down. Before deciding to stop the VM;		
		long endTime = System.currentTimeMillis() + 120000L;
		m_logger.info("Waiting for service group " + grp.getName() + " to go offline.");
		// Polls once a second for up to 120 seconds until the group reports state 0 or 3. The VM
		// is stopped afterwards even if the wait timed out.
		while (endTime > System.currentTimeMillis()) {
			// wait to check if the service group goes down
			Integer groupState = getState(Collections.singletonList(grp.getId())).get(grp.getId());
			if (groupState != null && (groupState == 0 || groupState == 3)) {
				break;
			}
			nap(1000);//nap for a second
		}
		m_logger.info("Service group " + grp.getName() + " is now offline (or timed out).");
		VMDetails vmDetails = null;
		// Checks systems in the caller's order and acts only on the first one that has a VM, so
		// one VM is handled per call. A powered-on VM is stopped, and its host is marked down only
		// if the stop succeeds. A VM that is already off counts as success. Returns null when none
		// of the systems has a VM.
		for (String system : systemList) {
			vmDetails = vMsInSysList.get(system);
			if (vmDetails != null) {
				I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("VM.STOP.ATTEMPT", locale, vmDetails.getVmName(), grp.getName()));
				VMWareVCService.VMState state = vmDetails.getState();
				if (state == VMWareVCService.VMState.ONLINE) {
					m_logger.info("Virtual machine " + vmDetails + " is powered on. Attempting to stop it.");
					boolean stopSuccess = vmDetails.stop(BEConstants.VM_START_STOP_TIMEOUT);
					if(stopSuccess){
						I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("VM.STOP.SUCCESS", locale, vmDetails.getVmName()));						
						markHostDown(vmDetails.getHostName(), vmDetails.getHostId());
					}
					m_logger.info("Attempt to stop virtual machine : " + stopSuccess);
					return new BEVMUtils.VMOperationResult(vmDetails, stopSuccess);
				} else {
					m_logger.info("Virtual machine " + vmDetails + " is already powered off.");
					return new BEVMUtils.VMOperationResult(vmDetails, true);
				}
			}
		}
		return null;
	}

	/**
	 * Flags the host as not up in the portal status, then asks the domain controller host to
	 * refresh.
	 */
	private void markHostDown(String hostname, String hostId) {
		BEXprtlUtils.setXPrtlHostStatus(hostId, locale, false);
		refreshCMS();
	}

	private void refreshCMS() {
		// The controller name comes from the SFM resolve configuration and is turned into a host
		// ID through the database before the refresh call.
		String domainController = (String) SFMResolveConf.getSFMResolveConf().get("controller");
		String controllerid = BEDBUtils.getHostIdForName(domainController);
		BEXprtlUtils.refreshHost(domainController, controllerid, m_env, locale);
	}

	/**
	 * Starts the first powered-off VM found on the group's systems, in system-list order, and
	 * returns its outcome; VMs that are already on are skipped. After a successful start it waits
	 * for the managed host to report UP and for HAD to report Running, each within its timeout,
	 * then refreshes. Returns null when nothing was started or the thread was aborted.
	 */
	private BEVMUtils.VMOperationResult onlineVMIfReqd(String beID, SGOrderNode node, BEOperationThread thread) throws VCenterConnectionException {
		ServiceGroup grp = node.getServiceGroup();
		Map<String, VMDetails> vMsInSysList = getVMsToStart(beID, node);
		VMDetails vmDetails = null;
		if (!vMsInSysList.isEmpty()) {
			List<String> systemList = grp.getSystemList();
			for (String system : systemList) {
				if(thread.shouldAbort()){
					setOperationAborted(beID);
					thread.markTaskAborted();
					return null;
				}
				vmDetails = vMsInSysList.get(system);
				if (vmDetails != null) {
					VMWareVCService.VMState state = vmDetails.getState();
					if (state == VMWareVCService.VMState.OFFLINE) {
						m_logger.info("Virtual machine " + vmDetails.getVmName() + " is powered off.");
						String taskCmdMsg = "Attempting to start virtual machine " + vmDetails.getVmName();
						I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("VM.START.ATTEMPT", locale, vmDetails.getVmName(), grp.getName()));
						boolean startSuccess = vmDetails.start(BEConstants.VM_START_STOP_TIMEOUT);
						if(startSuccess){
							I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("VM.START.SUCCESS", locale, vmDetails.getVmName()));
							// currentOperations.get(beID) must return the running thread here. The
							// step is recorded with exit status 0 for a successful start and 1 for
							// a failed one.
							currentOperations.get(beID).updateTaskWithCommandInfo(new CmdOutput(taskCmdMsg, "Virtual machine started successfully", 0));
							waitForMHToReport(beID, vmDetails, BEConstants.MH_REPORT_START_TIMEOUT, thread);
							I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("MH.ONLINE", locale));
							waitForHADToStart(beID, vmDetails.getHostName(), BEConstants.CLUSTER_RUNNING_TIMEOUT, thread);
							refreshCMS();
						}else{
							currentOperations.get(beID).updateTaskWithCommandInfo(new CmdOutput(taskCmdMsg, "Virtual machine failed to start", 1));
						}							
						
						return new BEVMUtils.VMOperationResult(vmDetails, startSuccess);
					} else {
						m_logger.info("Virtual machine " + vmDetails.getVmName() + " is already powered on: " + vmDetails.getState());						
					}
				}
			}
		} 
		return null;
	}

	
	/**
	 * Polls the portal host status every 5 seconds until this host's entry equals UP exactly; the
	 * match is case-sensitive, unlike checkHostStatusFromMap. A timeout simply ends the wait, and
	 * the caller carries on either way.
	 */
	private void waitForMHToReport(String beID, VMDetails vmDetails, long timeout, BEOperationThread thread) {
		long quittime = System.currentTimeMillis() + timeout;
		String hostId = vmDetails.getHostId();
		m_logger.info("Waiting for MH to report back: " + beID + ":" + vmDetails);
		while (!"UP".equals(BEXprtlUtils.getXPrtlHostStatus(locale).get(hostId))) {
			if(thread.shouldAbort()){
				setOperationAborted(beID);
				thread.markTaskAborted();
				return;
			}
			
			if (quittime < System.currentTimeMillis()) {
				break;
			} else {
				nap(5000);
			}
		}
	}
	
	/**
	 * Fetches the cluster attributes from the host and extracts the quoted value after the
	 * ClusState label. For text containing "ClusState":"RUNNING", the first cut leaves
	 * :"RUNNING"..., the second drops everything through the next quote, and the third stops at
	 * the closing quote, giving RUNNING. A null fetch, or a fetch, JSON or parsing failure,
	 * returns null.
	 */
	public static String getClusterState(String hostname){
		try {
			String fetchData = BEXprtlUtils.fetchData(hostname, new Locale("en", "US"), "/pub/cgi-bin/getattr.pl/cluster", Collections.emptyMap());
			
			if(fetchData ==null){
				return null;
			}
			
			try {
				String CLUSSTATE = "ClusState\"";
				String QUOTES = "\"";
				String afterLabel = fetchData.substring(fetchData.indexOf(CLUSSTATE) + CLUSSTATE.length());
				String stateText =  afterLabel.substring(afterLabel.indexOf(QUOTES) + QUOTES.length());
				stateText =  stateText.substring(0, stateText.indexOf(QUOTES));
				return stateText;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (XprtlClientError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		return null;
	}
	
	/**
	 * Polls every 5 seconds while the state is null or not Running, ignoring case. A null from
	 * getClusterState keeps the loop going until the timeout or an abort.
	 */
	private void waitForHADToStart(String beID, String hostname, long timeout, BEOperationThread thread) {
		long quittime = System.currentTimeMillis() + timeout;
		String state = null;
		while ((  state = getClusterState(hostname))  == null || !state.equalsIgnoreCase("Running")) {
			m_logger.info("waiting for cluster to go to running state.");
			if(thread.shouldAbort()){
				setOperationAborted(beID);
				thread.markTaskAborted();
				return;
			}
			
			if (quittime < System.currentTimeMillis()) {
				m_logger.info("-------HAD wait timeout----------");
				break;
			}
			nap(5000);
		}
		m_logger.info("****Done waiting for HAD******");
	}

	/**
	 * Returns the VMs that would have to be started for this node. Because of short-circuit
	 * evaluation, the DAO lookup of online-capable systems runs only when a host is reporting and
	 * the node is not already onlining or online.
	 */
	private Map<String, VMDetails> getVMsToStart(String beId, SGOrderNode node) {
		/**
		 * if there are no VMs in the SG there is nothing to do
		 * if some host is reporting and the SG is onlining, online or can go online
		 * on a system, we do not need to do anything.
		 */
		if (node.getVMCount() == 0) {
			return Collections.emptyMap();
		}

		ServiceGroup grp = node.getServiceGroup();

		boolean someHostReporting = someHostReporting(grp);
		
		if (someHostReporting &&
			    (node.getState() == SGOrderNode.SGOrderNodeState.ONLINING
				|| node.getState() == SGOrderNode.SGOrderNodeState.ONLINE
				|| ! DaoFactory.getServiceGroupDAO().getSystemListWhereServiceGroupCanGoOnline(grp.getId(), locale).isEmpty()
				)){
			return Collections.emptyMap();
		}

		return BEVMUtils.getVMsInSysList(beId, grp, true, false);
	}

	private ICommandResult fireCommand(String beId, String clusId, BEGrpCommand cmd) {
		return fireCommand(beId, clusId, cmd, null);
	}

	/**
	 * Builds the invocation environment from the operator credential, mapping the cluster either
	 * to every host the DAO returns for VCS operations or to just the given system. After firing,
	 * the localized result goes to the BE's status messages and the parsed raw output goes to the
	 * running thread's task. A thread must therefore be registered for this BE.
	 */
	private ICommandResult fireCommand(String beId, String clusId, BEGrpCommand cmd, String system) {
		String mhCred = SFMUserUtility.getInstance().getOperatorCredential();

		UserInfo uInfo = new UserInfo(mhCred);
		Map<String, List<String>> map = new HashMap<String, List<String>>();

		if (system == null) {
			map.put(clusId, DaoFactory.getHostDao().getHostsForVCSOperation(clusId));
		} else {
			map.put(clusId, Arrays.asList(new String[] { system }));
		}

		InvocationEnv env = new InvocationEnv(uInfo, map, locale);

		env.setUserName(sfmUserInfo.getName());

		ICommandResult fireCommand = cmd.fireCommand(env);
		I18NUtils.addStatusMessage(beId, fireCommand.getResult(locale));
		currentOperations.get(beId).updateTaskWithCommandInfo(getCommandInfoFromSfmeOutput(cmd.getRawResult()));
		m_logger.info("Command " + cmd + " success=" + fireCommand.isSuccess()
				+ " partial failure = " + fireCommand.isPartialFailure()
				+ " failure=" + fireCommand.isFailure());
		return fireCommand;
	}

	/**
	 * True when the group's recorded state is 1 or 2 on some healthy remote cluster.
	 */
	private boolean needMigration(ServiceGroup sg) {

		return checkRemoteSGStates(sg, Arrays.asList(new Integer[] { 1, 2 }));		
	}

	/**
	 * Offlines one group, then stops its VM if it has one. When there are no systems where the
	 * group can go offline, it returns true without firing a command. With VMs, the result is the
	 * outcome of the VM stop, and a null result or one without a VM counts as failure. Without
	 * VMs, the result is whether the command did not fail.
	 */
	public boolean offlineGrp(String beID, ServiceGroup serviceGroup) throws VCenterConnectionException {
		String grpName = serviceGroup.getName();
		String clusId = serviceGroup.getHcId();
		
		List<String> systemList = DaoFactory.getServiceGroupDAO().getSystemListWhereServiceGroupCanGoOffline(serviceGroup.getId(), locale);
		if (!systemList.isEmpty()) {			
			// VMs are collected before the offline command fires; offlineVMIfReqd later works from
			// this map.
			Map<String, VMDetails> vMsInSysList = BEVMUtils.getVMsInSysList(beID, serviceGroup, false, true);			
			
			I18NUtils.addStatusMessage(beID, I18NUtils.getLocalizedString("BE_TRANSITION_OFFLINE", locale, grpName));
			BEGrpOfflineCommand cmd = new BEGrpOfflineCommand(grpName, clusId);
			cmd.setAny(true);

			ICommandResult fireCommandResult = fireCommand(beID, clusId, cmd);
			boolean success = !fireCommandResult.isFailure();			

			if (success) {
				if (!vMsInSysList.isEmpty()) {
					BEVMUtils.VMOperationResult result = offlineVMIfReqd(beID, serviceGroup, vMsInSysList, systemList);
					if (result != null && result.getVmDetails() != null) {
						if (result.isSuccess()) {
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			} else {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Collects every blocking error for a BE stop. A busy BE, an excess of running operations or
	 * an ORGANIZATION-type BE returns that single message and skips the validators. Otherwise each
	 * validator runs on its own, so every failure adds its messages; an empty list means the stop
	 * may proceed.
	 */
	public List<String> getErrorsForBEOffline(String beId) {
		List<String> primaryErrors = getPrimaryOperationErrors(beId);
		if (primaryErrors != null) {
			return primaryErrors;
		}

		Map<String, SGOrderNode> sgOrderMap = this.getSGOrderList(beId);

		ArrayList<String> list = new ArrayList<String>();
		List<BEOrderValidator> validators = Arrays.asList(new BEOrderValidator[] {
				new CyclicDependencyValidator(sgOrderMap),
				new GroupStateValidator(sgOrderMap),
				new RGAValidator(sgOrderMap, locale),
				new SystemConnectionValidator(beId, sgOrderMap),
				new ExternalDependencyValidator(sgOrderMap) });

		/**
		 * If any SG is virtual
		 * && some VM annotation is set on some SG (could be a different SG)
		 * Check VM configuration
		 */
		if (isAnyGroupOnVM(sgOrderMap) && BEVMUtils.isVMAnnotationSet(sgOrderMap.keySet())) {
			// Arrays.asList returns a fixed-size list, so it is copied before adding; calling add
			// on the original would throw UnsupportedOperationException.
			validators = new ArrayList<BEOrderValidator>(validators);
			validators.add(new VMConfigValidator(sgOrderMap, beId));
		}

		for (BEOrderValidator beOrderValidator : validators) {
			try {
				this.validate(new BEOrderValidator[] { beOrderValidator });
			} catch (BEOperationValidationException e1) {
				m_logger.warning("Validation test for BE " + beId + " failed for test: "
						+ e1.getMessage());
				list.addAll(e1.getValidator().getMessages(this.locale));
			}
		}
		return list;

	}

	/**
	 * True when any node has a VM count above 0, as set by setVMCounts.
	 */
	private boolean isAnyGroupOnVM(Map<String, SGOrderNode> sgOrderMap) {
		for (SGOrderNode grpNode : sgOrderMap.values()) {
			if (grpNode.getVMCount() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks conditions in priority order: an operation already running for this BE, then ten or
	 * more operations running overall, then the BE being of ORGANIZATION sub-type. Returns null
	 * rather than an empty list when none applies, and callers test for null.
	 */
	private List<String> getPrimaryOperationErrors(String beId) {
		List<String> primaryErrors = null;
		if (currentOperations.containsKey(beId)) {
			primaryErrors = Collections.singletonList(I18NUtils.getLocalizedString("BE_OPERATION_IN_PROGRESS", locale,
					currentOperations.get(beId).getOperation().getLocalizedString(locale)));
		} else {

			if (currentOperations.size() > 9) {
				primaryErrors = Collections.singletonList(I18NUtils.getLocalizedString("BE_TOO_MANY_OPERATIONS", locale));
			} else {

				if (isOE(beId)) {
					primaryErrors = Collections.singletonList(I18NUtils.getLocalizedString("OE_OPERATION_ERROR", locale));
				}
			}
		}
		return primaryErrors;
	}

	private boolean isOE(String beId) {

		// Reads the BE's sub-type from the first row only. No row, a null value or any query
		// exception all give false.
		String query = "select SUB_TYPE from HABDBSYNC.SF_VIEW_GENERIC_VIEW_R where GRP_ID='" + escapeSql(beId) + "'";
		boolean b = BEDBUtils.runQuery(new BEDBUtils.QueryTask<Boolean>(query) {

			public void processResultSet(ResultSet set) throws SQLException {
				String stringFromSet = null;
				if (set.next()) {
					stringFromSet = BEDBUtils.getStringFromSet(set, "SUB_TYPE");
				}

				retObject = stringFromSet != null && (stringFromSet.equals("ORGANIZATION"));
			}

			public void processException(Throwable t) {
				retObject = false;
			}

		}).booleanValue();
		return b;
	}

	
	/**
	 * Follows the same flow as the stop checks, with online variants of the state and connection
	 * validators and the remote-group inclusion check added.
	 */
	public List<String> getErrorsForBEOnline(String beId) {
		List<String> primaryErrors = getPrimaryOperationErrors(beId);
		if (primaryErrors != null) {
			return primaryErrors;
		}

		Map<String, SGOrderNode> sgOrderMap = this.getSGOrderList(beId);

		ArrayList<String> list = new ArrayList<String>();

		List<BEOrderValidator> validators = Arrays.asList(new BEOrderValidator[] {
				new CyclicDependencyValidator(sgOrderMap),
				new GroupStateValidator(sgOrderMap, true),
				new RGAValidator(sgOrderMap, locale),
				new SystemConnectionValidator(beId, sgOrderMap, true),
				new RemoteGroupInclusionValidator(sgOrderMap, locale),
				new ExternalDependencyValidator(sgOrderMap) });

		/**
		 * If any SG is virtual
		 * && some VM annotation is set on some SG (could be a different SG)
		 * Check VM configuration
		 */
		if (isAnyGroupOnVM(sgOrderMap) && BEVMUtils.isVMAnnotationSet(sgOrderMap.keySet())) {
			validators = new ArrayList<BEOrderValidator>(validators);
			validators.add(new VMConfigValidator(sgOrderMap, beId));
		}

		for (BEOrderValidator beOrderValidator : validators) {
			try {
				this.validate(new BEOrderValidator[] { beOrderValidator });
			} catch (BEOperationValidationException e1) {
				m_logger.warning("Validation test for BE " + beId + " failed for test: "
						+ e1.getMessage());
				list.addAll(e1.getValidator().getMessages(this.locale));
			}
		}
		return list;

	}

	/**
	 * Gives at most one warning per group, the first match in this order: forced online needed,
	 * migration needed, faulted on a remote cluster, VMs to start. Each check queries remote
	 * states, so every group costs several lookups.
	 */
	public List<String> getWarningsForBEOnline(String beId) {
		ArrayList<String> list = new ArrayList<String>();
		Collection<SGOrderNode> sgOrderMap = this.getSGOrderList(beId).values();
		for (SGOrderNode sgOrderNode : sgOrderMap) {
			ServiceGroup sg = sgOrderNode.getServiceGroup();
			if (needsForce(sg)) {
				list.add(I18NUtils.getLocalizedString("BE_NEEDS_FORCE", locale, sg.getName()));
			} else if (needMigration(sg)) {
				list.add(I18NUtils.getLocalizedString("BE_NEEDS_MIGRATION", locale, sg.getName()));
			} else if (isfaultedOnRemoteClus(sg)) { 
				list.add(I18NUtils.getLocalizedString("BE_REMOTE_GRP_FAULTED", locale, sg.getName()));
			} else {
				Map<String, VMDetails> vmsInSysList = BEVMUtils.getVMsInSysList(beId, sg, true, false);
				if (!vmsInSysList.isEmpty()) {
					list.add(I18NUtils.getLocalizedString("BE_VM_START_WARNING", locale, sg.getName()));
				}
			}
		}
		return list;
	}

	/**
	 * Warns for each group that has VMs the stop would power off, using the same lookup flags as
	 * offlineGrp.
	 */
	public List<String> getWarningsForBEOffline(String beId) {
		ArrayList<String> list = new ArrayList<String>();
		Collection<SGOrderNode> sgOrderMap = this.getSGOrderList(beId).values();
		for (SGOrderNode sgOrderNode : sgOrderMap) {
			ServiceGroup sg = sgOrderNode.getServiceGroup();
			Map<String, VMDetails> vmsInSysList = BEVMUtils.getVMsInSysList(beId, sg, false, true);
			if (!vmsInSysList.isEmpty()) {
				list.add(I18NUtils.getLocalizedString("BE_VM_STOP_WARNING", locale, sg.getName()));
			}
		}
		return list;
	}

	/**
	 * Starts the BE with takeover enabled.
	 */
	public void onlineBE(String beId) {
		onlineBE(beId, true);
	}

	/**
	 * Returns true once no group is active on a remote cluster in state 1, 5 or 2. A group is
	 * examined only while it is on the waitlist and none of its parents is active remotely, so
	 * parents are taken offline before their children.
	 */
	private boolean performRemoteOfflines(String beId,
			Map<String, SGOrderNode> sgOrderMap) {

		/**
		 * Offline the groups that are active on remote clusters,
		 * a group only once its parents are no longer active remotely.
		 */
		
		ArrayList<SGOrderNode> waitlist = new ArrayList<SGOrderNode>(sgOrderMap.values());
		// Keys are group name plus cluster ID, so each group gets at most one offline command
		// during this call, sent to the first remote cluster found. Later passes only watch until
		// its remote states clear.
		Set<String> commandsFiredArgs = new HashSet<String>();
		// Loops with no time limit until every group has left the waitlist. It returns false on
		// the first failed offline command or on abort.
		while(true){			
			for (SGOrderNode sgOrderNode : sgOrderMap.values()) {
				boolean needsAction = false;
				ServiceGroup serviceGroup2 = sgOrderNode.getServiceGroup();
				if(waitlist.contains(sgOrderNode) && 
						(sgOrderNode.getParents().isEmpty() || allRemoteParentsOffline(sgOrderNode))){
					List<RemoteCluster> clusterswithRemoteStates = getClusterswithRemoteStates(serviceGroup2, Arrays.asList(new Integer[]{
							1, 5, 2
							}));
					if (!clusterswithRemoteStates.isEmpty()) {
						needsAction = true;
						for (RemoteCluster remoteCluster : clusterswithRemoteStates) {
							String grpName = serviceGroup2.getName();
							String hcId = serviceGroup2.getHcId();
							String cmdArgs = grpName + "." + hcId;
							if(!commandsFiredArgs.contains(cmdArgs)){
								commandsFiredArgs.add(cmdArgs);
								BEGrpOfflineCommand offlineCmd = new BEGrpOfflineCommand(grpName, hcId);
								offlineCmd.setAny(true);								
								String name = remoteCluster.getName();
								offlineCmd.setClusterName(name);
								I18NUtils.addStatusMessage(beId, I18NUtils.getLocalizedString("BE_TRANSITION_OFFLINE_REMOTE",
										locale, grpName, name));
								ICommandResult fireCommand = fireCommand(beId, hcId, offlineCmd);
								if (fireCommand.isFailure()) {
									return false;
								}
							}
						}
					}
					
					// A group leaves the waitlist only on a pass where no remote cluster reports
					// it active. Otherwise it is checked again after the one-second nap.
					if(!needsAction){
						waitlist.remove(sgOrderNode);
					}else{ 
						m_logger.info(String.format("Waiting for remote group %s to offline", sgOrderNode.getServiceGroupName()));
					}
				}
			}
			if(waitlist.isEmpty()){
				return true;
			}
			// currentOperations.get must return this BE's thread here. An abort is noticed once
			// per outer pass.
			if (currentOperations.get(beId).shouldAbort()) {
				return false;
			}
			nap(1000);
		}
	}

	/**
	 * Sleeps for the given number of milliseconds. An interrupt is printed and swallowed, so the
	 * caller's loop simply carries on.
	 */
	private void nap(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Base class for the start and stop workers. The three lists run in parallel, one entry per
	 * recorded step, and each update resends all of them to the task identified by guid. stop is
	 * volatile because abortOperation sets it from another thread while run reads it.
	 */
	abstract class BEOperationThread extends Thread {
		volatile boolean stop = false;
		String beId;
		String beName;
		String guid;
		String user;
		List<String> commandList = new ArrayList<String>();
		List<String> outputList = new ArrayList<String>();
		List<Integer> exitStatusList = new ArrayList<Integer>();

		public void stopThread() {
			stop = true;
		}

		abstract BE_OPERATION getOperation();

		protected boolean shouldAbort() {
			return stop;
		}

		/**
		 * Appends the step and rewrites the whole task info, so the task always holds every step
		 * recorded so far.
		 */
		protected void updateTaskWithCommandInfo(CmdOutput cmd) {
			commandList.add(cmd.command);
			outputList.add(cmd.output);
			exitStatusList.add(cmd.retCode);
			BETaskUtils.updateTasksInfo(guid, new JSONArray(commandList), new JSONArray(outputList), new JSONArray(exitStatusList));
		}

		/**
		 * Records a final "Aborted by user" step with exit status 0, then marks the task failed.
		 */
		protected void markTaskAborted() {
			commandList.add("Aborted by user");
			outputList.add("");
			exitStatusList.add(0);
			m_logger.warning("BE " + beId + " operation aborted by the user.");
			BETaskUtils.updateTasksInfo(guid, new JSONArray(commandList), new JSONArray(outputList), new JSONArray(exitStatusList));
			BETaskUtils.markTaskFailed(guid);
		}

		/**
		 * Runs on the caller's thread. The BE name may be loaded from the database here, a fresh
		 * GUID identifies the task, and the user name is taken from the enclosing instance.
		 */
		BEOperationThread(String name, String beId) {
			super(name);
			this.beId = beId;
			this.beName = getBEName(beId);
			this.guid = GUIDGenerator.getInstance().generateGUID().toString();
			this.user = sfmUserInfo.getName();
		}
	}

	public void onlineBE(final String beId, final boolean takeOver) {
		new BEOperationThread("Online BE", beId) {
			
			@Override
			public BE_OPERATION getOperation() {
				return BE_OPERATION.ONLINING;
			}

			public void run() {
				// Registration comes before the work: fireCommand and onlineVMIfReqd look this
				// thread up in currentOperations to record task output. This early return comes
				// before the try, so the finally below cannot remove the entry of the operation that
				// is already running.
				BEOperationThread running = currentOperations.putIfAbsent(beId, this);
				if (running != null) {
					I18NUtils.addStatusMessage(beId,
							I18NUtils.getLocalizedString("BE_OPERATION_IN_PROGRESS", locale,
									running.getOperation().getLocalizedString(locale)));
					return;
				}
				m_logger.info("Clearing BE messages for : " + beId);
				// Messages are cleared only after this thread owns the BE, so a refused duplicate
				// start leaves the running operation's messages in place.
				BEOperationStatistics.getInstance().clearMessages(beId);
				
				try {
					Map<String, SGOrderNode> sgOrderMap = getSGOrderList(beId);
					Collection<SGOrderNode> sgOrderList = sgOrderMap.values();

					boolean validateagain = false;

					if (validateagain) {
						try {
							validate(new BEOrderValidator[] { new CyclicDependencyValidator(sgOrderMap),
									new GroupStateValidator(sgOrderMap),
									new RGAValidator(sgOrderMap, locale),
									new SystemConnectionValidator(beId, sgOrderMap, true) });
						} catch (BEOperationValidationException e1) {
							m_logger.warning("Validation test for BE " + beId + " failed for test: "
									+ e1.getMessage());
							BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.NONE);
							return;
						}
					}

					if (shouldAbort()) {
						setOperationAborted(beId);
						markTaskAborted();
						return;
					}

					// The deadline is set before the remote offlines but is checked only inside
					// the online loop, once per pass.
					long endTime = System.currentTimeMillis() + BEConstants.BE_START_STOP_TIMEOUT;

					BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.ONLINING);

					I18NUtils.addStatusMessage(beId, I18NUtils.getLocalizedString("BE_TRANSITION_ONLINE_BE", locale, getBEName(beId)));
					
					BETaskUtils.addBEStartTask(guid, user, beName);
					
					// Groups active on remote clusters are taken offline first, following their
					// parent order, before any local online starts. A failed offline ends the start.
					if (!performRemoteOfflines(beId, sgOrderMap)) {
						if (shouldAbort()) {
							setOperationAborted(beId);
							markTaskAborted();
							return;
						}
						I18NUtils.addStatusMessage(beId, "<div style=\"color: red\">BE online aborted.</div>");
						BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.FAILED);
						BETaskUtils.markTaskFailed(guid);
						return;
					}

					boolean cmdSuccessful;
					List<String> waitList = new ArrayList<String>();
					Map<String, SGOrderNodeImpl> nodeMap = new HashMap<String, SGOrderNodeImpl>();

					while (true) {

						if (shouldAbort()) {
							setOperationAborted(beId);
							markTaskAborted();
							return;
						}

						// Each pass walks every node and issues an online for each node whose
						// children are all online with their VMs started. Leaf groups therefore go
						// first, and a parent becomes eligible on a later pass, after polling has
						// marked its children ONLINE.
						for (SGOrderNode sgOrderNode : sgOrderList) {
							if (shouldAbort()) {
								setOperationAborted(beId);
								markTaskAborted();
								return;
							}

							ServiceGroup serviceGroup = sgOrderNode.getServiceGroup();
							String sgid = serviceGroup.getId();
							if (!nodeMap.containsKey(sgid)) {
								nodeMap.put(sgid, (SGOrderNodeImpl) sgOrderNode);
							}

							/**
							 * Rule: Check if there are no children or if the
							 * children are online
							 */
							if (!sgOrderNode.getChildren().isEmpty() && !allChildrenOnline(beId, sgOrderNode)) {
								continue;
							}

							SGOrderNodeState state = sgOrderNode.getState();

							// A node that polling marked FAULTED, or that was set FAILED because a
							// child faulted, stops the whole start. A faulted node reaches this
							// check on the next pass, since its own children were already online.
							if (state == SGOrderNodeState.FAILED || state == SGOrderNodeState.FAULTED) {
								I18NUtils.addStatusMessage(beId, "<div style=\"color: red\">BE online aborted.</div>");
								BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.FAILED);
								BETaskUtils.markTaskFailed(guid);
								return;
							}

							Map<String, VMDetails> vMsToStart = getVMsToStart(beId, sgOrderNode);
							
							/**
							 * If there are no VMs to be started, 
							 * -- and the node is online or onlining move on to the next node.
							 * -- else try to online the SG
							 */
							if (vMsToStart.isEmpty() && (state == SGOrderNodeState.ONLINING || state == SGOrderNodeState.ONLINE)) {
								// A group that is already online or onlining with no VM to start
								// is left alone. A group with VMs pending is brought online again
								// even if its state says online.
								continue;
							}

							cmdSuccessful = false;

							// The node is marked ONLINING whether or not the command worked; a
							// failure ends the run right after.
							cmdSuccessful = onlineGrp(beId, sgOrderNode, takeOver, this);

							((SGOrderNodeImpl) sgOrderNode).setState(beId, SGOrderNodeState.ONLINING);

							if (!cmdSuccessful) {
								I18NUtils.addStatusMessage(beId, "<div style=\"color: red\">BE online aborted.</div>");
								BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.FAILED);
								BETaskUtils.markTaskFailed(guid);
								return;
							}

							// Parents are set to WAITING and stay ineligible until this child
							// turns ONLINE.
							if (!sgOrderNode.getParents().isEmpty()) {
								for (SGOrderNode parent : sgOrderNode.getParents().keySet()) {
									((SGOrderNodeImpl) parent).setState(beId, SGOrderNodeState.WAITING);
								}
							}
							// The group is queued for state polling. The queue is empty only when
							// nothing was issued in this pass and every earlier group was
							// confirmed online.
							waitList.add(sgid);
						}

						setGroupStatistics(sgOrderList, beId);

						if (waitList.isEmpty()) {
							I18NUtils.addStatusMessage(beId, "Done with the BE online..");

							BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.NONE);
							BETaskUtils.markTaskFinish(guid);
							return;
						}

						// Checked only after a pass, so a pass that started before the deadline
						// still issues its commands. The failure message gives the limit in whole
						// seconds.
						if (System.currentTimeMillis() > endTime) {
							m_logger.warning("Could not online the BE " + beId + " in "
									+ (int) (BEConstants.BE_START_STOP_TIMEOUT / 1000) + " seconds");
							I18NUtils.addStatusMessage(beId, "Could not online the BE "
									+ getBEName(beId) + " in "
									+ (int) (BEConstants.BE_START_STOP_TIMEOUT / 1000) + " seconds");
							BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.FAILED);
							BETaskUtils.markTaskFailed(guid);
							return;
						}

						if (shouldAbort()) {
							setOperationAborted(beId);
							markTaskAborted();
							return;
						}

						nap(1000);
						// One query fetches the states of all waiting groups after a one-second
						// nap.
						Map<String, Integer> states = BEClusOrderDataImpl.this.getState(waitList);
						ArrayList<String> removeFromWaitList = new ArrayList<String>();

						for (String sgId : waitList) {
							if (shouldAbort()) {
								setOperationAborted(beId);
								markTaskAborted();
								return;
							}

							SGOrderNodeImpl sgOrderNodeImpl = nodeMap.get(sgId);
							Integer state = states.get(sgId);

							// A group missing from the view is treated as state 1 when its node is
							// a host-type object, and is otherwise left for a later poll.
							if (state == null) {
								System.err.println("State is null for service group: " + sgId);
								if (sgOrderMap.get(sgId).getObjectType() == ObjectType.HOST) {
									state = 1;
								} else {
									continue;
								}
							}

							switch (state) {
							case 1:
								// State 1 counts as online only while some host of the group
								// reports UP; otherwise the group stays queued. Codes 3, 4 and 7
								// mark the node FAULTED and its parents FAILED but keep it queued,
								// and the next pass then ends the run.
								if (someHostReporting(sgOrderNodeImpl.getServiceGroup())) {
									sgOrderNodeImpl.setState(beId, SGOrderNodeState.ONLINE);
									I18NUtils.addStatusMessage(beId,
											I18NUtils.getLocalizedString("SG_ONLINE_MSG", locale, sgOrderNodeImpl.getServiceGroupName()));
									removeFromWaitList.add(sgId);
								}
								break;
							case 3:
							case 4:
							case 7:
								I18NUtils.addStatusMessage(beId,
										I18NUtils.getLocalizedString("SG_FAULTED_ERROR", locale, sgOrderNodeImpl.getServiceGroupName()));
								sgOrderNodeImpl.setState(beId, SGOrderNodeState.FAULTED);
								Collection<SGOrderNode> parents = sgOrderNodeImpl.getParents().keySet();
								for (SGOrderNode parentNode : parents) {
									((SGOrderNodeImpl) parentNode).setState(beId, SGOrderNodeState.FAILED);
								}
								break;
							default:
								break;
							}
						}
						// Removal happens after the loop over waitList, because removing inside a
						// for-each would throw ConcurrentModificationException.
						for (String string : removeFromWaitList) {
							waitList.remove(string);
						}
					}
				} catch (VCenterConnectionException e) {
					// Both failure paths report the error and then abort, which sets the BE state
					// to NONE and the task to failed. The finally block frees the BE for the next
					// operation.
					I18NUtils.addErrorMessage(beId, e.getMessage(locale));
					e.printStackTrace();
					setOperationAborted(beId);
					markTaskAborted();
				} catch (Exception e) {
					I18NUtils.addErrorMessage(beId,
							I18NUtils.getLocalizedString("INTERNAL.ERROR", locale) + e.getMessage());
					e.printStackTrace();
					setOperationAborted(beId);
					markTaskAborted();
				} finally {
					currentOperations.remove(beId);
				}
			}
		}.start();
	}

	/**
	 * When any group carries a VM annotation, each group none of whose hosts reports UP gets state
	 * 0, so it shows as offline. Without annotations the states are left as read. An error for one
	 * group is printed and the remaining groups are still processed.
	 */
	private void overrideOnlineState(Map<String, SGOrderNode> sgOrderList) {

		if ((BEVMUtils.isVMAnnotationSet(sgOrderList.keySet()))) {
			Map<String, String> xPrtlHostStatusMap = BEXprtlUtils.getXPrtlHostStatus(locale);
			for (SGOrderNode sgOrderNode : sgOrderList.values()) {
				ServiceGroup serviceGroup = ((SGOrderNodeImpl) sgOrderNode).getServiceGroup();
				if (serviceGroup == null) {
					continue;
				}
				try {
					List<String> hostIdsForSG = DaoFactory.getHostDao().getHostIdsForSG(serviceGroup.getId(), null);
					if (!checkHostStatusFromMap(hostIdsForSG, xPrtlHostStatusMap)) {
						m_logger.info("Overriding the state of service group "
								+ serviceGroup.getName() + " from " + serviceGroup.getState() + " to " + 0
								+ " since none of its configured virtual hosts are running.");
						serviceGroup.setState(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the group's host IDs and the full portal status map on every call, and the worker
	 * loops call it once per waiting group per poll.
	 */
	private boolean someHostReporting(ServiceGroup group) {
		List<String> hostIdsForSG = DaoFactory.getHostDao().getHostIdsForSG(group.getId(), null);
		Map<String, String> xPrtlHostStatusMap = BEXprtlUtils.getXPrtlHostStatus(locale);

		return checkHostStatusFromMap(hostIdsForSG, xPrtlHostStatusMap);
	}

	/**
	 * True when at least one host's status equals UP, ignoring case. Hosts missing from the map
	 * are logged and ignored, and an empty host list gives false.
	 */
	private boolean checkHostStatusFromMap(List<String> hostIdsForSG, Map<String, String> xPrtlHostStatusMap) {
		boolean ret = false;
		for (String hostId : hostIdsForSG) {
			String xPrtlHostStatus = xPrtlHostStatusMap.get(hostId);
			if (xPrtlHostStatus != null) {
				if (xPrtlHostStatus.equalsIgnoreCase("UP")) {
					ret = true;
				}
			} else {
				m_logger.warning("Could not get xprtl status for " + hostId);
			}
		}
		return ret;
	}

	private void setGroupStatistics(Collection<SGOrderNode> sgOrderList, String beId) {
		int percent = getBEOnlinePercent(sgOrderList);
		BEOperationStatistics.getInstance().setBEGrpStateNumbers(beId, percent);
	}

	/**
	 * Returns the percentage of non-host nodes done, counting a node in any state other than
	 * ONLINE or OFFLINE as half done. For 5 nodes with 1 host, 2 online, 1 onlining and 1 offline:
	 * total is 4, and (2 + 0.5) / 4 = 0.625 gives 62. If every node is a host, total is 0, the
	 * double division gives NaN and the cast turns it into 0.
	 */
	public static int getBEOnlinePercent(Collection<SGOrderNode> sgOrderList) {
		int online = 0;
		int transitioning = 0;
		int hosts = 0;
		for (SGOrderNode sgOrderNode : sgOrderList) {
			if (sgOrderNode.getObjectType() == ObjectType.HOST) {
				hosts++;
			} else if (sgOrderNode.getState() == SGOrderNodeState.ONLINE) {
				online++;
			} else if (sgOrderNode.getState() != SGOrderNodeState.OFFLINE) {
				transitioning++;
			}
		}
		// percent completed - add transitioning as half online
		int total = sgOrderList.size() - hosts;
		// Dividing by a double keeps the half; in int arithmetic 1 / 2 would be 0.
		int percent = (int) (((online + (transitioning / (double) 2)) / total) * 100);
		return percent;
	}

	/**
	 * Stops the BE on a worker thread, parents before children, mirroring onlineBE but without a
	 * remote offline step or a takeover choice.
	 */
	public void offlineBE(String beId) {

		new BEOperationThread("Offline BE", beId) {

			BE_OPERATION getOperation() {
				return BE_OPERATION.OFFLINING;
			}

			public void run() {
				BEOperationThread running = currentOperations.putIfAbsent(beId, this);
				if (running != null) {
					I18NUtils.addStatusMessage(beId,
							I18NUtils.getLocalizedString("BE_OPERATION_IN_PROGRESS", locale,
									running.getOperation().getLocalizedString(locale)));
					return;
				}

				BEOperationStatistics.getInstance().clearMessages(beId);
				
				try {
					Map<String, SGOrderNode> sgOrderMap = getSGOrderList(beId);

					boolean validate = false;
					if (validate) {
						try {
							validate(new BEOrderValidator[] { new CyclicDependencyValidator(sgOrderMap),
									new GroupStateValidator(sgOrderMap), new RGAValidator(sgOrderMap, locale),
									new SystemConnectionValidator(beId, sgOrderMap) });
						} catch (BEOperationValidationException e1) {
							m_logger.warning("Validation test for BE " + beId + " failed for test: "
									+ e1.getMessage());
							BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.NONE);
							return;
						}
					}

					if (shouldAbort()) {
						setOperationAborted(beId);
						markTaskAborted();
						return;
					}

					long endTime = System.currentTimeMillis() + BEConstants.BE_START_STOP_TIMEOUT;
					BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.OFFLINING);

					I18NUtils.addStatusMessage(beId, I18NUtils.getLocalizedString("BE_TRANSITION_OFFLINE_BE", locale, getBEName(beId)));
					
					BETaskUtils.addBEStopTask(guid, user, beName);
					
					boolean commandSuccessful;
					List<String> waitList = new ArrayList<String>();
					Map<String, SGOrderNodeImpl> nodeMap = new HashMap<String, SGOrderNodeImpl>();

					while (true) {

						if (shouldAbort()) {
							setOperationAborted(beId);
							markTaskAborted();
							return;
						}

						// A node becomes eligible once all its parents are offline. An eligible
						// FAILED node stops the run, and nodes already OFFLINING, FAULTED or
						// OFFLINE are skipped.
						for (SGOrderNode sgOrderNode : sgOrderMap.values()) {
							if (shouldAbort()) {
								setOperationAborted(beId);
								markTaskAborted();
								return;
							}

							ServiceGroup serviceGroup = sgOrderNode.getServiceGroup();
							String sgid = serviceGroup.getId();
							if (!nodeMap.containsKey(sgid)) {
								nodeMap.put(sgid, (SGOrderNodeImpl) sgOrderNode);
							}
							if (!sgOrderNode.getParents().isEmpty() && !allParentsOffline(beId, sgOrderNode)) {
								continue;
							}

							SGOrderNodeState state = sgOrderNode.getState();

							if (state == SGOrderNodeState.FAILED) {
								I18NUtils.addStatusMessage(beId, "<div style=\"color: red\">BE offline aborted.</div>");
								BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.FAILED);
								BETaskUtils.markTaskFailed(guid);
								return;
							}

							if (state == SGOrderNodeState.OFFLINING || state == SGOrderNodeState.FAILED
									|| state == SGOrderNodeState.FAULTED || state == SGOrderNodeState.OFFLINE) {
								continue;
							}

							commandSuccessful = false;

							// The node is marked OFFLINING even on failure; offlineGrp returning
							// false ends the run right after.
							commandSuccessful = offlineGrp(beId, serviceGroup);

							((SGOrderNodeImpl) sgOrderNode).setState(beId, SGOrderNodeState.OFFLINING);

							if (!commandSuccessful) {
								I18NUtils.addStatusMessage(beId, "<div style=\"color: red\">BE offline aborted.</div>");
								BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.FAILED);
								BETaskUtils.markTaskFailed(guid);
								return;
							}

							// Children are set to WAITING until this parent reaches OFFLINE.
							if (!sgOrderNode.getChildren().isEmpty()) {
								for (SGOrderNode child : sgOrderNode.getChildren().keySet()) {
									((SGOrderNodeImpl) child).setState(beId, SGOrderNodeState.WAITING);
								}
							}
							waitList.add(sgid);
						}

						setGroupStatistics(sgOrderMap.values(), beId);

						if (waitList.isEmpty()) {
							I18NUtils.addStatusMessage(beId, "Done with the BE offline..");
							BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.NONE);
							BETaskUtils.markTaskFinish(guid);
							return;
						}

						if (System.currentTimeMillis() > endTime) {
							m_logger.warning("Could not offline the BE " + beId + " in "
									+ (int) (BEConstants.BE_START_STOP_TIMEOUT / 1000) + " seconds");
							I18NUtils.addStatusMessage(beId, "Could not offline the BE "
									+ getBEName(beId) + " in "
									+ (int) (BEConstants.BE_START_STOP_TIMEOUT / 1000) + " seconds");
							BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.FAILED);
							BETaskUtils.markTaskFailed(guid);

							return;
						}

						nap(1000);

						ArrayList<String> removeFromWaitList = new ArrayList<String>();
						Map<String, Integer> states = BEClusOrderDataImpl.this.getState(waitList);

						for (String sgId : waitList) {
							if (shouldAbort()) {
								setOperationAborted(beId);
								markTaskAborted();
								return;
							}

							SGOrderNodeImpl sgOrderNodeImpl = nodeMap.get(sgId);
							Integer state = states.get(sgId);

							// A missing state counts as 0 for host-type nodes; other missing
							// groups wait for a later poll.
							if (state == null) {
								System.err.println("State is null for service group: " + sgId);
								if (sgOrderMap.get(sgId).getObjectType() == ObjectType.HOST) {
									state = 0;
								} else {
									continue;
								}
							}

							// When no host of the group reports UP, the group is taken as state 0,
							// so a group whose hosts are all down counts as offline.
							if (!someHostReporting(sgOrderNodeImpl.getServiceGroup())) {
								state = 0;
							}

							// Code 0 marks the node OFFLINE and 3 marks it FAULTED, and both
							// remove it from the queue. Code 4 marks it FAILED but keeps it
							// queued, so the next pass that reaches it ends the run. Any other
							// code keeps waiting.
							switch (state) {
							case 0:
								sgOrderNodeImpl.setState(beId, SGOrderNodeState.OFFLINE);
								I18NUtils.addStatusMessage(beId, "Service Group " + sgOrderNodeImpl.getServiceGroupName()
										+ " is now offline.");
								removeFromWaitList.add(sgId);
								break;
							case 3:
								sgOrderNodeImpl.setState(beId, SGOrderNodeState.FAULTED);
								I18NUtils.addStatusMessage(beId,
										"Service Group " + sgOrderNodeImpl.getServiceGroupName() + " faulted.");
								removeFromWaitList.add(sgId);
								break;
							case 4:
								I18NUtils.addStatusMessage(beId,
										I18NUtils.getLocalizedString("SG_FAULTED_ERROR", locale, sgOrderNodeImpl.getServiceGroupName()));
								sgOrderNodeImpl.setState(beId, SGOrderNodeState.FAILED);
								break;
							default:
								break;
							}
						}
						for (String string : removeFromWaitList) {
							waitList.remove(string);
						}
					}
				} catch (VCenterConnectionException e) {
					I18NUtils.addErrorMessage(beId, e.getMessage(locale));
					e.printStackTrace();
					setOperationAborted(beId);
					markTaskAborted();
				} catch (Exception e) {
					I18NUtils.addErrorMessage(beId, I18NUtils.getLocalizedString("INTERNAL.ERROR", locale) + e.getMessage());
					e.printStackTrace();
					setOperationAborted(beId);
					markTaskAborted();
				} finally {
					currentOperations.remove(beId);
				}
			}
		}.start();
	}

	/**
	 * A parent blocks only when it is not OFFLINE and has no VMs to start; a parent with VMs
	 * pending start does not block. No parents gives true.
	 */
	private boolean allParentsOffline(String beId, SGOrderNode sgOrderNode) {
		Map<SGOrderNode, String> parents = sgOrderNode.getParents();
		for (SGOrderNode child : parents.keySet()) {
			if (child.getState() != SGOrderNodeState.OFFLINE && getVMsToStart(beId, child).isEmpty()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Any parent active on a healthy remote cluster in state 1, 5 or 2 blocks the node. A node
	 * without parents gives true.
	 */
	private boolean allRemoteParentsOffline(SGOrderNode sgOrderNode) {
		Map<SGOrderNode, String> parents = sgOrderNode.getParents();
		for (Iterator iterator = parents.keySet().iterator(); iterator.hasNext();) {
			SGOrderNode child = (SGOrderNode) iterator.next();
			
			List<RemoteCluster> clusterswithRemoteStates = getClusterswithRemoteStates(child.getServiceGroup(), Arrays.asList(new Integer[]{
			 1, 5, 2
			}));
			if(!clusterswithRemoteStates.isEmpty()){
				return false;
			}
			
		}
		return true;
	}

	/**
	 * A child blocks when it still has VMs to start or is not ONLINE. A node without children
	 * gives true.
	 */
	private boolean allChildrenOnline(String beId, SGOrderNode sgOrderNode) {
		Map<SGOrderNode, String> children = sgOrderNode.getChildren();
		for (SGOrderNode child : children.keySet()) {
			if (!getVMsToStart(beId, child).isEmpty() || child.getState() != SGOrderNodeState.ONLINE) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only sets the stop flag. The worker notices it at its next check point, which can be after a
	 * running command, VM start or wait step finishes. Returns false when no operation is running
	 * for the BE.
	 */
	public boolean abortOperation(String beId) {
		BEOperationThread beOperationThread = currentOperations.get(beId);
		if(beOperationThread != null){
			beOperationThread.stopThread();
			return true;
		}else{
			return false;
		}		
	}
	
	/**
	 * An abort ends with BE state NONE, not FAILED; markTaskAborted marks the task itself as
	 * failed.
	 */
	private void setOperationAborted(String beId ){
		I18NUtils.addErrorMessage(beId,"BE operation aborted.");
		BEOperationStatistics.getInstance().setBEState(beId, BE_STATE.NONE);
	}
	
	/**
	 * Cache of BE names by ID, filled on first lookup; nothing in this class removes entries.
	 */
	public static final Map<String, String> beNameMap = new ConcurrentHashMap<String, String>();
	
	/**
	 * Returns the cached name, or loads it with a one-element ID list and takes the first name
	 * returned. Two threads can both miss and load, and the second put just overwrites the entry
	 * with the same lookup.
	 */
	public static String getBEName(String beId) {
		String beName = null;
		if ((beName = beNameMap.get(beId)) == null) {
			List<String> tmp = new ArrayList<String>();
			tmp.add(beId);
			beName = DaoFactory.getApplicationGroupDAO().getApplicationGroupNames(tmp).get(0);
			beNameMap.put(beId, beName);
		}

		return beName;
	}

	/**
	 * VCS command that also exposes the raw text it returned, so fireCommand can record the step
	 * in the task.
	 */
	interface BEGrpCommand extends IVCSCommand {
		String getRawResult();
	}

	/**
	 * Overrides getResult to keep the raw output before it is wrapped, so getRawResult returns the
	 * output of the last run, or null before any run.
	 */
	class BEGrpOnlineCommand extends HaGrpOnlineCommand implements BEGrpCommand {

		String result = null;

		public BEGrpOnlineCommand(String grp, String clusId) {
			super(grp, clusId);
		}

		protected ICommandResult getResult(String ret, Locale l) {
			this.result = ret;
			return CommandResult.result(ret, l);
		}

		public String getRawResult() {
			return result;
		}
	}

	/**
	 * Keeps the raw switch output in the same way as the online command.
	 */
	class BEGrpSwitchCommand extends HaGrpSwitchCommand implements BEGrpCommand {

		String result = null;

		public BEGrpSwitchCommand(String grp, String clusId) {
			super(grp, clusId);
		}

		protected ICommandResult getResult(String ret, Locale l) {
			this.result = ret;
			return CommandResult.result(ret, l);
		}

		public String getRawResult() {
			return result;
		}
	}

	/**
	 * Keeps the raw offline output in the same way as the online command.
	 */
	class BEGrpOfflineCommand extends HaGrpOfflineCommand implements BEGrpCommand {
		String result = null;

		public BEGrpOfflineCommand(String grp, String clusId) {
			super(grp, clusId);
		}

		protected ICommandResult getResult(String ret, Locale l) {
			this.result = ret;
			return CommandResult.result(ret, l);
		}

		public String getRawResult() {
			return result;
		}
	}

	/**
	 * JSON keys read from the first entry of a command's result object.
	 */
	private static final String RETURN_CODE = "RETURN_CODE";
	private static final String OUTPUT = "OUTPUT";

	/**
	 * One task step: the command text, its output and its exit code.
	 */
	class CmdOutput {
		String command;
		String output;
		int retCode;

		public CmdOutput(String command, String output, int retCode) {
			super();
			this.command = command;
			this.output = output;
			this.retCode = retCode;
		}
	}

	/**
	 * Turns raw command output into a task step. The command text is the first element of a
	 * fabricate job's output, and the output and return code come from the first entry of the
	 * result object. Missing parts stay null and -1, and when several objects match, the last one
	 * wins. A job output that is not a JSON array leaves the command null.
	 */
	CmdOutput getCommandInfoFromSfmeOutput(String rawResult) {
		List<Object> resObjs = SfmeUtils.createJsonObj(rawResult);
		String command = null, output = null;
		int retCode = -1;
		JobObj jObj = null;
		for (Object obj : resObjs) {
			if (obj instanceof JobObj) {
				jObj = (JobObj) obj;
				if (SfmeUtils.isFabricateJob(jObj)) {
					try {
						command = new JSONArray(jObj.getOutput()).getString(0);
					} catch (JSONException e) {
						// TODO consume this for now.
					}
				}
			}
			if (obj instanceof ResultObj) {
				ResultObj resObj = (ResultObj) obj;
				JObj result = (JObj) resObj.getResult().getJObjs().get(0);
				output = result.getString(OUTPUT);
				retCode = result.getInt(RETURN_CODE);
			}
		}
		return new CmdOutput(command, output, retCode);
	}
	
	/**
	 * Unlike the start and stop checks, this gathers every error instead of stopping at the first:
	 * no groups, no admin privilege on the BE, ORGANIZATION sub-type, then each validator's
	 * messages. The user is read from the environment again rather than from the field.
	 */
	public List<String> getErrorsForBEStartConfig(String beID) {
		List<String> errors = new ArrayList<String>();
		Map<String, SGOrderNode> sgOrderList = this.getSGOrderList(beID);
		SFMUserInfo user = (SFMUserInfo)m_env.getAttribute("SFMUSERINFO");			

		if(sgOrderList.size() < 1){
			errors.add(I18NUtils.getLocalizedString("BE_SET_START_ORDER_NOSG", locale));			
		}

		if (!user.isAdminOnAppGroup(beID)) {
			errors.add(I18NUtils.getLocalizedString("BE_OPERATION_PRIV_MESSAGE", locale));
		}
		
		if(this.isOE(beID)){
			errors.add(I18NUtils.getLocalizedString("OE_OPERATION_ERROR", locale));
		}
		
		BEOrderValidator[] validators = new BEOrderValidator[] {
				new RemoteGroupInclusionValidator(sgOrderList, locale),
				new RGAValidator(sgOrderList, locale, false),
				new ExternalDependencyValidator(sgOrderList)
		};
		
		for (BEOrderValidator beOrderValidator : validators) {
			try {
				this.validate(new BEOrderValidator[] { beOrderValidator });
			} catch (BEOperationValidationException e1) {  				
				errors.addAll(e1.getValidator().getMessages(this.locale));
			}
		}		
		
		return errors;
	}
}
