/*
 * Starts the application's main on its own thread and polls every window about every 50 ms, for at
 * most 200 rounds, until a login window shows. A showing splash screen must have been seen by the
 * time the login appears, and none may still be showing afterwards.
 */
package GriF;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

public class StartTest {

    @Test
    public void showsTheLoginWindowAfterTheSplash() throws Exception {
        new Thread(() -> YC.main(new String[0])).start();
        boolean splash = false;
        YattecLogin login = null;
        for (int i = 0; i < 200 && login == null; i++) {
            for (Window w : Window.getWindows()) {
                splash |= w instanceof YattecSplashScreen && w.isShowing();
                if (w instanceof YattecLogin && w.isShowing()) {
                    login = (YattecLogin) w;
                    assertTrue("splash before login", splash);
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(login);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof YattecSplashScreen && w.isShowing());
        }
        login.dispose();
    }
}
