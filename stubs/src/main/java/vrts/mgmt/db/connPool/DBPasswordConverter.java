// Stand-in for the management server's class vrts.mgmt.db.connPool.DBPasswordConverter: only the members the plug-ins call.

package vrts.mgmt.db.connPool;

public class DBPasswordConverter {
    public static String decrypt(String text) {
        throw new UnsupportedOperationException("stand-in: DBPasswordConverter.decrypt not written yet");
    }

    public static String encrypt(String text) {
        throw new UnsupportedOperationException("stand-in: DBPasswordConverter.encrypt not written yet");
    }
}
