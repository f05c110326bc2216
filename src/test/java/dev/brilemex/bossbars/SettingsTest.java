/*
 * Checks how the settings file is read and written. A missing file is created with the default.
 * The switch is read ignoring surrounding spaces and case. A missing key keeps the current value,
 * other text reads as off, and a file that fails to parse leaves the defaults.
 */
package dev.brilemex.bossbars;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: the settings file. */
class SettingsTest {
    @TempDir
    Path dir;

    private boolean loadWith(String text, boolean before) throws Exception {
        Path file = dir.resolve("config/brilemex_bossbars.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        // Setting the value first lets a test tell a value that was kept apart from one that was
        // read.
        Settings.keepModdedArt = before;
        TestGame.reloadSettings(dir);
        return Settings.keepModdedArt;
    }

    @Test
    void writesTheDefaultWhenMissingAndReadsTheSwitch() throws Exception {
        TestGame.reloadSettings(dir);
        assertFalse(Settings.keepModdedArt);
        assertTrue(Files.readString(dir.resolve("config/brilemex_bossbars.properties"))
                .contains("keep_modded_art=false\n"));
        // Surrounding spaces and upper case still read as on.
        assertTrue(loadWith("keep_modded_art= TRUE \n", false));
    }

    @Test
    void missingKeyKeepsTheValueAndOtherTextReadsAsOff() throws Exception {
        assertTrue(loadWith("# nothing\n", true));
        // Both yes and an empty value read as off, replacing the true set before the load.
        assertFalse(loadWith("keep_modded_art=yes\n", true));
        assertFalse(loadWith("keep_modded_art=\n", true));
    }

    @Test
    void unreadableFileLeavesTheDefaults() throws Exception {
        // A malformed \\u escape makes Properties.load fail.
        assertFalse(loadWith("keep_modded_art=true\\u00zz\n", false));
    }
}
