// Stand-in for the management server's class vrts.cm.data.filter.FileSystemFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.Map;

public class FileSystemFilter {
    public String getFilterSQL(String text, Map map) {
        throw new UnsupportedOperationException("stand-in: FileSystemFilter.getFilterSQL not written yet");
    }

    public static FileSystemFilter getInstance() {
        throw new UnsupportedOperationException("stand-in: FileSystemFilter.getInstance not written yet");
    }
}
