// Stand-in for the management server's class vrts.ob.web.schema.datahandler.NavigationGraphCustomizerAdapter: only the members the plug-ins call.

package vrts.ob.web.schema.datahandler;

public class NavigationGraphCustomizerAdapter implements IWebCustomizer {
    public NavigationGraphCustomizerAdapter() {
    }
}
