// Stand-in for the management server's class vrts.cm.data.query.FileSystemQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import java.util.Locale;

public class FileSystemQueries {
    public static String getFileSystems(String text1, String text2, Locale locale) {
        throw new UnsupportedOperationException("stand-in: FileSystemQueries.getFileSystems not written yet");
    }
}
