// Stand-in for the management server's class vrts.ob.web.schema.loader.PluginManager: the loaded plug-ins (schemas).
// The stand-in console has one schema context, so a plug-in's schema id is its symbolic name.
package vrts.ob.web.schema.loader;

import java.util.Locale;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    public String getSchemaIdByName(String name, Locale locale) {
        return name;
    }
}
