// Stand-in for the management server's class vrts.ob.web.oef.JobExecutionModel: the job engine. execute() runs a
// solution's jobs one after another in the background, as the server does: a JavaJob's operation class in the
// server, a Job's command on its host (standin.ManagedHosts, this machine); the solution and each job keep their
// rows (SF_VIEW_SOLUTION_R, SF_VIEW_SOLUTION_JOB_R).
package vrts.ob.web.oef;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import standin.ManagedHosts;
import vrts.db.pool.dom.DBManager;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.oef.objects.DefaultJavaOperation;
import vrts.ob.web.oef.objects.JavaJob;
import vrts.ob.web.oef.objects.Job;
import vrts.ob.web.oef.objects.Solution;
import vrts.ob.web.oef.utils.JavaOperationRequest;
import vrts.ob.web.oef.utils.JavaOperationResult;

public class JobExecutionModel {
    private final Solution solution;
    private final List<Job> jobs = new ArrayList<Job>();

    public JobExecutionModel(Solution solution) {
        this.solution = solution;
    }

    public void addChild(Solution solution, Job job) throws XError {
        if (job == null)
            throw new XError("no job to add to " + solution.getId());
        jobs.add(job);
    }

    public void execute() {
        final List<Job> run = new ArrayList<Job>(jobs);
        Thread t = new Thread(new Runnable() {
            public void run() {
                runAll(run);
            }
        }, "job engine: " + solution.getId());
        t.setDaemon(true);
        t.start();
    }

    private void runAll(List<Job> run) {
        String owner = DBManager.DATABASE_OWNER;
        update("MERGE INTO " + owner + "SF_VIEW_SOLUTION_R (ID, SOLUTION_TYPE, NAME, STATUS, USER_NAME, TIME_STARTED) KEY (ID)"
                + " VALUES (?, ?, ?, 'RUNNING', ?, NOW())", solution.getId(), solution.getSolutionId(), solution.getName(),
                solution.getUser());
        for (Job job : run) {
            int code;
            String message;
            try {
                if (job instanceof JavaJob) {
                    JavaJob jj = (JavaJob) job;
                    DefaultJavaOperation op = (DefaultJavaOperation) Class.forName(jj.getClassName()).newInstance();
                    JavaOperationResult result = op.execute(new JavaOperationRequest(jj.getOperationParameterMap()));
                    code = result == null ? 0 : result.getStatus();
                    message = result == null ? "" : result.getMessage();
                } else {
                    ManagedHosts.Result r = ManagedHosts.run(job.getHost(), job.getCommand());
                    code = r.exitCode;
                    message = (r.stdout + r.stderr).trim();
                }
            } catch (Exception e) {
                code = -1;
                message = e.toString();
            }
            update("INSERT INTO " + owner + "SF_VIEW_SOLUTION_JOB_R (ID, SOLUTION_ID, JOB_KEY, HOSTNAME, COMMAND, COMMAND_MESSAGE,"
                    + " STATUS, EXIT_CODE, TIME_FINISHED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, NOW())", job.getId(), solution.getId(),
                    job.getKey(), job.getHost(), job.getCommand(), message, code == 0 ? "SUCCEEDED" : "FAILED", code);
        }
        update("UPDATE " + owner + "SF_VIEW_SOLUTION_R SET STATUS = 'DONE', TIME_FINISHED = NOW() WHERE ID = ?", solution.getId());
    }

    private static void update(String sql, Object... values) {
        try {
            PreparedStatement ps = DBManager.getInstance().prepareStatement("", sql);
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException("job engine: " + e, e);
        }
    }
}
