// Stand-in for the management server's class vrts.ob.web.oef.ISolutionMaster: only the members the plug-ins call.

package vrts.ob.web.oef;

public interface ISolutionMaster {
    String getId();

    String getName();

    String getType();

    String getDescription();

    String getVersion();
}
