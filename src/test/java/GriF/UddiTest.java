/*
 * Tests the Settings panel against the registry. Find must list two servers, and picking the
 * second fills the endpoint field, which Save Settings writes to YC.properties while loginhost
 * stays on the Gui.port server. An unknown business key must log the registry's error. A blank key
 * must be refused and leave the saved key unchanged. YC.properties is read before each test and
 * written back after it.
 */
package GriF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UddiTest {

    /**
     * The relative path resolves against the working folder, and readAllBytes throws if the file
     * is not there.
     */
    final File file = new File("YC.properties");
    byte[] original;

    @Before
    public void keep() throws Exception {
        Gui.standIn();
        original = Files.readAllBytes(file.toPath());
    }

    @After
    public void restore() throws Exception {
        Files.write(file.toPath(), original);
    }

    @Test
    public void findsTheGridServersAndSavesThePickedOne() throws Exception {
        YattecUddi panel = Gui.tab("Settings");
        JList<?> servers = Gui.all(panel, JList.class).get(0);
        Gui.click(panel, "Find");
        // The registry is expected to answer with exactly two servers.
        assertEquals(2, servers.getModel().getSize());
        assertEquals("Local stand-in gateway - localhost:8080", servers.getModel().getElementAt(0));
        SwingUtilities.invokeAndWait(() -> servers.setSelectedIndex(1));
        // The first text field shows the picked server's address.
        assertEquals("localhost:8081", Gui.all(panel, JTextField.class).get(0).getText());
        Gui.click(panel, "Save Settings");
        Properties saved = YattecConfigurator.load();
        assertEquals("localhost:8081", saved.getProperty("endpoint"));
        assertEquals("localhost:" + Gui.port, saved.getProperty("loginhost"));
    }

    @Test
    public void reportsAnUnknownBusinessKeyAndRefusesAnEmptyOne() throws Exception {
        YattecUddi panel = Gui.tab("Settings");
        List<JTextField> fields = Gui.all(panel, JTextField.class);
        // The fourth text field holds the business key.
        SwingUtilities.invokeAndWait(() -> fields.get(3).setText("no-such-key"));
        Gui.click(panel, "Find");
        assertTrue(Gui.log(panel), Gui.log(panel).endsWith("\nError: E_invalidKeyPassed: The business key is not known to this registry."));
        SwingUtilities.invokeAndWait(() -> fields.get(3).setText(""));
        Gui.click(panel, "Save Settings");
        assertTrue(Gui.log(panel).endsWith("\nPlease fill all fields."));
        // A refused save must leave Gui.BUSINESS_KEY in the file.
        assertEquals(Gui.BUSINESS_KEY, YattecConfigurator.load().getProperty("businessKey"));
    }
}
