// Stand-in for the management server's class vrts.cm.data.dao.DaoFactory: the host database's data access objects.
package vrts.cm.data.dao;

public class DaoFactory {
    private static final ApplicationGroupDAO applicationGroups = new ApplicationGroupDAO();
    private static final ClusterDAO clusters = new ClusterDAO();
    private static final HostDAO hosts = new HostDAO();
    private static final ResourceDAO resources = new ResourceDAO();
    private static final ServiceGroupDAO serviceGroups = new ServiceGroupDAO();

    public static ApplicationGroupDAO getApplicationGroupDAO() {
        return applicationGroups;
    }

    public static ClusterDAO getClusterDAO() {
        return clusters;
    }

    public static HostDAO getHostDao() {
        return hosts;
    }

    public static ResourceDAO getResourceDAO() {
        return resources;
    }

    public static ServiceGroupDAO getServiceGroupDAO() {
        return serviceGroups;
    }
}
