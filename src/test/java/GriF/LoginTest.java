/*
 * Drives the login window through Gui.enter. Each refusal (a blank password, an unknown user, a
 * wrong password, an unreachable login service) is expected to come back as exactly one dialog
 * message while the window stays showing. A valid login hides the window and opens a main frame
 * with six tabs in a fixed order. Each tab must hold at least one label with the user's full name.
 */
package GriF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class LoginTest {

    @Test
    public void refusesEmptyFieldUnknownUserAndWrongPassword() throws Exception {
        YattecLogin login = Gui.loginWindow();
        Integer ok = JOptionPane.OK_OPTION;
        assertEquals(Arrays.asList("Please fill in all fields."), Gui.enter(login, "alice", "", ok));
        assertEquals(Arrays.asList("Unexisting User, Access Denied."), Gui.enter(login, "nobody", "x", ok));
        assertEquals(Arrays.asList("Wrong Password, Access Denied."), Gui.enter(login, "alice", "wrong", ok));
        // Nothing is expected to listen on port 1 of localhost, so even correct credentials must
        // end in the network error.
        login.WS_Login = "http://localhost:1/axis/GP/Login.jws";
        assertEquals(Arrays.asList("Network Error."), Gui.enter(login, "alice", "alice123", ok));
        assertTrue(login.isShowing());
        login.dispose();
    }

    @Test
    public void opensTheMainWindowWithEveryTabNamingTheUser() throws Exception {
        YattecLogin login = Gui.loginWindow();
        Gui.enter(login, "bob", "bob456");
        assertTrue(!login.isShowing());
        YattecFramework main = null;
        // Frame.getFrames also returns hidden and disposed frames left by earlier tests, so only a
        // showing YattecFramework counts; if several show, the last one found wins.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof YattecFramework && f.isShowing()) {
                main = (YattecFramework) f;
            }
        }
        JTabbedPane tabs = Gui.all(main, JTabbedPane.class).get(0);
        List<String> titles = Arrays.asList("Compile", "Run Applications", "Manage Single Jobs", "Manage Multiple Jobs", "Settings", "Contacts");
        assertEquals(titles.size(), tabs.getTabCount());
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(titles.get(i), tabs.getTitleAt(i));
            boolean named = false;
            for (JLabel label : Gui.all((java.awt.Container) tabs.getComponentAt(i), JLabel.class)) {
                // One matching label anywhere that Gui.all returns for the tab is enough.
                named |= "Bob Jones".equals(label.getText());
            }
            assertTrue(titles.get(i) + " names the user", named);
        }
        main.dispose();
    }
}
