// Stand-in for the management server's class vrts.ob.web.view.GenericTableViewComponent: only the members the plug-ins call.

package vrts.ob.web.view;

public class GenericTableViewComponent {
    private final String id;

    public GenericTableViewComponent(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
