// Stand-in for the management server's class vrts.cm.data.metadata.ScheduleMeta: only the members the plug-ins call.

package vrts.cm.data.metadata;

public class ScheduleMeta {
    public static IMetaData CRON_TYPE_FIELD = new MetaData("CRON_TYPE", "CRON_TYPE", null, true);  // placeholder: the host column is not known
}
