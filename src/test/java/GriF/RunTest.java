/*
 * Shared helpers for the other panel tests, plus tests of the Run panel itself. submit compiles a
 * small C echo program once with cc, writes the description, loads the binary and the input
 * through file dialog answers, presses Run and returns the panel's log. run picks the job url out
 * of that log, and jobDir maps a url to the job's folder in the test store. The tests check that a
 * plain input gives result.tar.gz, that a three-file archive gives three subjob archives, and that
 * a blank description creates no job.
 */
package GriF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RunTest {

    /**
     * Static, so the echo binary is compiled once per JVM and reused by every test class that
     * submits jobs.
     */
    static File bin;

    /** A file with the text in a new temporary folder. */
    static File file(String name, String text) throws Exception {
        File f = new File(Files.createTempDirectory("run").toFile(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    static void sh(File dir, String... cmd) throws Exception {
        // inheritIO sends the command's output to the test output, and any nonzero exit fails the
        // test.
        assertEquals(0, new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor());
    }

    static String submit(YattecRun p, File input, String descr) throws Exception {
        if (bin == null) {
            // The program reads one line of up to 98 chars, prints it after "echo: " and exits 1
            // when there is no input.
            File c = file("echo.c", "#include <stdio.h>\nint main(){char s[99];if(!fgets(s,99,stdin))return 1;printf(\"echo: %s\",s);return 0;}\n");
            sh(c.getParentFile(), "cc", "-o", "echo", "echo.c");
            bin = new File(c.getParentFile(), "echo");
        }
        // The first text field holds the job description.
        SwingUtilities.invokeAndWait(() -> Gui.all(p, JTextField.class).get(0).setText(descr));
        Gui.click(p, "Load Binary", bin);
        Gui.click(p, "Load Input", input);
        Gui.click(p, "Run");
        return Gui.log(p);
    }

    /** Runs a job through the Run panel; its url from the log. */
    static String run(YattecRun p, File input, String descr) throws Exception {
        String log = submit(p, input, descr);
        // lastIndexOf picks the newest submission when the log holds several. 20 is the length of
        // "Grid Job submitted: ", and the url runs to the next whitespace.
        int at = log.lastIndexOf("Grid Job submitted: ");
        assertTrue(log, at >= 0);
        return log.substring(at + 20).split("\\s")[0];
    }

    static File jobDir(String url) {
        // A url ending in job17 maps to jobs/17 in the user's folder of the store.
        return new File(Gui.store(), "alice/jobs/" + url.substring(url.lastIndexOf("job") + 3));
    }

    @Test
    public void submitsASingleAndAMultipleJob() throws Exception {
        YattecRun p = Gui.tab("Run Applications");
        assertTrue(new File(jobDir(run(p, file("one.txt", "hello\n"), "single")), "result.tar.gz").isFile());
        File dir = file("a", "1\n").getParentFile();
        Files.write(new File(dir, "b").toPath(), "2\n".getBytes());
        Files.write(new File(dir, "c").toPath(), "3\n".getBytes());
        sh(dir, "tar", "czf", "three.tar.gz", "a", "b", "c");
        String url = run(p, new File(dir, "three.tar.gz"), "multiple");
        String id = url.substring(url.lastIndexOf("job") + 3);
        // A name such as job17_2_b.tar.gz. The single \\d fits only subjob numbers up to 9.
        assertEquals(3, jobDir(url).list((d, n) -> n.matches("job" + id + "_\\d_.*\\.tar\\.gz")).length);
    }

    @Test
    public void refusesAnEmptyDescription() throws Exception {
        YattecRun p = Gui.tab("Run Applications");
        File jobs = new File(Gui.store(), "alice/jobs");
        // The folder is counted first, so the check holds whatever jobs earlier tests left.
        int before = jobs.exists() ? jobs.list().length : 0;
        assertTrue(submit(p, file("x.txt", "x\n"), " ").endsWith("Please enter a description of the Grid Job."));
        assertEquals(before, jobs.exists() ? jobs.list().length : 0);
    }
}
