// Stand-in for the management server's class vrts.ob.ci.utils.SystemDirectory: facts about the server's machine.
package vrts.ob.ci.utils;

public class SystemDirectory {
    private static final SystemDirectory instance = new SystemDirectory();

    public static SystemDirectory getInstance() {
        return instance;
    }

    public boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }
}
