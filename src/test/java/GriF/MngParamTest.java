/*
 * Tests the Manage Multiple Jobs panel on jobs submitted through the Run panel. submit packs one
 * file per text into in.tar.gz, and the job stub turns each file into a subjob. A test presses
 * Refresh, selects the job and then its first subjob, and reads the status field's text and
 * colour. It then drives Get It, Get All and Delete, handing Gui.click the dialog answers and the
 * target files. Further tests check the log when results cannot be written and the refusal of Get
 * It on a failed subjob.
 */
package GriF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MngParamTest {

    /**
     * Answer given to a confirmation dialog opened by a click.
     */
    static final Integer YES = JOptionPane.YES_OPTION;
    /** Submits RunTest's echo program with a .tar.gz of one input file per text (an empty one fails) through a Run panel; the job's url. */
    static String submit(String... texts) throws Exception {
        // The first text becomes a.txt in a fresh temporary folder, and that folder collects the
        // rest.
        File in = RunTest.file("a.txt", texts[0]).getParentFile();
        for (int i = 1; i < texts.length; i++) {
            // ('a' + i) names the extras in order: three texts give a.txt, b.txt and c.txt.
            Files.write(new File(in, (char) ('a' + i) + ".txt").toPath(), texts[i].getBytes());
        }
        // sh -c lets the shell expand *.txt. tar runs inside the folder, so the archive holds bare
        // file names, and the .tar.gz ending makes the job a multiple one.
        RunTest.sh(in, "sh", "-c", "tar czf in.tar.gz *.txt");
        return RunTest.run(Gui.tab("Run Applications"), new File(in, "in.tar.gz"), "echo job");
    }

    /**
     * Index of the entry whose text ends with ": " and the url, or -1. The ": " keeps a url ending
     * in job2 from matching an entry ending in job12.
     */
    static int row(JList<?> jobs, String url) {
        for (int i = 0; i < jobs.getModel().getSize(); i++) {
            if (jobs.getModel().getElementAt(i).toString().endsWith(": " + url)) {
                return i;
            }
        }
        return -1;
    }

    static void select(JList<?> jobs, String url, JList<?> subs) throws Exception {
        // setSelectedIndex on the row already selected leaves the selection model unchanged and
        // fires no event, so the selection is cleared first. The subjob list is expected to be
        // filled by the time index 0 is picked.
        SwingUtilities.invokeAndWait(() -> {
            jobs.clearSelection();
            jobs.setSelectedIndex(row(jobs, url));
            subs.setSelectedIndex(0);
        });
    }

    /**
     * Only the gzip layer is undone, so the tar headers and file bodies come out as one string.
     * ISO-8859-1 maps every byte to one char, and the "\\A" delimiter makes the whole stream a
     * single token.
     */
    static String text(File tarGz) throws Exception {
        try (Scanner s = new Scanner(new GZIPInputStream(new FileInputStream(tarGz)), "ISO-8859-1")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void listsSubjobsGetsOneThenAllAndDeletes() throws Exception {
        String url = submit("alpha\n", "beta\n", "gamma\n");
        // The id is everything after the last "job": a url ending in job17 gives "17".
        String id = url.substring(url.lastIndexOf("job") + 3);
        YattecMngParam panel = Gui.tab("Manage Multiple Jobs");
        // The first JList holds the jobs and the second holds the chosen job's subjobs.
        JList<?> jobs = Gui.all(panel, JList.class).get(0), subs = Gui.all(panel, JList.class).get(1);
        JTextField status = Gui.all(panel, JTextField.class).get(0);
        Gui.click(panel, "Refresh");
        select(jobs, url, subs);
        // Three input files give three subjobs.
        assertEquals(3, subs.getModel().getSize());
        assertEquals("Done", status.getText());
        assertEquals(Color.GREEN, status.getBackground());
        File out = Files.createTempDirectory("results").toFile(), one = new File(out, "one.tar.gz");
        // YES confirms, and the file answers the save dialog, so subjob 1's result goes to
        // one.tar.gz.
        Gui.click(panel, "Get It", YES, one);
        assertTrue(text(one).contains("echo: alpha"));
        select(jobs, url, subs);
        // After Get It, reselecting shows subjob 1 as RETRIEVED instead of Done.
        assertEquals("RETRIEVED", status.getText());
        File all = new File(out, "all");
        all.mkdir();
        // Only subjobs 2 and 3 are expected to be saved, since subjob 1 is already retrieved.
        // Their names follow job<id>_<n>_<input>.tar.gz, as built in Jobs.run.
        Gui.click(panel, "Get All", YES, all);
        String p = "job" + id + "_";
        assertEquals(new HashSet<>(Arrays.asList(p + "2_b.txt.tar.gz", p + "3_c.txt.tar.gz")), new HashSet<>(Arrays.asList(all.list())));
        assertTrue(text(new File(all, p + "3_c.txt.tar.gz")).contains("echo: gamma"));
        Gui.click(panel, "Refresh");
        select(jobs, url, subs);
        Gui.click(panel, "Delete", YES);
        assertEquals(-1, row(jobs, url));
        // Deleting the job also removes its folder under the user's jobs folder in the store.
        assertFalse(new File(Gui.store(), "alice/jobs/" + id).exists());
    }

    @Test
    public void reportsResultsThatCannotBeSaved() throws Exception {
        String url = submit("alpha\n", "beta\n");
        String id = url.substring(url.lastIndexOf("job") + 3);
        YattecMngParam panel = Gui.tab("Manage Multiple Jobs");
        JList<?> jobs = Gui.all(panel, JList.class).get(0), subs = Gui.all(panel, JList.class).get(1);
        Gui.click(panel, "Refresh");
        select(jobs, url, subs);
        File out = Files.createTempDirectory("results").toFile();
        // The folder "missing" does not exist, so the save must fail, and the log names only the
        // file.
        Gui.click(panel, "Get It", YES, new File(out, "missing/one.tar.gz"));
        assertTrue(Gui.log(panel).endsWith("\n\nError: The results for the Subjob " + url + "/1 could not be saved in one.tar.gz.\n"));
        Gui.click(panel, "Refresh");
        select(jobs, url, subs);
        // A folder already holding subjob 2's result name makes that one write fail.
        new File(out, "job" + id + "_2_b.txt.tar.gz").mkdir();
        Gui.click(panel, "Get All", YES, out);
        assertTrue(Gui.log(panel).endsWith("\n\nError: 1 of the 1 file results for the Grid job: " + url + " could not be saved in " + out.getPath() + ".\n"));
    }

    @Test
    public void refusesGetItOnAFailedSubjob() throws Exception {
        // An empty input makes fgets in the echo program fail, so it exits 1 and the subjob is
        // FAILED.
        String url = submit("");
        YattecMngParam panel = Gui.tab("Manage Multiple Jobs");
        JTextField status = Gui.all(panel, JTextField.class).get(0);
        Gui.click(panel, "Refresh");
        select(Gui.all(panel, JList.class).get(0), url, Gui.all(panel, JList.class).get(1));
        assertEquals("FAILED", status.getText());
        assertEquals(Color.RED, status.getBackground());
        Gui.click(panel, "Get It");
        assertTrue(Gui.log(panel).endsWith("\nThe Subjob is not 'Done' or its results have been already retrieved."));
    }
}
