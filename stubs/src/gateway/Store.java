/*
 * Stand-in (stubs/): the state of the plain stand-in gateway, not the real gateway.
 * Users come from a small file; session keys, jobs and their results live while it runs.
 */
package gateway;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.activation.DataHandler;

import org.apache.axis.AxisFault;

public class Store {

    /** username to {password, first name, last name}. */
    static final Map<String, String[]> users = new HashMap<String, String[]>();
    /** session key to username. */
    static final Map<String, String> sessions = new HashMap<String, String>();
    static final List<Job> jobs = new ArrayList<Job>();
    static File dir;
    private static int next = 0;

    static class Job {
        String id, user, url, date, descr, status;
        File dir, result;
        List<Sub> subs;
    }

    static class Sub {
        String url, uri, status, retrieved = "N";
        File result;
    }

    static synchronized void load(File usersFile, File data) throws IOException {
        data.mkdirs();
        dir = Files.createTempDirectory(data.toPath(), "run").toFile();
        BufferedReader in = new BufferedReader(new FileReader(usersFile));
        for (String line; (line = in.readLine()) != null;) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 4 && !f[0].startsWith("#")) {
                users.put(f[0], new String[] {f[1], f[2], f[3]});
            }
        }
        in.close();
    }

    static synchronized String login(String user) {
        String key = java.util.UUID.randomUUID().toString();
        sessions.put(key, user);
        return key;
    }

    static synchronized boolean ok(String user, String pwd, String key) {
        String[] u = users.get(user);
        return u != null && u[0].equals(pwd) && user.equals(sessions.get(key));
    }

    static void check(String user, String pwd, String key) throws AxisFault {
        if (!ok(user, pwd, key)) {
            throw new AxisFault("NOT OK");
        }
    }

    static synchronized Job newJob(String user, String descr) {
        Job job = new Job();
        job.id = String.valueOf(++next);
        job.user = user;
        job.descr = descr;
        job.url = "stub://" + user + "/job" + job.id;
        job.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        job.dir = new File(dir, user + "/jobs/" + job.id);
        job.dir.mkdirs();
        return job;
    }

    /** The user's job whose id or url is given, or null. */
    static synchronized Job job(String user, String idOrUrl) {
        for (Job job : jobs) {
            if (job.user.equals(user) && (job.id.equals(idOrUrl) || job.url.equals(idOrUrl))) {
                return job;
            }
        }
        return null;
    }

    static void save(DataHandler dh, File f) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        dh.writeTo(out);
        out.close();
    }

    /** Runs a command in a folder, its standard input from in (if any), all it prints to out; its exit code, -1 if it can't run. */
    static int exec(File folder, File in, File out, String... cmd) throws InterruptedException, IOException {
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(folder).redirectErrorStream(true).redirectOutput(out);
        if (in != null) {
            pb.redirectInput(in);
        }
        Process p;
        try {
            p = pb.start();
        } catch (IOException e) {
            Files.write(out.toPath(), e.getMessage().getBytes());
            return -1;
        }
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            return -1;
        }
        return p.exitValue();
    }

    /** The regular files under a folder, sorted by path. */
    static List<File> files(File folder) {
        List<File> found = new ArrayList<File>();
        File[] list = folder.listFiles();
        if (list != null) {
            Arrays.sort(list);
            for (File f : list) {
                if (f.isDirectory()) {
                    found.addAll(files(f));
                } else if (f.isFile()) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    static void remove(File f) {
        File[] list = f.listFiles();
        if (list != null) {
            for (File c : list) {
                remove(c);
            }
        }
        f.delete();
    }
}
