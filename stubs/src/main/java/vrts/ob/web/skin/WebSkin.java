// Stand-in for the management server's class vrts.ob.web.skin.WebSkin: the console's skin, here only its table of
// console views to the schema that shows each. The stand-in console has one schema, "sm", holding every view.

package vrts.ob.web.skin;

import java.util.Hashtable;

public class WebSkin {
    private static final WebSkin instance = new WebSkin();
    private final Hashtable<String, String> viewToSchema = new Hashtable<String, String>();

    private WebSkin() {
        viewToSchema.put("ALL_HH_PAGE", "sm");
    }

    public static WebSkin getInstance() {
        return instance;
    }

    public Hashtable getViewToSchemaTable() {
        return viewToSchema;
    }
}
