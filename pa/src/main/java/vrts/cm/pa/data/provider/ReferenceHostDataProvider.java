/*
 * Builds a JSON document comparing software package versions across hosts, read from database
 * views through prepared statements. getJSON first asks getPatches for one reference version per
 * package, then asks getHostPackages for each host's installed packages; that call also reorders
 * the shared package map so the packages found on the fewest host rows come first. Each package
 * becomes one result row with a status per host, while per-cluster tallies feed an anomaly list of
 * hosts that are in a minority for that package. Host columns are ordered by sortList, optionally
 * grouped by cluster with begin and end markers.
 */
package vrts.cm.pa.data.provider;

import java.io.BufferedReader;
import java.io.File;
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

import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.XError;

/**
 * This class provides JSON formatted host and package data.
 */
public class ReferenceHostDataProvider {

    /**
     * Bucket key for hosts without a cluster; sortList moves this bucket after all real clusters.
     */
    private static final String DUMMY_CLUSTER = "zz @";
    /**
     * Bit flags for the group-by condition; the shown code only tests the GRP_BY_CLUSTER bit
     * (value 1), so a value of 5 groups by cluster and 4 does not.
     */
    public static final int GRP_BY_CLUSTER=1, GRP_BY_BE=2, GRP_BY_SF_VERSION=4;
    /**
     * Keys of the conditions map; each value is read as a String array whose first element is
     * used.
     */
    public static final String CONDITION_BE="CONDITION_BE";
    public static final String CONDITION_PLATFORM="CONDITION_PLAT";
    public static final String CONDITION_HOST="CONDITION_HOST";
    public static final String CONDITION_GROUPBY="CONDITION_GROUPBY";

    public ReferenceHostDataProvider() {
    }
    
