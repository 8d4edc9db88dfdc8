// Stand-in for the management server's class vrts.cm.dependencyview.DependencyViewImages: only the members the plug-ins call.

package vrts.cm.dependencyview;

public class DependencyViewImages {
    public enum ImageSize {
        S16x16, S24x24;
    }
}
