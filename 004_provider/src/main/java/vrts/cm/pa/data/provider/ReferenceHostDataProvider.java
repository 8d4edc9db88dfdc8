package vrts.cm.pa.data.provider;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.XError;

public class ReferenceHostDataProvider {
	/**
	 * Bucket key for hosts that have no cluster in sortList.
	 */
	private static final String DUMMY_CLUSTER = "zz @";

	public static final int GRP_BY_CLUSTER = 0x01;

	public static final int GRP_BY_BE = 0x02;

	public static final int GRP_BY_SF_VERSION = 0x04;

	public static final String CONDITION_BE = "CONDITION_BE";

	public static final String CONDITION_PLATFORM = "CONDITION_PLAT";

	public static final String CONDITION_HOST = "CONDITION_HOST";

	public static final String CONDITION_GROUPBY = "CONDITION_GROUPBY";

	public ReferenceHostDataProvider() {
	}

	@SuppressWarnings("unchecked")
	public void getJSON(Writer pw, Map conditions) throws XError,
			SQLException, IOException {
		// Rows are spooled to a file because the column list, which comes first in the output, is
		// only complete once every row has been written.
		PrintWriter tmpOut = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream("/remove.tmp")));
		LinkedHashSet<HostPackageCount> columnList = new LinkedHashSet<HostPackageCount>();
		long startTime = System.currentTimeMillis();

		Map<String, String> patches = getPatches(conditions);

		long time1 = System.currentTimeMillis();

		Map<String, HostPackageCount> hostPackages = getHostPackages(patches,
				conditions);

		long time3 = System.currentTimeMillis();

		boolean isFirstPackage = true;
		int count = 0;
		Map<String, Map<String, List<List<String>>>> anomalyMap = new LinkedHashMap<String, Map<String, List<List<String>>>>();
		for (String packageName : patches.keySet()) {
			if (count++ > 100)
				;
			String version = patches.get(packageName);
			if (!isFirstPackage) {
				tmpOut.print(",");
			}
			isFirstPackage = false;
			String fullPackageName = packageName + " " + version;
			anomalyMap
					.put(fullPackageName,
							new LinkedHashMap<String, List<List<String>>>());
			tmpOut.print("{\"patch\":\"" + packageName + "\",");
			boolean first = true;
			List<HostPackageCount> list = new ArrayList<HostPackageCount>(
					hostPackages.values());
			// CONDITION_GROUPBY is required here and, like the other conditions, is read as
			// element 0 of a String array.
			int groupBy = Integer
					.parseInt(((String[]) conditions.get(CONDITION_GROUPBY))[0]);
			list = sortList(list, groupBy);

			for (HostPackageCount entry : list) {
				String hostName = entry.hostname;
				String packageVersion = (String) entry.packages.get(packageName);
				// The same HostPackageCount objects come back for every package, and the set
				// compares them by identity. So each host becomes one column, in the order of the
				// first package's sorted list.
				columnList.add(entry);
				if (!first)
					tmpOut.print(",");
				else
					first = false;
				int status = entry.compare(packageName, version);
				String pacakgeStatus = String.valueOf(status);
				findAnomaly(anomalyMap, fullPackageName, entry, hostName,
						status);
				tmpOut.print("\"" + hostName + "\":" + "{" + "\"version\":"
						+ "\"" + packageVersion + "\"," + "\"status\":"
						+ "\"" + pacakgeStatus + "\"," + "\"commonVersion\":"
						+ "\"" + version + "\"} ");
			}
			tmpOut.print("}" + System.getProperty("line.separator"));
		}

		String columns = "";
		columns = columns
				+ "{\"key\":\"patch\",\"label\":\"\", "
				+ "\"formatter\":\"myCustomRowHeader\"}";

		for (HostPackageCount hostPackageCount : columnList) {
			String hostName = hostPackageCount.hostname;
			String clusName = hostPackageCount.clusterName;
			int clusNumber = hostPackageCount.getClusNumber();
			int index = hostName.indexOf(".");
			columns = columns + ",";
			String displayName = (index == -1) ? hostName : hostName
					.substring(0, index);
			if (displayName != null && displayName.matches("^[0-9]+$"))
				displayName = hostName;
			columns = columns
					+ "{\"key\":\""
					+ hostName
					+ "\",\"label\":\""
					+ displayName
					+ "\",\"clusName\":\""
					+ clusName
					+ "\",\"clusNumber\":\""
					+ clusNumber
					+ "\",\"clusStart\":\""
					+ hostPackageCount.isClusterBeginNode
					+ "\",\"clusEnd\":\""
					+ hostPackageCount.isClusterEndNode
					+ "\", \"formatter\":\"myCustom\"}"
					+ System.getProperty("line.separator");
		}

		// Closing flushes the spooled rows before they are read back.
		tmpOut.close();
		String anomalyString = getAnomalyString(anomalyMap);
		System.out.println("AnomalyString: " + anomalyString);
		BufferedReader r = new BufferedReader(new FileReader("/remove.tmp"));
		String line = null;

		pw
				.write(new StringBuilder()
						.append("{\"resultSet\":{\"columnList\":[").append(
								columns).append("],").append("\"results\":[")
						.toString());
		System.out.println("after third");
		// readLine drops line separators. Each row after the first already starts with its comma,
		// so the joined lines still form one array.
		while ((line = r.readLine()) != null) {
			pw.write(line);
		}
		System.out.println(line);
		pw.write("],"
				+ "\"anomalies\":["
				+ anomalyString
				+ "]}}");
		
		
		r.close();

		long time4 = System.currentTimeMillis();
		System.out.println("processing time: " + (time4 - time3));
		System.out.println("columnList=" + columnList.size());
		// The writer passed in by the caller is closed here.
		pw.close();

	}

	private String getAnomalyString(
			Map<String, Map<String, List<List<String>>>> anomalyMap) {
		final int CUT_OFF_PERCENT = 50;
		String anomalyString = "";
		boolean first = true;
		for (Iterator<Map.Entry<String, Map<String, List<List<String>>>>> iterator = anomalyMap
				.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, Map<String, List<List<String>>>> next = (Entry<String, Map<String, List<List<String>>>>) iterator
					.next();
			String packageName = (String) next.getKey();
			Map<String, List<List<String>>> value = next.getValue();

			for (Entry<String, List<List<String>>> clusAnomalyEntry : value
					.entrySet()) {
				String clusterName = clusAnomalyEntry.getKey();
				List<String> installedList = clusAnomalyEntry.getValue().get(0);
				int installedCount = installedList.size();

				double notInstalledCount = clusAnomalyEntry.getValue().get(1)
						.size();
				double versionMismatchCount = clusAnomalyEntry.getValue().get(2)
						.size();

				// total is a double, so the divisions below are not integer divisions.
				double total = installedCount + notInstalledCount
						+ versionMismatchCount;
				if (total != 0) {
					// Percentages are truncated. With 1 host installed and 2 not installed,
					// installed is 33 and is reported as "Uninstall package", while not installed
					// is 66 and is not reported. With 1 of each, both are 50 and both are
					// reported.
					int installPercent = (int) (installedCount / total * 100);
					int notInstallPercent = (int) (notInstalledCount / total * 100);
					int versionMismatchPercent = (int) (versionMismatchCount / total * 100);

					// A group counts as an anomaly only when it is non-empty and makes up at most
					// CUT_OFF_PERCENT of the cluster's hosts.
					if (installPercent != 0
							&& installPercent <= CUT_OFF_PERCENT) {
						if (!first)
							anomalyString += "," ;

						else
							first = false;
						anomalyString += getAnomalyString(packageName,
								clusterName, (List<String>) installedList,
								"Uninstall package");
					}

					if (notInstallPercent != 0
							&& notInstallPercent <= CUT_OFF_PERCENT) {
						if (!first)
							anomalyString += "," ;

						else
							first = false;
						anomalyString += getAnomalyString(packageName,
								clusterName, clusAnomalyEntry.getValue().get(1),
								"Install package");
					}

					if (versionMismatchPercent != 0
							&& versionMismatchPercent <= CUT_OFF_PERCENT) {
						if (!first)
							anomalyString += "," ;

						else
							first = false;
						anomalyString += getAnomalyString(packageName,
								clusterName, clusAnomalyEntry.getValue().get(2),
								"Upgrade package");
					}
				}
			}
		}
		return anomalyString;
	}

	private void findAnomaly(
			Map<String, Map<String, List<List<String>>>> anomalyMap,
			String fullPackageName, HostPackageCount entry, String sysName,
			int status) {
		// Hosts with no cluster are left out of anomaly detection. When not grouping by cluster,
		// that is every host.
		if (entry.clusterName == null)
			return;
		// index 0: installed, 1: not installed, 2: version mismatch
		List<List<String>> installList = (List<List<String>>) anomalyMap.get(
				fullPackageName).get(entry.clusterName);
		if (installList == null) {
			installList = new ArrayList<List<String>>(3);
			installList.add(new ArrayList<String>());
			installList.add(new ArrayList<String>());
			installList.add(new ArrayList<String>());
			anomalyMap.get(fullPackageName).put(entry.clusterName, installList);
		}
		// Any status other than INSTALLED or VERSION_MISMATCH lands in index 1, not installed.
		if (status == HostPackageCount.INSTALLED)
			installList.get(0).add(sysName);
		else if (status == HostPackageCount.VERSION_MISMATCH)
			installList.get(2).add(sysName);
		else
			installList.get(1).add(sysName);
	}

	private String getAnomalyString(String packageName, String clusterName,
			List<String> installedList, String status) {
		String anomalyString = "";
		boolean first = true;
		for (String system : installedList) {
			if (!first)
				anomalyString += ",";
			else 
				first = false;
			anomalyString += "{\"System\":\"" + system + "\",\"packageName\":\""
					+ packageName + "\",\"clusterName\":" + "\""
					+ clusterName + "\",\"status\":" + "\"" + status + "\"}" + System
					.getProperty("line.separator");
		}
		return anomalyString;
	}

	private String getWhere(Map<String, Object> conditions, StringBuffer beJoin, List<String> params) {
		// Returns an empty string when neither condition is present, leaving the query unfiltered.
		String where = "";
		if (conditions.containsKey(CONDITION_PLATFORM)) {
			if (where == null || where.equals("")) {
				where = "where ";
			} else {
				where += " AND ";
			}

			where += "LOCALE_ID='en_US' AND H.PLATFORM like ?";
			// Placeholders are bound in the order params is filled: platform first, then business
			// entity, matching their order in the clause.
			params.add("%" + ((String[]) conditions.get(CONDITION_PLATFORM))[0] + "%");
		}

		if (conditions.containsKey(CONDITION_BE)) {
			if (where == null || where.equals("")) {
				where = "where ";
			} else {
				where += " AND ";
			}

			where += "G.grp_name=?";
			params.add(((String[]) conditions.get(CONDITION_BE))[0]);
			// The join text goes into beJoin because callers place it ahead of the WHERE clause.
			beJoin
					.append("join HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL G on G.obj_id=H.HOSTID ");
		}
		return where;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getPatches(Map conditions) throws XError,
			SQLException {
		StringBuffer beJoin = new StringBuffer("");
		List<String> params = new ArrayList<String>();
		String where = "";
		// A host filter replaces the platform and business-entity filters instead of adding to
		// them.
		if (conditions.containsKey(CONDITION_HOST)) {
			where = "where H.name like ?";
			params.add("%" + conditions.get(CONDITION_HOST) + "%");
		} else
			where = getWhere(conditions, beJoin, params);

		where += " order by "
				+ "HABDBSYNC.HABDBSYNC.SF_VIEW_UI_PACKAGE.name asc, version asc ";
		String query = "Select HABDBSYNC.HABDBSYNC.SF_VIEW_UI_PACKAGE.name, version, "
				+ "patch_version"
				+ " FROM HABDBSYNC.SF_VIEW_UI_PACKAGE join "
				+ "HABDBSYNC.SF_VIEW_UI_HOST H on HABDBSYNC.SF_VIEW_UI_PACKAGE.id=H.HOSTID "
				+ beJoin.toString() + where;

		PreparedStatement stmt = getStatement(query);
		try {
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, params.get(i));
			}
			boolean result = stmt.execute();
			LinkedHashMap<String, String> map = null;
			if (result) {
				ResultSet set = stmt.getResultSet();
				map = new LinkedHashMap<String, String>();

				while (set.next()) {
					// Rows come ordered by name and then version, so for a name with several
					// versions the last put keeps the version that sorts highest.
					map.put(set.getString("name"), set.getString("version"));
				}
				return map;
			} else {
				// null is returned when the statement yields no result set.
				return null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (stmt != null)
				DBManager.getInstance().closeStatement(stmt);
		}
	}

	private static PreparedStatement getStatement(String query) throws XError {
		DBManager dbManager = dbinit();
		Statement stmt = dbManager
				.prepareStatement("ccsfdb", query, 1004, 1007);

		return (PreparedStatement) stmt;
	}

	private static DBManager dbinit() throws XError {
		DBManager dbManager = DBManager.getInstance();
		return dbManager;
	}

	// Loads each host's packages (name to version) and reorders 'patches' by how many hosts have them
	public Map<String, HostPackageCount> getHostPackages(
			Map<String, String> patches, Map<String, Object> conditions)
			throws SQLException, XError {
		StringBuffer beJoin = new StringBuffer("");
		List<String> params = new ArrayList<String>();
		String where = getWhere(conditions, beJoin, params);

		// The left outer join keeps hosts that have no cluster; their HC_NAME is null.
		String query = "select H.HOSTID, H.NAME as hostname, P.name, P.version, HTH.HC_ID, HTH.HC_NAME from "
				+ "HABDBSYNC.SF_VIEW_UI_HOST H join HABDBSYNC.SF_VIEW_UI_PACKAGE P on "
				+ "H.HOSTID=P.id "
				+ "left outer join HABDBSYNC.SF_VIEW_HOST_TO_HC HTH ON H.HOSTID=HTH.HOST_ID "
				+ beJoin.toString() + where;

		PreparedStatement statement = getStatement(query);
		try {
			for (int i = 0; i < params.size(); i++) {
				statement.setString(i + 1, params.get(i));
			}

			LinkedHashMap<String, HostPackageCount> map = new LinkedHashMap<String, HostPackageCount>();
			HashMap<String, PackageCount> patchesCount  = new HashMap<String, PackageCount>();
			if (statement.execute()) {
				ResultSet resultSet = statement.getResultSet();
				while (resultSet.next()) {
					String hostname = resultSet.getString("hostname");
					String name = resultSet.getString("name");
					String version = resultSet.getString("version");
					String clusterID = null;
					String clusterName = null;
					// Cluster names are read only when the GRP_BY_CLUSTER bit is set. Otherwise
					// clusterName stays null and findAnomaly records nothing for the host.
					if (conditions.containsKey(CONDITION_GROUPBY)
							&& (Integer
									.parseInt(((String[]) conditions
											.get(CONDITION_GROUPBY))[0]) & GRP_BY_CLUSTER) == GRP_BY_CLUSTER) {
						clusterID = resultSet.getString("HC_NAME");
						clusterName = resultSet.getString("HC_NAME");
					}
					if (!map.containsKey(hostname)) {
						// A host gets an entry even when none of its packages is in patches, so it
						// still becomes a column, not installed for every patch. Its cluster is
						// taken from its first row only.
						map.put(hostname, new HostPackageCount(hostname, clusterID));
					}
					if (patches.containsKey(name)) {
						PackageCount packageCount = patchesCount .get(name);
						if (packageCount == null) {
							packageCount = new PackageCount(name);
							patchesCount.put(name, packageCount);
						}
						// The count rises once per result row, so a host joined to several cluster
						// rows adds once per row.
						packageCount.setCount(packageCount.getCount() + 1);
						map.get(hostname).add(name, version);
					}
					if (map.size() > 100) {
					}
				}
			}
			List<PackageCount> patchesList = new ArrayList<PackageCount>(patchesCount .values());
			Collections.sort(patchesList);

			// The patches map is rebuilt in ascending order of matching host rows, fewest first.
			// putAll then appends the packages no host row matched, in no set order. Re-putting a
			// key that is already there leaves its position unchanged. getJSON walks patches in
			// this order, so this call must come before that loop.
			Map<String, String> oldPatches = new HashMap<String, String>(patches);
			patches.clear();
			for (PackageCount packageCount : patchesList) {
				patches.put(packageCount.id, oldPatches.get(packageCount.id));
			}
			patches.putAll(oldPatches);
			return map;
		} finally {
			if (statement != null)
				DBManager.getInstance().closeStatement(statement);
		}
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws IOException, XError,
			SQLException {
		PrintWriter pw = new PrintWriter(new FileWriter(
				"c:/dev/jquery/data.txt"));
		String host = null;
		Map<String, Object> conditions = new HashMap<String, Object>();
		conditions.put(CONDITION_BE, null);
		conditions.put(CONDITION_PLATFORM, "aix");
		conditions.put(CONDITION_GROUPBY, "0");
		conditions.put(CONDITION_HOST, "aix");

		String where = "aix";
		new ReferenceHostDataProvider().getJSON(pw, conditions);

	}

	/**
	 * With GRP_BY_CLUSTER set, hosts are bucketed by cluster in first-seen order, with unclustered
	 * hosts last. Each bucket is sorted by ascending package count, its first and last hosts are
	 * flagged, and buckets are numbered from 1. Otherwise the whole list is sorted by ascending
	 * package count. The sort is stable, so ties keep their input order. The given objects are
	 * modified in place.
	 */
	private static List<HostPackageCount> sortList(List<HostPackageCount> list, int groupBy) {
		if ((GRP_BY_CLUSTER&groupBy) == GRP_BY_CLUSTER) {
			ArrayList<HostPackageCount> retList = new ArrayList<HostPackageCount>();

			LinkedHashMap<String, List<HostPackageCount>> clusterBuckets = new LinkedHashMap<String, List<HostPackageCount>>();
			for (HostPackageCount hostPackageCount : list) {
				String clusterID = hostPackageCount.clusterName;
				String hostname = hostPackageCount.hostname;
				if (clusterID == null)
					clusterID = ReferenceHostDataProvider.DUMMY_CLUSTER;
				if (!clusterBuckets.containsKey(clusterID)) {
					clusterBuckets.put(clusterID, new ArrayList<HostPackageCount>());
				}
				clusterBuckets.get(clusterID).add(hostPackageCount);
			}
			// hosts without a cluster go last
			List<HostPackageCount> unassigned = clusterBuckets.remove(ReferenceHostDataProvider.DUMMY_CLUSTER);
			// Removing and re-adding moves this bucket to the end. If no host lacked a cluster,
			// the value is null and is skipped below.
			clusterBuckets.put(ReferenceHostDataProvider.DUMMY_CLUSTER, unassigned);
			int count = 0;
			for (Entry<String, List<HostPackageCount>> entry : clusterBuckets.entrySet()) {
				List<HostPackageCount> clusterpatchList = entry.getValue();
				if (clusterpatchList == null)
					continue;
				Collections.sort(clusterpatchList);
				if (!clusterpatchList.isEmpty()) {
					clusterpatchList.get(0).setClusterBeginNode();
					clusterpatchList.get(clusterpatchList.size() - 1).setClusterEndNode();
					count++;
					for (HostPackageCount hostPackageCount : clusterpatchList) {
						hostPackageCount.setClusNumber(count);
					}
				}
				retList.addAll(clusterpatchList);
			}
			return retList;
		}
		Collections.sort(list);
		return list;
	}

	static abstract class CountStore implements Comparable<CountStore> {
		String id;

		abstract int getCount();

		CountStore(String hostname ) {
			this.id = hostname;
		}

		@Override
		public int compareTo(CountStore o) {
			// Orders ascending by count. Subtraction cannot overflow here because counts are never
			// negative.
			return getCount() - o.getCount();
		}

		public int hashCode() {
			return id.hashCode();
		}
	}

	static class HostPackageCount extends CountStore {

		public static final int NOT_INSTALLED = 0;
		public static final int VERSION_MISMATCH = 2;
		public static final int INSTALLED = 1;
		public Map<String, String> packages = new HashMap<String, String>();
		String hostname;
		String clusterName = null;
		String version;
		int count = 0;
		boolean isClusterBeginNode = false;
		boolean isClusterEndNode = false;
		private int clusNumber = -1;

		public HostPackageCount(String hostname, String clusterName) {
			super(hostname);
			this.hostname = hostname;
			this.clusterName = clusterName;
		}

		public void add(String packageName, String version) {
			packages.put(packageName, version);
		}

		public boolean contains(Object o, Object version) {
			return version.equals(packages.get(o));
		}

		/**
		 * Returns INSTALLED for the same version, VERSION_MISMATCH for another version and
		 * NOT_INSTALLED when the package is absent.
		 */
		public int compare(Object o, Object version) {
			if (packages.containsKey(o)) {
				if (packages.get(o).equals(version))
					return INSTALLED;
				else
					return VERSION_MISMATCH;
			} else
				return NOT_INSTALLED;
		}

		public int getCount() {
			return packages.size();
		}

		public void setClusterBeginNode() {
			this.isClusterBeginNode = true;
		}

		public void setClusterEndNode() {
			this.isClusterEndNode = true;
		}

		public void setClusNumber(int clusNumber) {
			this.clusNumber = clusNumber;
		}

		public int getClusNumber() {
			return clusNumber;
		}

	}

	static class PackageCount extends CountStore{

		public PackageCount(String pkgname) {
			super(pkgname);
		}

		int count = 0;
		
		public void setCount(int count) {
			this.count = count;
		}
		
		int getCount() {
			return count;
		}
	}

	public List<String> getBEs() {
		try {
			String query = "SELECT name FROM HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP";
			List<String> list = new ArrayList<String>();

			PreparedStatement stmt = getStatement(query);
			try {
				boolean result = stmt.execute();
				if (result) {
					ResultSet set = stmt.getResultSet();
					while (set.next()) {
						list.add(set.getString("name"));
					}
					return list;
				} else {
					return null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (stmt != null)
					DBManager.getInstance().closeStatement(stmt);
			}
		} catch (XError e) {
			e.printStackTrace();
		}
		// Reached only after an error. A statement without a result set returns null instead.
		return Collections.emptyList();

	}
}
