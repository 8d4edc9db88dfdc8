// Stand-in for the management server's class vrts.cm.data.DBInitializer: only the members the plug-ins call.

package vrts.cm.data;

public class DBInitializer {
    public DBInitializer() {
    }

    public void init() {
        throw new UnsupportedOperationException("stand-in: DBInitializer.init not written yet");
    }
}
