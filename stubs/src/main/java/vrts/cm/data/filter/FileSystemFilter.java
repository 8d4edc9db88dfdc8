// Stand-in for the management server's class vrts.cm.data.filter.FileSystemFilter: only the members the plug-ins call.

package vrts.cm.data.filter;

import java.util.Map;

public class FileSystemFilter extends ObjectFilter {
    private static final FileSystemFilter instance = new FileSystemFilter();

    public static FileSystemFilter getInstance() {
        return instance;
    }

    protected String getSearchField() {
        return "SEARCH_KEY";
    }
}
