/*
 * Checks the Contacts tab's feedback form. A filled subject and message are sent, confirmed by one
 * dialog and appended to feedback.txt in the test store as a tab-separated line with the user
 * name. A blank message is refused with a dialog, and the file does not grow.
 */
package GriF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HelpTest {

    @Test
    public void sendsFeedbackAndRefusesAnEmptyMessage() throws Exception {
        YattecHelp panel = Gui.tab("Contacts");
        List<JTextArea> areas = Gui.all(panel, JTextArea.class);
        // Text is set on the event thread through invokeAndWait, so the fields are filled before
        // the click reads them.
        SwingUtilities.invokeAndWait(() -> {
            areas.get(0).setText("Slow queue");
            areas.get(1).setText("My jobs wait for hours.");
        });
        assertEquals(Arrays.asList("Message sent. Thank you."), Gui.click(panel, "Send", JOptionPane.OK_OPTION));
        File feedback = new File(Gui.store(), "feedback.txt");
        String stored = new String(Files.readAllBytes(feedback.toPath()));
        assertTrue(stored, stored.contains("\talice\tSlow queue\tMy jobs wait for hours.\n"));
        // A single space is expected to count as an empty field.
        SwingUtilities.invokeAndWait(() -> areas.get(1).setText(" "));
        assertEquals(Arrays.asList("Please fill all fields."), Gui.click(panel, "Send", JOptionPane.OK_OPTION));
        // The text is ASCII, so its char count equals the file's byte count, and an equal length
        // means nothing was appended.
        assertEquals(stored.length(), feedback.length());
    }
}
