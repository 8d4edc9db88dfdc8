// Stand-in for the management server's class vrts.ob.web.view.GenericTableViewComponent: only the members the plug-ins call.

package vrts.ob.web.view;

public class GenericTableViewComponent {
    public String getID() {
        throw new UnsupportedOperationException("stand-in: GenericTableViewComponent.getID not written yet");
    }
}
