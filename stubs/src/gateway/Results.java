/*
 * Stand-in (stubs/) for the gateway's Result.jws, Result_en_sub.jws and ResultParam.jws: not the real gateway.
 */
package gateway;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

public class Results {

    /** Result.jws: a single job's result. */
    public static class Single {
        public DataHandler get(String username, String pwd, String key, String WSname, String url) throws Exception {
            Store.check(username, pwd, key);
            return new DataHandler(new FileDataSource(Store.job(username, url).result));
        }
    }

    /** Result_en_sub.jws: one subjob's result, then marked retrieved. */
    public static class Subjob {
        public DataHandler get(String username, String pwd, String key, String WSname, String uri) throws Exception {
            Store.check(username, pwd, key);
            synchronized (Store.class) {
                for (Store.Job job : Store.jobs) {
                    for (int i = 0; job.user.equals(username) && job.subs != null && i < job.subs.size(); i++) {
                        if (job.subs.get(i).uri.equals(uri)) {
                            job.subs.get(i).retrieved = "Y";
                            return new DataHandler(new FileDataSource(job.subs.get(i).result));
                        }
                    }
                }
            }
            throw new Exception("No such subjob: " + uri);
        }
    }

    /** ResultParam.jws: the results of a job's Done subjobs not yet retrieved, in their order, then marked retrieved; null when none. */
    public static class Param {
        public DataHandler[] get(String username, String pwd, String key, String WSname, String url) throws Exception {
            Store.check(username, pwd, key);
            List<DataHandler> found = new ArrayList<DataHandler>();
            synchronized (Store.class) {
                for (Store.Sub sub : Store.job(username, url).subs) {
                    if (sub.status.equals("Done") && sub.retrieved.equals("N")) {
                        sub.retrieved = "Y";
                        found.add(new DataHandler(new FileDataSource(sub.result)));
                    }
                }
            }
            return found.isEmpty() ? null : found.toArray(new DataHandler[found.size()]);
        }
    }
}
