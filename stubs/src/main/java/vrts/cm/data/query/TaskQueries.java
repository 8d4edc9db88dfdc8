// Stand-in for the management server's class vrts.cm.data.query.TaskQueries: only the members the plug-ins call.

package vrts.cm.data.query;

import vrts.cm.data.bean.notification.TaskBean;

public class TaskQueries {
    public static void addTask(TaskBean taskBean) {
        throw new UnsupportedOperationException("stand-in: TaskQueries.addTask not written yet");
    }
}
