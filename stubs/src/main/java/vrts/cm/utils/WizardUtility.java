// Stand-in for the management server's class vrts.cm.utils.WizardUtility: only the members the plug-ins call.

package vrts.cm.utils;

import java.util.HashMap;
import java.util.Vector;

public class WizardUtility {
    public static boolean getBoolean(HashMap map, String text) {
        throw new UnsupportedOperationException("stand-in: WizardUtility.getBoolean not written yet");
    }

    public static int getInteger(HashMap map, String text) {
        throw new UnsupportedOperationException("stand-in: WizardUtility.getInteger not written yet");
    }

    public static String getString(HashMap map, String text) {
        throw new UnsupportedOperationException("stand-in: WizardUtility.getString not written yet");
    }

    public static Vector getVector(HashMap map, String text) {
        throw new UnsupportedOperationException("stand-in: WizardUtility.getVector not written yet");
    }
}