    /**
     * Writes one object, resultSet, holding the columnList, results and anomalies arrays to pw,
     * then closes pw. conditions must hold CONDITION_GROUPBY as a parsable integer, since it is
     * read for every package; the other keys are optional filters.
     */
    public void getJSON(Writer pw, Map conditions) throws XError, SQLException, IOException
    {

        // Rows are buffered in a temporary file of this call's own (removed once read back) because the
        // column list must be written before the results, but it is filled only while the rows are produced.
        File tmpFile = File.createTempFile("remove", ".tmp");
        PrintWriter tmpOut = new PrintWriter(new OutputStreamWriter(
                 new FileOutputStream(tmpFile)));     
        try {
        
        LinkedHashSet<HostPackageCount> columnList = new LinkedHashSet<HostPackageCount>();

        long time1 = System.currentTimeMillis();
        // getPatches runs first because getHostPackages keeps only packages in this map and then
        // reorders it in place; the loop below follows that new order.
        Map<String, String> patches = getPatches(conditions);
        long time2 = System.currentTimeMillis();
        Map<String, HostPackageCount> hostPackages = getHostPackages(patches, conditions);

        long time3 = System.currentTimeMillis();
        System.out.println("patches time: " + (time2 - time1) +
                           " | allhosts time: " + (time3 - time2));

        boolean isFirstPackage = true;

        int count = 0;

        // Keyed by package name plus version, then by cluster name, then three host lists
        // (installed, not installed, version mismatch) filled by findAnomaly.
        Map<String, Map<String, List<List<String>>>>
    anomalyMap = new LinkedHashMap();
        
        for (String packageName : patches.keySet()) {
            if(count++ > 100) {
            }
            String version = patches.get(packageName);

            // A comma separates package rows; each row also ends with a line separator, which
            // readLine strips when the file is copied out.
            if(!isFirstPackage) {
                tmpOut.print(",");
            }

            isFirstPackage=false;
            
            String fullPackageName = packageName + " " + version;
            anomalyMap.put(fullPackageName, new LinkedHashMap<String,List<List<String>>>());
            tmpOut.print("{\"patch\":\"" +  fullPackageName + "\",");
            boolean first = true;
            // The host list is rebuilt and re-sorted for every package; sortList marks the same
            // host objects each time, so the marks and cluster numbers come out the same.
            List<HostPackageCount> list= new ArrayList(hostPackages.values());
            int  groupBy =
              Integer.parseInt(((String[])conditions.get(CONDITION_GROUPBY))[0]);
            list = sortList(list, groupBy);
            for (HostPackageCount entry:list) {
                String sysName = entry.hostname;
                // Null when the host lacks the package, which the string concatenation below
                // writes as the text null.
                String packageVersion = (String) entry.packages.get(packageName);
                
                // Populate the column list
                columnList.add(entry);

                if(!first) {
                    tmpOut.print(",");
                } else {
                    first = false;
                }

                // collect package status
                int status = entry.compare(packageName, version);

                // Status is 1 for the same version, 2 for another version and 0 for absent, as
                // HostPackageCount.compare returns.
                String pacakgeStatus = String.valueOf(status);

                findAnomaly(anomalyMap, fullPackageName, entry, sysName, status);

                // Each host becomes a member keyed by its full hostname, for example h1 mapped to
                // an object with version 5.0, status 1 and commonVersion 5.0.
                tmpOut.print("\"" + sysName + "\":" + "{" + "\"version\":"
                        + "\"" + packageVersion + "\"," + "\"status\":"
                        + "\"" + pacakgeStatus + "\"," + "\"commonVersion\":"
                        + "\"" + version + "\"} ");
            }
            tmpOut.print("}" + System.getProperty("line.separator"));
        }

        // Columns come from columnList, which holds each host once in the order of the sorted
        // list; the set drops repeats because the same HostPackageCount objects recur for each
        // package. With no packages only the row-header column is written.
        String columns = "";
        columns += "{\"key\":\"patch\",\"label\":\"\", \"formatter\":\"myCustomRowHeader\"}"; 
        for (HostPackageCount hostPackageCount : columnList) {
            String hostName = hostPackageCount.hostname;
            String clusName = hostPackageCount.clusterName;
            int clusNumber = hostPackageCount.getClusNumber();
            int index=hostName.indexOf(".");
            
            columns += ",";
            
            String displayName=(index == -1)?hostName:hostName.substring(0, index);
            if (displayName!=null && displayName.matches("^[0-9]+$"))
                 displayName=hostName;
            // clusNumber stays -1 and both cluster markers stay false unless sortList grouped by
            // cluster.
            columns +="{\"key\":\"" + hostName + "\",\"label\":\"" + displayName + 
                 "\",\"clusName\":\"" + clusName + "\",\"clusNumber\":\"" +
 clusNumber + 
                 "\",\"clusStart\":\"" + hostPackageCount.isClusterBeginNode +
                 "\",\"clusEnd\":\"" +
 hostPackageCount.isClusterEndNode+
                 "\", \"formatter\":\"myCustom\"}"
                 +System.getProperty("line.separator");
        }

        // Closing here flushes the buffered rows to the file before it is read back; the close in
        // the finally block then has no further effect.
        tmpOut.close();
        String anomalyString=getAnomalyString(anomalyMap);
        System.out.println("AnomalyString: "+anomalyString);
        BufferedReader r =
            new BufferedReader(new FileReader(tmpFile));
        String line = null;
        
        // The column list goes first, then the staged rows copied line by line, then the anomaly
        // objects.
        pw.write("{\"resultSet\":{\"columnList\":[" +
                         columns + "]," +
                         "\"results\":[");
        System.out.println("after third");
        while((line=r.readLine()) != null) {
             pw.write(line);
        }
        System.out.println(line);
        
        pw.write("],\"anomalies\":[" + anomalyString + "]}}");
        r.close();
        tmpFile.delete();
        System.out.println("processing time: " + (System.currentTimeMillis() - time3));
        System.out.println("columnList=" + columnList.size());
        // Closes the caller's writer as well.
        pw.close();
        } finally {
            // Runs on every exit, so the temporary file is also removed when a query or write
            // fails.
            tmpOut.close();
            tmpFile.delete();
        }
    }
    
