/*
 * Checks the keepModdedArt setting in both states. With a direct draw call, other mods' bars go to
 * the game's drawBar when it is on and get the generic style when it is off. On NeoForge, a bar
 * whose progress event another mod cancels is left to that mod, and the height it asks for is
 * skipped.
 */
package dev.brilemex.bossbars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.world.BossEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Job 6: keep modded art. */
class ModdedArtTest {
    /** Another mod on NeoForge: draws the first bar of a frame itself, 30 pixels high. */
    private static boolean cancelNext;

    @TempDir
    Path dir;

    @Test
    void withTheSettingOnAnotherModsBarGetsTheGamesOwnBar() {
        TestGame game = new TestGame(dir, 854, 480);
        game.send("bossbar add m {translate:\"entity.othermod.frost_giant\"}", "bossbar set m players @s");
        BossHealthOverlay overlay = game.mc.gui.hud.bossOverlay;
        List<BossEvent> gameBars = new ArrayList<>();
        // The mixin's call, with the game's drawBar recorded.
        BossBars.GameBar recorded = (g, x, y, event) -> gameBars.add(event);

        Settings.keepModdedArt = true;
        BossBars.draw(new GuiGraphicsExtractor(game.mc), overlay.events, recorded);
        // With the setting on, every bar, in the overlay's order, went to the game's drawing and
        // got no live state.
        assertEquals(List.copyOf(overlay.events.values()), gameBars);
        assertNull(game.bar("entity.othermod.frost_giant"));

        Settings.keepModdedArt = false;
        BossBars.draw(new GuiGraphicsExtractor(game.mc), overlay.events, recorded);
        // The count is still one, so nothing more was handed to the game with the setting off.
        assertEquals(1, gameBars.size());
        assertEquals(BossBars.Style.GENERIC, game.bar("entity.othermod.frost_giant").style);
    }

    @Test
    void onNeoForgeABarAnotherModCancelsIsLeftToItAndItsIncrementSkipped() {
        TestGame game = new TestGame(dir, 854, 480);
        new BossBarsNeoForge(new ModContainer());
        // Cancels only the first progress event after cancelNext is set and asks for 30 pixels, so
        // only bar a is taken over.
        NeoForge.EVENT_BUS.addListener((CustomizeGuiOverlayEvent.BossEventProgress event) -> {
            if (cancelNext) {
                cancelNext = false;
                event.setCanceled(true);
                event.setIncrement(30);
            }
        });
        game.send("bossbar add a \"Theirs\"", "bossbar add b \"Ours\"", "bossbar set a players @a",
                "bossbar set b players @a");
        Settings.keepModdedArt = true;
        cancelNext = true;
        game.draw();
        assertNull(game.bar("Theirs"));
        // 6 at the top, 30 skipped, then 10 for the title and 24 for the art.
        assertEquals(6 + 30 + 10 + 24, game.bar("Ours").top);

        Settings.keepModdedArt = false;
        cancelNext = true;
        game.draw();
        // With the setting off, a's cancelled event no longer keeps the mod from drawing it.
        assertNotNull(game.bar("Theirs"));
    }
}
