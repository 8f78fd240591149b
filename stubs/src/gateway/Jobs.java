/*
 * Stand-in (stubs/) for the gateway's Run.jws and DB.jws: not the real gateway.
 * A job runs the user's binary on this machine, its input as standard input; what it prints is packed as the .tar.gz result.
 */
package gateway;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.activation.DataHandler;

public class Jobs {

    /** Runs a job and answers its url; an input ending in .tar.gz makes a multiple job, one subjob per file in the archive. */
    public String run(String username, String pwd, String key, DataHandler bin, DataHandler input, String inputname, String descr, String date, String WSname) throws Exception {
        if (!Store.ok(username, pwd, key)) {
            return "NOT OK";
        }
        Store.Job job = Store.newJob(username, descr);
        File exe = new File(job.dir, "bin");
        Store.save(bin, exe);
        exe.setExecutable(true);
        File in = new File(job.dir, new File(inputname).getName());
        Store.save(input, in);
        if (inputname.endsWith(".tar.gz")) {
            File inputs = new File(job.dir, "inputs");
            inputs.mkdir();
            Store.exec(inputs, null, new File(job.dir, "unpack.log"), "tar", "xzf", in.getAbsolutePath());
            job.subs = new ArrayList<Store.Sub>();
            job.status = "Done";
            List<File> files = Store.files(inputs);
            for (int i = 0; i < files.size(); i++) {
                Store.Sub sub = new Store.Sub();
                sub.url = job.url + "/" + (i + 1);
                sub.uri = "job" + job.id + "_" + (i + 1) + "_" + files.get(i).getName() + ".tar.gz";
                sub.result = new File(job.dir, sub.uri);
                sub.status = execute(exe, files.get(i), sub.result);
                if (!sub.status.equals("Done")) {
                    job.status = "FAILED";
                }
                job.subs.add(sub);
            }
        } else {
            job.result = new File(job.dir, "result.tar.gz");
            job.status = execute(exe, in, job.result);
        }
        synchronized (Store.class) {
            Store.jobs.add(job);
        }
        return job.url;
    }

    /** Runs the binary on one input and packs what it prints (INPUT.out) into result; "Done" when it exits 0, else "FAILED". */
    private static String execute(File exe, File input, File result) throws Exception {
        File folder = result.getParentFile();
        File out = new File(folder, input.getName() + ".out");
        int code = Store.exec(folder, input, out, exe.getAbsolutePath());
        Store.exec(folder, null, new File(folder, "pack.log"), "tar", "czf", result.getName(), out.getName());
        return code == 0 ? "Done" : "FAILED";
    }

    public Vector<String[]> select(String username, String pwd, String key, String WSname) {
        return list(username, pwd, key, false);
    }

    public Vector<String[]> selectparam(String username, String pwd, String key, String WSname) {
        return list(username, pwd, key, true);
    }

    /** Rows {date, url, status, descr, id} of the user's single or multiple jobs. */
    private static Vector<String[]> list(String username, String pwd, String key, boolean multiple) {
        Vector<String[]> rows = new Vector<String[]>();
        if (!Store.ok(username, pwd, key)) {
            rows.add(new String[] {"NOTOK"});
            return rows;
        }
        synchronized (Store.class) {
            for (Store.Job job : Store.jobs) {
                if (job.user.equals(username) && (job.subs != null) == multiple) {
                    rows.add(new String[] {job.date, job.url, job.status, job.descr, job.id});
                }
            }
        }
        return rows;
    }

    /** Rows {suburl, uri, status, retrieved} of a multiple job's subjobs. */
    public Vector<String[]> selectparamsub(String username, String pwd, String key, String father, String WSname) {
        Vector<String[]> rows = new Vector<String[]>();
        if (!Store.ok(username, pwd, key)) {
            rows.add(new String[] {"NOTOK"});
            return rows;
        }
        Store.Job job = Store.job(username, father);
        if (job != null && job.subs != null) {
            for (Store.Sub sub : job.subs) {
                rows.add(new String[] {sub.url, sub.uri, sub.status, sub.retrieved});
            }
        }
        return rows;
    }

    /** Removes the job, its subjobs and their files. */
    public String delete(String username, String pwd, String key, String url_job, String WSname) {
        if (!Store.ok(username, pwd, key)) {
            return "NOT OK";
        }
        Store.Job job = Store.job(username, url_job);
        if (job != null) {
            synchronized (Store.class) {
                Store.jobs.remove(job);
            }
            Store.remove(job.dir);
        }
        return "";
    }
}
