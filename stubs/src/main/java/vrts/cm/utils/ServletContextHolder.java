// Stand-in for the management server's class vrts.cm.utils.ServletContextHolder: only the members the plug-ins call.

package vrts.cm.utils;

public class ServletContextHolder {
    public static final String TEMP_IMG_DIR = System.getProperty("java.io.tmpdir");  // placeholder: the host value is not known
}
