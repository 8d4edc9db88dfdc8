// Stand-in for the management server's class vrts.cm.utils.ObjectType: only the members the plug-ins call.

package vrts.cm.utils;

public enum ObjectType {
    HOST, GROUP;
}
