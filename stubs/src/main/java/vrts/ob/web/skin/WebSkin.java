// Stand-in for the management server's class vrts.ob.web.skin.WebSkin: only the members the plug-ins call.

package vrts.ob.web.skin;

import java.util.Hashtable;

public class WebSkin {
    public static WebSkin getInstance() {
        throw new UnsupportedOperationException("stand-in: WebSkin.getInstance not written yet");
    }

    public Hashtable getViewToSchemaTable() {
        throw new UnsupportedOperationException("stand-in: WebSkin.getViewToSchemaTable not written yet");
    }
}
