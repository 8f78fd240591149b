/*
 * Stand-in (stubs/) for the gateway's Compile.jws, GetBinary.jws and DeleteBinary.jws: not the real gateway.
 * It builds the sources with this machine's compilers: cc, gfortran (where installed), make.
 */
package gateway;

import java.io.File;
import java.nio.file.Files;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

public class Compiler {

    /** "BIN\n[compiler messages\n]STATUS". */
    public String compile(String user, String pwd, DataHandler dh, String date, String key, String WSname, String name, String ext) throws Exception {
        if (!Store.ok(user, pwd, key)) {
            return "\nNOT OK";
        }
        File dir = new File(Store.dir, user + "/compile/" + date);
        File build = new File(dir, "build");
        build.mkdirs();
        File src = new File(build, name + ext);
        Store.save(dh, src);
        File log = new File(dir, "messages.txt");
        File made = new File(build, name);
        int code;
        if (ext.equals(".tar.gz")) {
            Store.exec(build, null, log, "tar", "xzf", src.getName());
            File project = makefileFolder(build);
            if (project == null) {
                return name + "\nNO_MAKEFILE_OR_WRONG_FORMAT";
            }
            made = new File(project, name);
            code = Store.exec(project, null, log, "make", "-s");
        } else {
            code = Store.exec(build, null, log, ext.equals(".c") ? "cc" : "gfortran", "-o", name, src.getName());
        }
        String messages = new String(Files.readAllBytes(log.toPath())).trim();
        boolean ok = code == 0 && made.isFile() && made.renameTo(new File(dir, name));
        return name + (messages.isEmpty() ? "" : "\n" + messages) + (ok ? "\nGRIF_COMPILATION_OK" : "\nGRIF_COMPILATION_ERROR");
    }

    /** The folder holding the Makefile, the unpacked one or the build folder itself, or null. */
    private static File makefileFolder(File build) {
        File[] list = build.listFiles();
        for (int i = -1; i < list.length; i++) {
            File f = i < 0 ? build : list[i];
            if (new File(f, "Makefile").isFile() || new File(f, "makefile").isFile()) {
                return f;
            }
        }
        return null;
    }

    public DataHandler get(String username, String pwd, String key, String bin, String date, String WSname) throws Exception {
        Store.check(username, pwd, key);
        return new DataHandler(new FileDataSource(new File(Store.dir, username + "/compile/" + date + "/" + bin)));
    }

    /** Removes every compilation of the user that made this binary. */
    public String delete(String bin, String username, String pwd, String key, String WSname) {
        if (!Store.ok(username, pwd, key)) {
            return "NOT OK";
        }
        File[] dates = new File(Store.dir, username + "/compile").listFiles();
        for (int i = 0; dates != null && i < dates.length; i++) {
            if (new File(dates[i], bin).isFile()) {
                Store.remove(dates[i]);
            }
        }
        return "";
    }
}
