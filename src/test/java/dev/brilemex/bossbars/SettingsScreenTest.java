/*
 * Opens the settings screen from the Mod Menu factory and from the NeoForge config screen
 * extension, then checks the same behaviour on each. The modded bosses button flips the setting,
 * saves it to the properties file and relabels itself, and Done returns to the parent. The second
 * run flips the value back to false, so it relies on the first run leaving it true.
 */
package dev.brilemex.bossbars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/** Job 8: the settings screen, from Mod Menu and from NeoForge's mod list. */
class SettingsScreenTest {
    @TempDir
    Path dir;

    /**
     * An Enter key event, passed to onPress as a keyboard press of the button.
     */
    private final KeyEvent enter = new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0);

    private static Button button(Screen screen, String text) {
        // Matches by label prefix, since the toggle's label ends with its current state. Throws if
        // no such button is on the screen.
        return screen.children().stream().filter(w -> w instanceof Button && w.getMessage().getString().startsWith(text))
                .map(Button.class::cast).findFirst().orElseThrow();
    }

    private void flipSaveAndReturn(TestGame game, Screen parent, Screen screen, boolean to) throws Exception {
        game.mc.gui.setScreen(screen);
        button(screen, "Modded bosses").onPress(enter);
        assertEquals(to, Settings.keepModdedArt);
        // The press writes the file at once, under config in the game directory.
        assertTrue(Files.readString(dir.resolve("config/brilemex_bossbars.properties")).contains("keep_modded_art=" + to));
        assertEquals("Modded bosses: " + (to ? "Their own look" : "Boss Bars themes"),
                button(screen, "Modded bosses").getMessage().getString());
        button(screen, "Done").onPress(enter);
        assertSame(parent, game.mc.gui.screen());
    }

    @Test
    void buttonFlipsAndSavesTheSwitchAndDoneReturnsToTheParent() throws Exception {
        TestGame game = new TestGame(dir, 854, 480);
        Screen parent = new Screen(Component.literal("Mods")) { };
        game.mc.gui.setScreen(parent);

        flipSaveAndReturn(game, parent, new ModMenuEntry().getModConfigScreenFactory().create(parent), true);

        ModContainer container = new ModContainer();
        // Constructing the NeoForge entry registers the config screen factory on this container,
        // which is read back below.
        new BossBarsNeoForge(container);
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(game.mc, parent);
        flipSaveAndReturn(game, parent, screen, false);
    }
}
