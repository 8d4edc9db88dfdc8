/*
 * Tests two rules of BEClusOrderDataImpl for service groups of global scope, against a small data
 * set loaded once: canOnline for a global group that is active only inside its own cluster, and
 * the private allRemoteParentsOffline, reached through reflection. The script gives sg-g state 1
 * on g1a and 0 elsewhere, and gives sg-p1 and sg-p2 systems on clusg2's host with states 0 and 1.
 */
package vrts.cm.beoperations;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Host;
import standin.Web;
import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.data.provider.SGOrderNodeImpl;
import vrts.cm.data.bean.server.ServiceGroup;
import vrts.db.pool.dom.DBManager;
import vrts.ob.web.core.Environment;

/** The rules for global groups a start rests on: which may come online here, and when a remote offline may go. */
public class GlobalGroupRulesTest {
    private static Environment admin;

    @BeforeClass
    public static void load() throws Exception {
        Host.boot();
        admin = Web.newEnvironment("admin", "admin", "global-test");
        // Clusters clusg1 and clusg2 of one global cluster set; hosts g1a, g1b in clusg1, g2 in clusg2.
        Host.runScript(DBManager.getInstance().getConnection(""), new StringReader(
                "INSERT INTO HABDBSYNC.SF_VIEW_CLUSTER_R (ID, NAME, GCO) VALUES ('hc-g1', 'clusg1', 'gco1'), ('hc-g2', 'clusg2', 'gco1');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_HOST_R (ID, NAME, HC_ID) VALUES ('h-g1a', 'g1a', 'hc-g1'), ('h-g1b', 'g1b', 'hc-g1'),"
                + " ('h-g2', 'g2', 'hc-g2');"
                + "INSERT INTO HABDBSYNC.SF_VIEW_SG_SYSTEM_R (SG_ID, HOST_ID, STATE) VALUES ('sg-g', 'h-g1a', 1), ('sg-g', 'h-g1b', 0),"
                + " ('sg-g', 'h-g2', 0), ('sg-p1', 'h-g2', 0), ('sg-p2', 'h-g2', 1);"
                + "INSERT INTO HABDBSYNC.SF_VIEW_UI_SERVICEGROUP (ID, NAME, HC_ID, HC_NAME, STATE, SCOPE) VALUES"
                + " ('sg-g', 'sg-g', 'hc-g1', 'clusg1', 1, 'global');"));
    }

    /**
     * Builds a global Failover group in clusg1 for any id, so sg-p1 and sg-p2 are also described
     * as clusg1 groups, while the script puts their systems on g2 in clusg2.
     */
    private static ServiceGroup global(String id) {
        ServiceGroup sg = new ServiceGroup();
        sg.setId(id);
        sg.setName(id);
        sg.setHcId("hc-g1");
        sg.setHcName("clusg1");
        sg.setScope("global");
        sg.setType("Failover");
        return sg;
    }

    @Test
    public void aGlobalGroupOnlineOnlyInItsOwnClusterCanComeOnline() throws Exception {
        // sg-g has state 1 on g1a and 0 on g1b and g2, so it is active only within clusg1.
        assertTrue(new BEClusOrderDataImpl(admin).canOnline(global("sg-g")));
    }

    @Test
    public void aRemoteOfflineWaitsForEveryParentActiveRemotely() throws Exception {
        // The method is private, so it is looked up by name and parameter type and made
        // accessible; renaming it or changing its signature fails the test at the lookup.
        Method allRemoteParentsOffline = BEClusOrderDataImpl.class.getDeclaredMethod("allRemoteParentsOffline", SGOrderNode.class);
        allRemoteParentsOffline.setAccessible(true);
        // The parents are kept by node, in no fixed order: try fresh nodes many times.
        for (int i = 0; i < 20; i++) {
            SGOrderNodeImpl child = new SGOrderNodeImpl();
            child.setServiceGroup(global("sg-g"));
            for (String parentId : new String[] {"sg-p1", "sg-p2"}) {
                SGOrderNodeImpl parent = new SGOrderNodeImpl();
                parent.setServiceGroup(global(parentId));
                child.addParent(parent, "BE_BASIC");
            }
            // sg-p2 has state 1 on g2, a host of the other cluster, so at least one parent is
            // active remotely and the answer must be false whichever parent is checked first.
            assertFalse((Boolean) allRemoteParentsOffline.invoke(new BEClusOrderDataImpl(admin), child));
        }
    }
}
