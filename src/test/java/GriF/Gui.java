package GriF;

import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the stand-in gateway of stubs/ once on a free port with the settings pointing at it,
 * logs in through YattecLogin, and clicks buttons answering the dialogs they open.
 */
public class Gui {

    static final String BUSINESS_KEY = "3f5a9c10-5b7e-4e1a-9d2c-0a1b2c3d4e5f";
    static int port;
    static File data;

    /** Starts the stand-in and writes YC.properties in the working directory (target/run). */
    static synchronized void standIn() throws Exception {
        if (port == 0) {
            ServerSocket socket = new ServerSocket(0);
            port = socket.getLocalPort();
            socket.close();
            File base = new File(System.getProperty("basedir", "../.."));
            data = Files.createTempDirectory(new File(base, "target").toPath(), "gateway").toFile();
            gateway.Gateway.start(port, new File(base, "stubs"), data);
            String host = "localhost:" + port;
            FileWriter out = new FileWriter("YC.properties");
            out.write("endpoint=" + host + "\nloginhost=" + host + "\ninquiryURL=http://" + host + "/juddi/inquiry\n"
                    + "publishURL=http://" + host + "/juddi/publish\nbusinessKey=" + BUSINESS_KEY + "\n");
            out.close();
        }
    }

    /** The stand-in's own folder of this run. */
    static File store() {
        return data.listFiles()[0];
    }

    /** A login window on the stand-in, shown. */
    static YattecLogin loginWindow() throws Exception {
        standIn();
        final YattecLogin[] login = new YattecLogin[1];
        SwingUtilities.invokeAndWait(() -> {
            login[0] = new YattecLogin();
            login[0].setVisible(true);
        });
        return login[0];
    }

    /** Types the user and password in the login window and presses Enter; the dialogs' messages. */
    static List<String> enter(YattecLogin login, String user, String pwd, Object... answers) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            all(login, JPasswordField.class).get(0).setText(pwd);
            for (JTextField field : all(login, JTextField.class)) {
                if (!(field instanceof JPasswordField)) {
                    field.setText(user);
                }
            }
        });
        return click(login, "Enter", answers);
    }

    /** Logs alice in and answers the main window. */
    static YattecFramework login() throws Exception {
        enter(loginWindow(), "alice", "alice123");
        for (Frame f : Frame.getFrames()) {
            if (f instanceof YattecFramework && f.isShowing()) {
                f.setVisible(false);
                return (YattecFramework) f;
            }
        }
        throw new AssertionError("no main window");
    }

    /** The panel of a tab of a new main window. */
    @SuppressWarnings("unchecked")
    static <T extends Component> T tab(String title) throws Exception {
        JTabbedPane tabs = all(login(), JTabbedPane.class).get(0);
        return (T) tabs.getComponentAt(tabs.indexOfTab(title));
    }

    static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The panel's information log. */
    static String log(Container panel) throws Exception {
        java.lang.reflect.Field f = panel.getClass().getDeclaredField("logPane");
        f.setAccessible(true);
        return ((JTextArea) f.get(panel)).getText();
    }

    /**
     * Clicks a button; each answer goes to the next dialog it opens: a File to a file chooser,
     * an Integer (JOptionPane.OK_OPTION...) to a message or confirm dialog. Answers the dialogs' messages.
     */
    static List<String> click(Container root, String text, final Object... answers) throws Exception {
        final AbstractButton b = button(root, text);
        final List<String> said = Collections.synchronizedList(new ArrayList<String>());
        Thread answering = new Thread(() -> {
            for (Object answer : answers) {
                Window w = dialog();
                SwingUtilities.invokeLater(() -> {
                    List<JOptionPane> panes = all(w, JOptionPane.class);
                    if (panes.isEmpty()) {
                        JFileChooser chooser = all(w, JFileChooser.class).get(0);
                        chooser.setSelectedFile((File) answer);
                        chooser.approveSelection();
                    } else {
                        said.add(String.valueOf(panes.get(0).getMessage()));
                        panes.get(0).setValue(answer);
                    }
                });
                while (w.isShowing()) {
                    pause();
                }
            }
        });
        answering.start();
        SwingUtilities.invokeAndWait(() -> b.doClick(0));
        answering.join(20000);
        assertFalse("a dialog did not open", answering.isAlive());
        return said;
    }

    private static Window dialog() {
        while (true) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()
                        && !(all(w, JOptionPane.class).isEmpty() && all(w, JFileChooser.class).isEmpty())) {
                    return w;
                }
            }
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
