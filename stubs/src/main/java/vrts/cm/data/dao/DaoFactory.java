// Stand-in for the management server's class vrts.cm.data.dao.DaoFactory: only the members the plug-ins call.

package vrts.cm.data.dao;

public class DaoFactory {
    public static ApplicationGroupDAO getApplicationGroupDAO() {
        throw new UnsupportedOperationException("stand-in: DaoFactory.getApplicationGroupDAO not written yet");
    }

    public static ClusterDAO getClusterDAO() {
        throw new UnsupportedOperationException("stand-in: DaoFactory.getClusterDAO not written yet");
    }

    public static HostDAO getHostDao() {
        throw new UnsupportedOperationException("stand-in: DaoFactory.getHostDao not written yet");
    }

    public static ResourceDAO getResourceDAO() {
        throw new UnsupportedOperationException("stand-in: DaoFactory.getResourceDAO not written yet");
    }

    public static ServiceGroupDAO getServiceGroupDAO() {
        throw new UnsupportedOperationException("stand-in: DaoFactory.getServiceGroupDAO not written yet");
    }
}
