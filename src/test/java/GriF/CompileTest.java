/*
 * Drives the Compile tab of a newly logged-in main window through the Gui helper: buttons are
 * clicked with file or dialog answers, and results are read from the panel's log and from the
 * files produced. JUnit creates a new instance per test, so each test gets its own temporary
 * directory and window.
 */
package GriF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;

public class CompileTest {

    final File dir;
    final YattecCompile panel;

    public CompileTest() throws Exception {
        dir = Files.createTempDirectory("compile").toFile();
        panel = Gui.tab("Compile");
    }

    /**
     * Writes the text to a file of that name in the temporary directory and returns it as a file
     * chooser answer.
     */
    File write(String name, String text) throws Exception {
        return Files.write(new File(dir, name).toPath(), text.getBytes()).toFile();
    }

    @Test
    public void compilesACProgramAndGetsItsBinary() throws Exception {
        // The program reads one stdin line, upper-cases it and prints it after "got ", so "hello
        // grid\n" must give "got HELLO GRID\n".
        Gui.click(panel, "Load and Compile", write("upper.c", "#include <stdio.h>\n#include <ctype.h>\n"
                + "int main() { char s[99], *p = s; fgets(s, 99, stdin); for (; *p; p++) *p = toupper(*p); printf(\"got %s\", s); return 0; }\n"));
        assertTrue(Gui.log(panel), Gui.log(panel).contains("PROGRAM SUCCESSFULLY COMPILED"));
        File bin = new File(dir, "upper.bin");
        // A target inside a missing folder makes the save fail, which must be the last log text.
        Gui.click(panel, "Get Binary", new File(dir, "missing/upper.bin"));
        assertTrue(Gui.log(panel).endsWith("\n\nError: The binary could not be saved as 'upper.bin'. Please try again."));
        Gui.click(panel, "Get Binary", bin);
        assertTrue(bin.setExecutable(true));
        Process p = new ProcessBuilder(bin.getPath()).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write("hello grid\n".getBytes());
        }
        assertEquals("got HELLO GRID\n", new Scanner(p.getInputStream()).useDelimiter("\\A").next());
        // No path under alice/compile in the gateway's store may end with the element upper.
        assertTrue(Files.walk(new File(Gui.store(), "alice/compile").toPath()).noneMatch(f -> f.endsWith("upper")));
    }

    @Test
    public void reportsCompilerErrorsAndRefusesOtherFiles() throws Exception {
        Gui.click(panel, "Load and Compile", write("broken.c", "int main( { return 0 }\n"));
        String log = Gui.log(panel);
        assertTrue(log, log.contains("REPORT:") && log.contains("error") && log.contains("PROGRAM -NOT- COMPILED"));
        assertFalse(Gui.button(panel, "Get Binary").isEnabled());
        Gui.click(panel, "Load and Compile", write("notes.txt", "x"));
        assertTrue(Gui.log(panel).endsWith("neither in .tar.gz nor in .f or .c format."));
    }

    @Test
    public void savesAndClearsTheLogAndAsksBeforeLogout() throws Exception {
        Gui.click(panel, "Load and Compile", write("notes.txt", "x"));
        File saved = new File(dir, "log.txt");
        Gui.click(panel, "Save", saved);
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("neither in .tar.gz nor in .f or .c format."));
        Gui.click(panel, "Clear");
        assertEquals("", Gui.log(panel));
        // Cancel must return the dialog's message and leave the panel displayable, showing the JVM
        // was not ended.
        assertEquals(java.util.Arrays.asList("This operation will close YC."), Gui.click(panel, "Logout", javax.swing.JOptionPane.CANCEL_OPTION));
        assertTrue(panel.isDisplayable());
    }
}