    /**
     * For each package and cluster, turns the three host lists into percentages of the cluster's
     * hosts and reports a list when its share is above zero and at most 50%, so hosts in a
     * minority are flagged. Example: 3 installed and 1 missing gives 75% and 25%, so only the
     * missing host is reported, as Install package; 1 and 1 gives 50% each, so both hosts are
     * reported.
     */
    private String getAnomalyString(Map<String, Map<String, List<List<String>>>>
    anomalyMap) 
    {
    	int CUT_OFF_PERCENT=50;
        String anomalyString = "";
        boolean first=true;
         Iterator<Map.Entry<String, Map<String, List<List<String>>>>> iterator = 
         anomalyMap.entrySet().iterator();
        while(iterator.hasNext())
        {
        	Map.Entry<String, Map<String, List<List<String>>>> next = iterator.next();
        	String packageName = next.getKey();
        	Map<String, List<List<String>>> value = next.getValue();
        	for ( Map.Entry<String, List<List<String>>> clusAnomalyEntry : value.entrySet() )
        	{
        		    String clusterName =clusAnomalyEntry.getKey();
        	        List<String> installedList = clusAnomalyEntry.getValue().get(0);
        	        
        	        int installedCount= installedList.size();
        	        double notInstalledCount = clusAnomalyEntry.getValue().get(1).size();
        	        double versionMismatchCount = clusAnomalyEntry.getValue().get(2).size();
        	        double total = installedCount + notInstalledCount +  versionMismatchCount;
        	        // Guards the divisions below.
        	        if(total == 0 ) continue;
        	        // The division is done in double because total is double; the cast truncates,
        	        // so 1 of 3 becomes 33.
        	        int installPercent =(int )( ( installedCount / total ) * 100);
        	        int notInstallPercent =(int )( (notInstalledCount / total ) * 100);
        	        int versionMismatchPercent =(int )( ( versionMismatchCount / total ) * 100);
        	        // Installed hosts in a minority are told to uninstall, missing hosts to
        	        // install, and hosts on another version to upgrade.
        	        if(installPercent != 0 && installPercent <= CUT_OFF_PERCENT)
        	        {
        	        	// first spans all packages and clusters, so commas appear only between
        	        	// entries of the whole string.
        	        	if(!first) {
        	                anomalyString += ",";
        	            } else {
        	                first = false;
        	            }
        	        	anomalyString += getAnomalyString(packageName,
        	                 clusterName, 
        	                installedList, "Uninstall package");
        	        }
        	        if (notInstallPercent != 0 && notInstallPercent <= CUT_OFF_PERCENT)
        	        {
        	        	if(!first) {
        	                anomalyString += ",";
        	            } else {
        	                first = false;
        	            }
        	        	anomalyString += getAnomalyString(packageName, 
        	                clusterName, 
        	                clusAnomalyEntry.getValue().get(1),
        	                "Install package");
        	        }
        	        if(versionMismatchPercent != 0 && versionMismatchPercent <= CUT_OFF_PERCENT)
        	        {
        	        	if(!first) {
        	                anomalyString += ",";
        	            } else {
        	                first = false;
        	            }
        	        	anomalyString += getAnomalyString(packageName, 
        	                clusterName, 
        	                clusAnomalyEntry.getValue().get(2),
        	                "Upgrade package");
        	        }
        	}

        }
        return anomalyString;
    }
    
