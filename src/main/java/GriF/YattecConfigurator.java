package GriF;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads and writes the client settings (YC.properties in the working directory).
 */
public class YattecConfigurator {

    private static final String FILE = "YC.properties";

    /**
     * Loads the settings; empty when there is no settings file.
     */
    public static Properties load() {
        Properties config = new Properties();
        try {
            FileInputStream in = new FileInputStream(FILE);
            config.load(in);
            in.close();
        } catch (IOException e) {
        }
        return config;
    }

    /**
     * Saves the settings.
     */
    public static void save(Properties config) throws IOException {
        FileOutputStream out = new FileOutputStream(FILE);
        config.store(out, "YC settings");
        out.close();
    }
}
