/*
 * Tests the Manage Single Jobs panel. selected() submits a one-line job through the Run panel,
 * presses Refresh, checks the new row's "date: url" text and selects it. One test reads the Done
 * status, saves and unpacks the result, then deletes the job and checks that its row and folder
 * are gone. The other tests check that a result name without .tar.gz is refused and that a save
 * into a missing folder is logged as an error.
 */
package GriF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MngTest {

    static final Integer YES = JOptionPane.YES_OPTION;
    /**
     * url and list are set by selected() and read by row(), so selected() must run first in each
     * test.
     */
    String url;
    JList<?> list;

    /** Runs a single job, lists it with Refresh and selects it. */
    YattecMng selected() throws Exception {
        url = RunTest.run(Gui.tab("Run Applications"), RunTest.file("in.txt", "hi\n"), "mng");
        YattecMng p = Gui.tab("Manage Single Jobs");
        Gui.click(p, "Refresh");
        list = Gui.all(p, JList.class).get(0);
        int i = row();
        // A row is a four-digit year, two-digit month and day, then ": " and the url.
        assertTrue(list.getModel().getElementAt(i).toString().matches("\\d{4}-\\d\\d-\\d\\d: " + url));
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(i));
        return p;
    }

    int row() {
        return MngParamTest.row(list, url);
    }

    @Test
    public void listsShowsGetsAndDeletesASingleJob() throws Exception {
        YattecMng p = selected();
        JTextField status = Gui.all(p, JTextField.class).get(0);
        assertEquals("Done", status.getText());
        assertEquals(Color.GREEN, status.getBackground());
        File f = new File(Files.createTempDirectory("mng").toFile(), "res.tar.gz");
        Gui.click(p, "Get Result", YES, f);
        RunTest.sh(f.getParentFile(), "tar", "xzf", f.getName());
        // The echo program prints "echo: " before its input line, and the job writes that output
        // to the input's name plus .out.
        assertEquals("echo: hi\n", new String(Files.readAllBytes(new File(f.getParentFile(), "in.txt.out").toPath())));
        int i = row();
        // Cleared first so that selecting the same row again fires a selection event.
        SwingUtilities.invokeAndWait(() -> { list.clearSelection(); list.setSelectedIndex(i); });
        Gui.click(p, "Delete", YES);
        assertEquals(-1, row());
        assertFalse(RunTest.jobDir(url).exists());
    }

    @Test
    public void refusesAResultNameWithoutTarGz() throws Exception {
        File f = new File(Files.createTempDirectory("mng").toFile(), "res.zip");
        // YES confirms, the file answers the save dialog, and OK dismisses the message that
        // follows. The second message said is the one expected to mention .tar.gz.
        List<String> said = Gui.click(selected(), "Get Result", YES, f, JOptionPane.OK_OPTION);
        assertTrue(said.get(1).contains(".tar.gz"));
        assertFalse(f.exists());
    }

    @Test
    public void reportsAResultThatCannotBeSaved() throws Exception {
        YattecMng p = selected();
        Gui.click(p, "Get Result", YES, new File(Files.createTempDirectory("mng").toFile(), "missing/res.tar.gz"));
        // The log names only the file, not its folder.
        assertTrue(Gui.log(p).endsWith("\n\nError: The results for the Grid Job " + url + " could not be saved in res.tar.gz.\n"));
    }
}