    /**
     * Adds the host to the list for its status under the package and the host's cluster: index 0
     * installed, 1 not installed, 2 version mismatch. Hosts with no cluster, which is every host
     * unless grouping by cluster, are left out of the anomaly tally.
     */
    private void findAnomaly(Map<String,Map<String,List<List<String>>>> anomalyMap,
                             String fullPackageName,
                             HostPackageCount entry,
                             String sysName,
                             int status) {

        if(entry.clusterName==null) {
            return;
        }

        List<List<String>> installList = anomalyMap.get(fullPackageName).get(entry.clusterName);

        if(installList == null) {
            // All three lists are created together for the first host of a cluster, so get(0),
            // get(1) and get(2) succeed for every later host.
            installList = new ArrayList<List<String>> (3);
            installList.add(new ArrayList<String>());
            installList.add(new ArrayList<String>());
            installList.add(new ArrayList<String>());

            anomalyMap.get(fullPackageName).put(entry.clusterName, installList);
        }

        if(status == HostPackageCount.INSTALLED) {
            installList.get(0).add(sysName);
        } else if(status == HostPackageCount.VERSION_MISMATCH) {
            installList.get(2).add(sysName);
        } else {
            installList.get(1).add(sysName);
        }

    }
    /**
     * Builds one JSON object per host with its package, cluster and suggested action, joined by
     * commas; an empty list gives an empty string.
     */
    private String getAnomalyString(String packageName, 
                                    String clusterName, 
                                    List<String> installedList, 
                                    String status)
    {
        String anomalyString = "";
        boolean first = true;
    	for( String system : installedList){

            if(!first) {
                anomalyString += ",";
            } else {
                first = false;
            }

    		anomalyString += "{\"System\":\"" + system + "\"," +
    		"\"packageName\":\"" + packageName + "\"," +
    		"\"clusterName\":\"" + clusterName + "\"," +
    		"\"status\":\"" + status + "\"}" + System.getProperty("line.separator");
    	}
    	return anomalyString;
    }

    
    // Values for the "?" placeholders are collected in params, in order
    private String getWhere(Map<String, Object> conditions,StringBuffer beJoin, List<String> params) {
    // Starts empty, so the first condition adds the where keyword and later ones are joined with
    // AND; with neither key present the result is empty and the query runs unfiltered.
    String where = "";
    
    if(conditions.containsKey(CONDITION_PLATFORM)) {

        if(where != null && !where.equals("")) {
            where+= " AND ";
        } else {
            where = "where ";
        }
        
        where += "LOCALE_ID='en_US' AND H.PLATFORM like ?";
        // The platform value is matched as a substring, so aix becomes %aix%; the English locale
        // restriction comes with it.
        params.add("%" + ((String [])conditions.get(CONDITION_PLATFORM))[0] + "%");
    }
    
    if(conditions.containsKey(CONDITION_BE)) {
        if(where != null && !where.equals("")) {
            where+= " AND ";
        } else {
            where = "where ";
        }
        
        where += "G.grp_name=?";
        // The business entity name must match exactly, and the caller's beJoin gains the group
        // join that the G alias needs.
        params.add(((String [])conditions.get(CONDITION_BE))[0]);
        beJoin.append("join HABDBSYNC.SF_VIEW_GRP_OBJ_INH_REL G on G.obj_id=H.HOSTID ");
    }
    return where;
}    

