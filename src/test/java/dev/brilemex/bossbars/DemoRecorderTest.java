/*
 * Tests the demo recorder, which is switched on by a system property. The default capture waits
 * for a player, sets up its own boss bars, saves named screenshots and stops the game. A summon
 * capture places the listed entities in a row. Both properties are cleared after each test so that
 * one test's settings do not leak into the next.
 */
package dev.brilemex.bossbars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.Host;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;

/** Job 10: the demo recorder. */
class DemoRecorderTest {
    @TempDir
    Path dir;

    @AfterEach
    void clearProperties() {
        System.clearProperty("brilemex_bossbars.demo");
        System.clearProperty("brilemex_bossbars.demo.summon");
    }

    private static boolean enabledWith(String value) {
        // Sets the property, then reads enabled() right after, so each call checks exactly one
        // value.
        System.setProperty("brilemex_bossbars.demo", value);
        return DemoRecorder.enabled();
    }

    @Test
    void onlyANonEmptyValueOtherThanFalseTurnsItOn() {
        // With no property set at all, the recorder is off.
        assertFalse(DemoRecorder.enabled());
        assertFalse(enabledWith(""));
        assertFalse(enabledWith("false"));
        // Only the exact lower-case text false turns it off. Any other non-empty text turns it on,
        // even FALSE or 0.
        assertTrue(enabledWith("FALSE"));
        assertTrue(enabledWith("0"));
    }

    @Test
    void defaultCaptureWaitsForThePlayerSendsItsCommandsShootsAndStops() {
        System.setProperty("brilemex_bossbars.demo", "true");
        TestGame game = new TestGame(dir, 320, 240);
        // With no player, the capture has to wait: 200 ticks pass and no boss bars are created.
        game.mc.player = null;
        new BossBarsClient().onInitializeClient();
        for (int i = 0; i < 200; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game.mc);
        }
        assertTrue(game.mc.gui.hud.bossOverlay.events.isEmpty());

        game.mc.joinWorld();
        Path shots = dir.resolve("screenshots");
        // Capped at 5000 ticks. The capture must stop the game before then, and the check after
        // the loop confirms it did.
        for (int i = 0; i < 5000 && game.mc.isRunning(); i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game.mc);
            Host.frame(game.mc);
            // By tick 150 the capture's four bars must be set up, in this order.
            if (i == 150) {
                assertEquals(List.of("Wither", "Ender Dragon", "Raid", "The Sunken King"),
                        game.mc.gui.hud.bossOverlay.events.values().stream().map(e -> e.getName().getString()).toList());
                // Shown only once set up, so its blue picks its theme.
                assertEquals(ThemedBar.FROST, game.bar("The Sunken King").theme);
            }
        }
        assertFalse(game.mc.isRunning());
        // Each shot is saved in the screenshots folder under the game directory, with a demo-
        // prefix and a png extension.
        for (String shot : new String[] {"00-cheias", "01-golpe", "02-rachadas", "03-armadura", "video-0355"}) {
            assertTrue(Files.exists(shots.resolve("demo-" + shot + ".png")), shot);
        }
    }

    @Test
    void summonCapturePlacesTheIds8Apart() {
        System.setProperty("brilemex_bossbars.demo", "true");
        System.setProperty("brilemex_bossbars.demo.summon", "minecraft:end_crystal,minecraft:end_crystal,minecraft:end_crystal");
        TestGame game = new TestGame(dir, 320, 240);
        // Installed and ticked directly, not through the client initializer and the tick event.
        DemoRecorder.install();
        for (int i = 0; i < 5000 && game.mc.isRunning(); i++) {
            DemoRecorder.tick(game.mc);
        }
        assertFalse(game.mc.isRunning());
        // Three end crystals must land at x offsets of -8, 0 and 8, so the summoned entities sit 8
        // blocks apart around the middle one.
        assertEquals(List.of(-8.0, 0.0, 8.0), game.mc.level.entities.stream()
                .filter(e -> e instanceof EndCrystal).map(e -> e.x).sorted().toList());
        assertTrue(Files.exists(dir.resolve("screenshots/demo-mods-2.png")));
    }
}
