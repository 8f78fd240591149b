package GriF;

/**
 * Main class.
 */
public class YC {
    public static void main(String [] args) {
     
        //Costruzione dello splash screen.     
        YattecSplashScreen s = new YattecSplashScreen();
        s.showSplash();
         
        //Costruzione del Login.
        YattecLogin login = new YattecLogin();
        login.setVisible(true);
    }
}
