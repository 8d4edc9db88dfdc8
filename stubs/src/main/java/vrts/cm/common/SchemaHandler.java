// Stand-in for the management server's class vrts.cm.common.SchemaHandler: only the members the plug-ins call.

package vrts.cm.common;

public class SchemaHandler {
    public static final String PRODUCT_VERSION = "0.0";  // placeholder: the host value is not known
}
