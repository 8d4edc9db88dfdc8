// Stand-in for the management server's class vrts.cm.data.bean.storage.Enclosure: only the members the plug-ins call.

package vrts.cm.data.bean.storage;

public class Enclosure {
    public String getId() {
        throw new UnsupportedOperationException("stand-in: Enclosure.getId not written yet");
    }

    public String getName() {
        throw new UnsupportedOperationException("stand-in: Enclosure.getName not written yet");
    }
}
