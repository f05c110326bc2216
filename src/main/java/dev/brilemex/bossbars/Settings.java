package dev.brilemex.bossbars;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * User configuration: a properties file in the config folder with a single switch.
 *
 * <p>With the switch off (the default), bosses from other mods get a Boss Bars frame. With it
 * on, they keep their own art.
 */
public final class Settings {

    /** Bosses from other mods keep their own art. Off by default. */
    public static boolean keepModdedArt = false;

    /**
     * Loading happens once per run. Later calls are ignored, even with a different game directory.
     */
    private static boolean loaded;
    private static Path file;

    private Settings() {}

    static void load(Path gameDir) {
        if (loaded) {
            return;
        }
        // Set before reading, so a failed read is not retried.
        loaded = true;
        file = gameDir.resolve("config").resolve("brilemex_bossbars.properties");
        Properties p = new Properties();
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                p.load(r);
            } catch (IOException | IllegalArgumentException e) {
                BossBars.LOG.warn("could not read {}, using the defaults", file, e);
            }
        }
        String v = p.getProperty("keep_modded_art");
        // A missing key keeps the current value. Any text other than "true" in any case reads as
        // false.
        keepModdedArt = v == null ? keepModdedArt : Boolean.parseBoolean(v.trim());
        if (!Files.exists(file)) {
            // write the file with the current value so the switch can be found and edited
            save();
        }
    }

    /** Sets the switch and saves it right away. */
    static void setKeepModdedArt(Path gameDir, boolean keep) {
        // Loads first, because save writes to the path that load sets.
        load(gameDir);
        keepModdedArt = keep;
        save();
    }

    /**
     * Rewrites the whole file, so any other keys or comments in it are dropped. A failed write is
     * only logged and leaves the in-memory value as set.
     */
    private static void save() {
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                w.write("# Boss Bars (also in game: Mods > Boss Bars > Config)\n");
                w.write("# true: bosses from other mods look the way their own mod draws them\n");
                w.write("# false: every boss bar gets a Boss Bars frame\n");
                w.write("keep_modded_art=" + keepModdedArt + "\n");
            }
        } catch (IOException e) {
            BossBars.LOG.warn("could not write {}", file, e);
        }
    }
}
