// Stand-in for the management server's class vrts.cm.data.query.TaskQueries: the task list (SF_VIEW_TASK_R).
package vrts.cm.data.query;

import standin.HostDb;
import vrts.cm.data.bean.notification.TaskBean;

public class TaskQueries {
    /** Adds the task's row (id, name, state, source, target, user; display name {"Name":name}). */
    public static void addTask(TaskBean taskBean) {
        HostDb.update("INSERT INTO HABDBSYNC.SF_VIEW_TASK_R (ID, NAME, STATE, TARGET, SOURCE, DISPLAY_NAME, USER_NAME)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", taskBean.getId(), taskBean.getName(), taskBean.getState(),
                taskBean.getTarget(), taskBean.getSource(), "{\"Name\":\"" + taskBean.getName() + "\"}", taskBean.getUser());
    }
}
