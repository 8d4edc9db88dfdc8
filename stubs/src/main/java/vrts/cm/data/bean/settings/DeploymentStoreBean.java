// Stand-in for the management server's class vrts.cm.data.bean.settings.DeploymentStoreBean: only the members the plug-ins call.

package vrts.cm.data.bean.settings;

public class DeploymentStoreBean {
}
