// Stand-in for the management server's class vrts.ob.web.oef.objects.Solution: a solution instance of the job
// engine (a tree of jobs run as one user with his credentials); JobExecutionModel keeps its row in SF_VIEW_SOLUTION_R.
package vrts.ob.web.oef.objects;

public class Solution {
    final String id;
    final String solutionId;
    final String name;
    final String user;
    String credentials;
    String locale;

    public Solution(String id, String solutionId, String name, String state, String user, String credentials, String locale, boolean flag1, boolean flag2) {
        this.id = id;
        this.solutionId = solutionId;
        this.name = name;
        this.user = user;
        this.credentials = credentials;
        this.locale = locale;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getId() {
        return id;
    }

    public String getSolutionId() {
        return solutionId;
    }

    public String getName() {
        return name;
    }

    public String getUser() {
        return user;
    }
}