    /**
     * Binds params in list order to the one-based placeholders, so the order in which getWhere
     * appends must match the order of ? in the query.
     */
    private static void bindParams(PreparedStatement stmt, List<String> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            stmt.setString(i + 1, params.get(i));
        }
    }

    /**
     * Returns each package name with one reference version, in name order, for packages on hosts
     * that pass the filters; returns null if the statement yields no result set. SQL errors are
     * printed and rethrown, and the statement is closed either way.
     */
    public Map<String, String> getPatches(Map conditions) throws XError, SQLException {
        StringBuffer beJoin=new StringBuffer("");
        List<String> params = new ArrayList<String>();
        String where="";
        // A host filter replaces all other filters.
        if(conditions.containsKey(CONDITION_HOST)) {
           where="where H.name like ?";
           params.add("%" + ((String [])conditions.get(CONDITION_HOST))[0] + "%");
        } else {
           where= getWhere(conditions,beJoin,params);
        }
        where += " order by "
                + "HABDBSYNC.HABDBSYNC.SF_VIEW_UI_PACKAGE.name asc, version asc ";
    	// beJoin stays empty when the host filter is used, since getWhere isn't called then.
    	String query = "Select HABDBSYNC.HABDBSYNC.SF_VIEW_UI_PACKAGE.name, version, patch_version FROM HABDBSYNC.SF_VIEW_UI_PACKAGE join HABDBSYNC.SF_VIEW_UI_HOST H on HABDBSYNC.SF_VIEW_UI_PACKAGE.id=H.HOSTID "+beJoin.toString()+where;
        PreparedStatement stmt = getStatement(query);
        try {
            bindParams(stmt, params);
            boolean result= stmt.execute();
            LinkedHashMap map=new LinkedHashMap();
            if(result) {
                ResultSet set = stmt.getResultSet();
                while (set.next()) {
                    // A later row with the same package name overwrites the version but keeps the
                    // position of the first. Rows come ordered by name and then version, so the
                    // version that sorts highest is kept.
                    map.put(set.getString("name"), 
                            set.getString("version"));
                }
                return map;
            }
            return null;
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(stmt != null) {
                DBManager.getInstance().closeStatement(stmt);
            }
        }
    }

    /**
     * Prepares the query on the ccsfdb pool through the DBManager singleton as a
     * scroll-insensitive, read-only statement and casts it to PreparedStatement so placeholders
     * can be bound.
     */
    private static PreparedStatement getStatement(String query) throws XError {
            DBManager dbManager = dbinit();
         Statement stmt = dbManager.prepareStatement("ccsfdb", query,
                                  ResultSet.TYPE_SCROLL_INSENSITIVE, 
                                  ResultSet.CONCUR_READ_ONLY);
        return (PreparedStatement ) stmt;
    }

    private static DBManager dbinit() throws XError {
        
        DBManager dbManager = DBManager.getInstance();
        return dbManager;
    }

    /**
     * Returns every matching host keyed by hostname with the listed packages it reports, and
     * reorders patches in place. Only the platform and BE filters apply here, not the host filter.
     */
    public Map<String, HostPackageCount> getHostPackages(Map<String, String> patches, 
                                  Map<String, Object> conditions) 
        throws SQLException, XError
    {
        StringBuffer beJoin=new StringBuffer("");
        List<String> params = new ArrayList<String>();
        String where= getWhere(conditions,beJoin,params);
        // The left outer join keeps hosts that belong to no cluster, with null cluster columns.
        String query = "select H.HOSTID, H.NAME as hostname, P.name, P.version, HTH.HC_ID, HTH.HC_NAME from HABDBSYNC.SF_VIEW_UI_HOST H join HABDBSYNC.SF_VIEW_UI_PACKAGE P on H.HOSTID=P.id left outer join HABDBSYNC.SF_VIEW_HOST_TO_HC HTH ON H.HOSTID=HTH.HOST_ID "+beJoin.toString()+where;
        PreparedStatement statement = getStatement(query);
        try {
            bindParams(statement, params);
            boolean result = statement.execute();
            LinkedHashMap<String, HostPackageCount> map = new LinkedHashMap();
            
            HashMap<String, PackageCount> patchesCount = new HashMap();
            if(result) {

                ResultSet resultSet = statement.getResultSet();

                while(resultSet.next()) {
                    String hostname = resultSet.getString("hostname");
                    String name = resultSet.getString("name");
                    String version = resultSet.getString("version");

                    String clusterID = null;
                    String clusterName = null;
        
                    // The cluster is read only when the group-by value has bit 1 set, and its name
                    // serves as both id and name. A host's cluster is fixed by its first row,
                    // because later rows don't replace the map entry.
                    if(conditions.containsKey(CONDITION_GROUPBY) &&  (1 & Integer.parseInt(((String [])conditions.get(CONDITION_GROUPBY))[0])) == 1)
                    {
                            clusterID= resultSet.getString("HC_NAME");
                            clusterName= resultSet.getString("HC_NAME");
        
                    }
                    if(!map.containsKey(hostname)) 
                        map.put(hostname, new HostPackageCount(hostname, clusterID));
                    
                    // collect package count
                    if(patches.containsKey(name)) {
                            // Counts rows, one per host and package, for each listed package;
                            // packages outside the map are neither counted nor stored on the host.
                            PackageCount packageCount = patchesCount.get(name);
                        if(packageCount == null) {
                            packageCount = new PackageCount(name);
                            patchesCount.put(name, packageCount);
                        }
                        packageCount.setCount(packageCount.getCount() + 1);
                        map.get(hostname).add(name, version);
                    }
        
                    if(map.size() > 100) {
                    }
                }
            }

            // sort patches
            List<PackageCount> patchesList= new ArrayList(patchesCount.values());
            // Ascending by count, so packages found on the fewest rows come first; ties keep their
            // HashMap order because the sort is stable.
            Collections.sort(patchesList);

            Map<String, String> oldPatches = new HashMap(patches);

            // Clearing and refilling the caller's map changes the order getJSON later iterates.
            // Example: counts A=5, B=2 and no rows for C give B, A, then C.
            patches.clear();

            for (PackageCount packageCount : patchesList) {
                patches.put(packageCount.id, oldPatches.get(packageCount.id));
            }

            // Appends packages seen on no host after the counted ones; keys already present keep
            // their place and version.
            patches.putAll(oldPatches);
            
            return map;
        } finally {
            if(statement != null) {
                DBManager.getInstance().closeStatement(statement);
            }
        }
    }

    /**
     * Sample run writing to a local file. Group-by 0 turns off cluster grouping, and because the
     * host condition is set, getPatches ignores the platform and BE entries while getHostPackages
     * still applies them.
     */
    public static void main(String[] args) throws IOException, XError, SQLException {
        PrintWriter pw = new PrintWriter(new FileWriter("c:/dev/jquery/data.txt"));
        String host = null;
        Map<String, Object> conditions = new HashMap();
        
        conditions.put(CONDITION_BE, new String[] {null});
        conditions.put(CONDITION_PLATFORM, new String[] {"aix"});
        conditions.put(CONDITION_GROUPBY, new String[] {"0"});
        conditions.put(CONDITION_HOST, new String[] {"aix"});
        String where = "aix";
        new ReferenceHostDataProvider().getJSON(pw, conditions);
    }

    /**
     * With bit 1 of groupBy set, hosts are bucketed by cluster in first-seen order, the no-cluster
     * bucket goes last, and each bucket is sorted by package count, numbered from 1 and has its
     * first and last host marked. Otherwise the given list is sorted in place by package count and
     * returned.
     */
    private static List<HostPackageCount> sortList(List<HostPackageCount> list, int groupBy)
    {
        /** Cluster is selected for group by */

        if((0x01 & groupBy) == 1) {
            ArrayList<HostPackageCount> retList = new ArrayList<>();
            LinkedHashMap<String, List<HostPackageCount>> clusterBuckets = new LinkedHashMap<>();
            
            for (HostPackageCount hostPackageCount : list) {
                String clusterID = hostPackageCount.clusterName;
                String hostname = hostPackageCount.hostname;
                if(clusterID==null)
                   clusterID=DUMMY_CLUSTER;
                if(!clusterBuckets.containsKey(clusterID)) {
                    clusterBuckets.put(clusterID, new ArrayList<HostPackageCount>());
                }
                clusterBuckets.get(clusterID).add(hostPackageCount);
            }
            
           // Rearrange so that the unassigned hosts can be shown at the end
           List<HostPackageCount> unassigned = clusterBuckets.remove(DUMMY_CLUSTER);
           // remove yields null when every host has a cluster; putting null keeps the key, and the
           // loop below skips it.
           clusterBuckets.put(DUMMY_CLUSTER, unassigned);
           
            /** Sort individual clusters and populate list */
            int count = 0; // Number assigned to each non-empty cluster group
            for (Map.Entry<String, List<HostPackageCount>> entry : clusterBuckets.entrySet())
            {
             List<HostPackageCount> clusterpatchList = entry.getValue();
             if(clusterpatchList == null)
                continue;

             // Ascending by the number of listed packages each host reports.
             Collections.sort(clusterpatchList);

             if(!clusterpatchList.isEmpty())
             {
                // Mark begin and end nodes of the cluster and assign the cluster number
                clusterpatchList.get(0).setClusterBeginNode();
                clusterpatchList.get(clusterpatchList.size() -
 1).setClusterEndNode();
                // Numbers follow bucket order with the no-cluster bucket last, so clusters c1 and
                // c2 plus unassigned hosts get 1, 2 and 3.
                count++;
                for (HostPackageCount hostPackageCount : clusterpatchList) {
                    hostPackageCount.setClusNumber(count);
                    
                }
             }
             retList.addAll(clusterpatchList);
             
        }
            return retList;
        } else {
        // sort hosts
            Collections.sort(list);
            return list;
        }
            
    }
    /**
     * Base for counted items, ordered by getCount ascending and hashed by id; equals is not
     * overridden, so two objects with the same id are still distinct in sets and maps.
     */
    abstract static class CountStore implements Comparable<CountStore>
    {
        String id;
        abstract int getCount();
        CountStore(String id)
        {
            this.id = id;
        }

        public int compareTo(CountStore o)
        {
            // A negative result orders this item first, so counts 2 and 5 give -3.
            return(getCount() - o.getCount());
        }
        public int hashCode() {
            return id.hashCode();
        }
        
    };
    /**
     * One host's reported packages, mapped from package name to version, with the cluster and
     * display marks that sortList sets and getJSON reads; its count is the number of distinct
     * package names.
     */
    static class HostPackageCount extends CountStore{
        public static final int NOT_INSTALLED = 0;
        public static final int VERSION_MISMATCH = 2;

        public static final int INSTALLED = 1;
        private Map<String, String> packages = new HashMap();
        String hostname;
        String clusterName = null;
        String version;
        int count = 0;
        
        boolean isClusterBeginNode = false, isClusterEndNode = false;
        /**
         * Stays -1 until sortList numbers the host's cluster bucket.
         */
        private int clusNumber=-1;
        
        public HostPackageCount(String hostname, String clusterName)
        {
            super(hostname);
            this.hostname = hostname;
            this.clusterName = clusterName;
        }
        
        public void add(String packageName, String version)
        {
            // A later row for the same package replaces the earlier version.
            packages.put(packageName, version);
        }
        
        public boolean contains(Object o, Object version) {

            return version.equals(packages.get(o));
        }

        /**
         * Classifies the package against the reference version: present with an equal version is
         * INSTALLED, present with another version is VERSION_MISMATCH, absent is NOT_INSTALLED.
         */
        public int compare(Object o, Object version) {
            if(packages.containsKey(o)) {
                if(packages.get(o).equals(version))
                    return INSTALLED;
                return VERSION_MISMATCH;
            }
            return NOT_INSTALLED;
        }

        public int getCount()
        {
            return (packages.size());
        }
        public void setClusterBeginNode(){
        	isClusterBeginNode = true;
        }
        
        public void setClusterEndNode(){
        	isClusterEndNode = true;
        }

        public void setClusNumber(int clusNumber) {
            this.clusNumber = clusNumber;
        }

        public int getClusNumber() {
            return clusNumber;
        }
        
        
    }

    /**
     * Number of host rows on which getHostPackages saw a listed package, raised one at a time
     * through setCount.
     */
    static class PackageCount extends CountStore{
        int count = 0;
        
        public PackageCount(String pkgname)
        {
            super(pkgname);
        }

        public void setCount(int count) {
            this.count = count;
        }

        int getCount() {
            return count;
        }
        
        
    }
    /**
     * Lists names from the application group view. A query or pool error is printed and yields an
     * empty list, and no result set yields null.
     */
    public List<String> getBEs()
    {
	try {
		String query = "SELECT name FROM HABDBSYNC.SF_VIEW_UI_APPLICATION_GROUP";
		List<String> list=new ArrayList<String>();
		PreparedStatement stmt = getStatement(query);
		try {
		    boolean result= stmt.execute();
		    if(result) {
		        ResultSet set = stmt.getResultSet();
		        while (set.next()) {

		                list.add(set.getString("name"));
		        }
		        return list;
		    }
		    return null;
		} catch (SQLException e) {
		    e.printStackTrace();
		} finally {
		    if(stmt != null) {
		        DBManager.getInstance().closeStatement(stmt);
		    }
	 	    }
	} catch ( XError e ) {
		e.printStackTrace();
	}
    return Collections.emptyList();

    } 	
}
