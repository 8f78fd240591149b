package GriF;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Splash screen shown at start.
 */
@SuppressWarnings("serial")
public class YattecSplashScreen extends JWindow {

    private int duration = 2000;

    /**
     * Shows the splash for a moment, then disposes it.
     */
    public void showSplash() {
        JLabel image = new JLabel(new ImageIcon(getClass().getResource("/Images/intro.jpg")));
        getContentPane().add(image);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        try {
            Thread.sleep(duration);
        } catch (Exception e) {
        }
        dispose();
    }
}
