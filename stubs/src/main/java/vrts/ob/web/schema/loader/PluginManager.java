// Stand-in for the management server's class vrts.ob.web.schema.loader.PluginManager: only the members the plug-ins call.

package vrts.ob.web.schema.loader;

import java.util.Locale;

public class PluginManager {
    public static PluginManager getInstance() {
        throw new UnsupportedOperationException("stand-in: PluginManager.getInstance not written yet");
    }

    public String getSchemaIdByName(String text, Locale locale) {
        throw new UnsupportedOperationException("stand-in: PluginManager.getSchemaIdByName not written yet");
    }
}
