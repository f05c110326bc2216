/*
 * Builds boss bars through the game's bossbar commands, draws them to an image, then checks the
 * pixel colours and each bar's live state. The tests cover the order and style of the vanilla
 * bosses, how far down bars may stack, hit effects, theme choice, how crowded themed bars scale,
 * dragon crystal markers and what a new connection clears. Each test makes its own game in a
 * temporary directory.
 */
package dev.brilemex.bossbars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 5 and 9: drawing, health, themes, scale, dragon crystals, a new connection. */
class DrawingTest {
    @TempDir
    Path dir;

    /** Adds a bar, sets it up, and shows it to the player last, as the game's server wants. */
    private static String add(String id, String name, String color, int value) {
        // The commands are joined with newlines, so one string holds a bar's whole setup and
        // game() splits it back into separate commands.
        return "bossbar add " + id + " " + name + "\nbossbar set " + id + " color " + color
                + "\nbossbar set " + id + " value " + value + "\nbossbar set " + id + " players @s";
    }

    private TestGame game(int width, int height, String... bars) {
        TestGame game = new TestGame(dir, width, height);
        // Bars are sent in argument order, so the first argument is the first bar added.
        for (String bar : bars) {
            game.send(bar.split("\n"));
        }
        return game;
    }

    @Test
    void drawsWitherDragonRaidAndThemedBarsInTheirStylesTopToBottom() {
        TestGame game = game(854, 480,
                add("w", "{translate:\"entity.minecraft.wither\"}", "purple", 100),
                add("d", "{translate:\"entity.minecraft.ender_dragon\"}", "pink", 100),
                add("r", "{translate:\"event.minecraft.raid\"}", "red", 100),
                add("k", "\"Frostmaw\"", "blue", 100));
        game.draw();
        // Each style is found by a colour only it draws, and firstRow gives -1 when that colour is
        // missing. Because the wither row must be >= 0 and each later row must be greater than the
        // one before, a missing colour fails the check.
        int wither = game.firstRow(0xFF07040A);
        int dragon = game.firstRow(0xFF0A0310);
        int raid = game.firstRow(0xFF140C06);
        int themed = game.firstRow(ThemedBar.nameColor(ThemedBar.FROST));
        assertTrue(wither >= 0 && wither < dragon && dragon < raid && raid < themed,
                wither + " " + dragon + " " + raid + " " + themed);
    }

    @Test
    void columnStopsAt45PercentOfTheHeight() {
        TestGame game = new TestGame(dir, 854, 240);
        // Five raid bars with distinct names, each taking 27 rows at GUI scale 1.
        for (String id : new String[] {"a", "b", "c", "d", "e"}) {
            game.send("bossbar add " + id + " {translate:\"event.minecraft.raid." + id + "\"}",
                    "bossbar set " + id + " players @s");
        }
        game.draw();
        // Rows start at 6, 33, 60 and 87; the next would start at 114, past 0.45 * 240 = 108.
        assertNotNull(game.bar("event.minecraft.raid.d"));
        // The fifth bar is in the overlay but was never drawn, so it has no live state and bar()
        // returns null.
        assertNull(game.bar("event.minecraft.raid.e"));
    }

    @Test
    void hitsShakeTrailThrowShardsCrackAndNearlyEmptyBarsShatter() {
        TestGame game = game(854, 480, add("a", "\"Frostmaw\"", "blue", 100), add("b", "\"Ignis\"", "red", 100));
        game.draw();
        // The drop from 100 to 70 passes the 75 threshold, giving one crack, a full trail and new
        // shards.
        game.send("bossbar set a value 70");
        game.draw();
        BossBars.Live bar = game.bar("Frostmaw");
        assertTrue(bar.shake > 0.5F);
        assertEquals(1.0F, bar.trail);
        assertEquals(1, bar.cracks);
        assertTrue(!((Shards) TestGame.field(BossBars.class, "shards")).isEmpty());

        // This holds the mod's own static list, so later size checks see its current contents.
        List<?> ghosts = (List<?>) TestGame.field(BossBars.class, "ghosts");
        // Value 6 leaves bar a nearly empty, so removing it leaves one ghost, while b, removed at
        // full health, leaves none.
        game.send("bossbar set a value 6");
        game.draw();
        game.send("bossbar remove a", "bossbar remove b");
        game.draw();
        assertEquals(1, ghosts.size());

        // The last bar on screen shatters too, even with no shards or motes left to draw: a new
        // world drops those, and with effects off none are made.
        game.mc.options.screenEffectScale().set(0.0);
        game.mc.joinWorld();
        game.send(add("w", "{translate:\"entity.minecraft.wither\"}", "purple", 50).split("\n"));
        game.draw();
        game.send("bossbar set w value 5");
        game.draw();
        game.send("bossbar remove w");
        game.draw();
        // Still one ghost: the wither's removal at value 5 made one even with effects off.
        assertEquals(1, ghosts.size());
    }

    @Test
    void themeComesFromKnownIdsThenStandAloneKeywordsThenColour() {
        // The expected themes show the order. Bar b's id has the stand-alone word ice, which wins
        // over its red colour. In Police Chief, ice sits inside a word and does not count, so red
        // decides. Nameless has no keyword, so purple decides.
        TestGame game = game(854, 480, add("a", "\"Ignis the Frost Lord\"", "white", 100),
                add("b", "{translate:\"entity.othermod.ice_golem\"}", "red", 100),
                add("c", "\"Police Chief\"", "red", 100), add("d", "\"Nameless\"", "purple", 100));
        game.draw();
        assertEquals(ThemedBar.FIRE, game.bar("Ignis the Frost Lord").theme);
        assertEquals(ThemedBar.FROST, game.bar("entity.othermod.ice_golem").theme);
        assertEquals(ThemedBar.FIRE, game.bar("Police Chief").theme);
        assertEquals(ThemedBar.ARCANE, game.bar("Nameless").theme);
    }

    @Test
    void crowdedThemedBarsShrinkNeverBelowTheFloorAndPreferWholePixels() {
        // A height of 1008 at GUI scale 4 gives a GUI 252 pixels high. With two bars, a scale of
        // 0.80 would fit, but it is rounded to 0.75 because 0.75 times 4 is a whole 3 screen
        // pixels per art pixel.
        TestGame game = game(854, 1008, add("a", "\"One\"", "red", 100), add("b", "\"Two\"", "red", 100));
        game.mc.options.guiScale().set(4);
        game.mc.resizeGui();
        game.draw();
        // 0.80 fits; at GUI scale 4 the whole-pixel 0.75 is taken instead.
        assertEquals(0.75F, game.bar("One").scale);

        // Eight more bars make ten. These would need a scale far below the floor, so 0.4 is used,
        // even though 0.4 times 4 is not whole.
        for (int i = 0; i < 8; i++) {
            game.send(add("x" + i, "\"Extra\"", "red", 100).split("\n"));
        }
        game.draw();
        // Far below 0.4; the whole-pixel 0.25 would be too.
        assertEquals(0.4F, game.bar("One").scale);
    }

    @Test
    void dragonShowsOneCrystalPerEndCrystalWithin256Blocks() throws InterruptedException {
        TestGame game = game(854, 480, add("d", "{translate:\"entity.minecraft.ender_dragon\"}", "pink", 100));
        // Two crystals are within range, at 10 and 20 blocks away. The third, at 300 blocks, is
        // past 256.
        game.send("summon minecraft:end_crystal ~ ~ ~10", "summon minecraft:end_crystal ~-20 ~ ~",
                "summon minecraft:end_crystal ~300 ~ ~");
        // The count is kept for 250 ms.
        Thread.sleep(300);
        game.draw();
        int crystalPixels = 0;
        // Only the top 60 rows are scanned, where the single dragon bar is drawn.
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 854; x++) {
                crystalPixels += game.pixel(x, y) == 0xFFFF6EC7 ? 1 : 0;
            }
        }
        // Each crystal's core is a diamond of 13 pixels, one of them a highlight.
        assertEquals(2 * 12, crystalPixels);
    }

    @Test
    void aNewConnectionDropsTheOldBarsAndEffects() {
        TestGame game = game(854, 480, add("a", "\"Frostmaw\"", "blue", 100));
        game.draw();
        // Drop to 30 so the bar is shaking and has thrown shards before the new connection.
        game.send("bossbar set a value 30");
        game.draw();
        assertTrue(game.bar("Frostmaw").shake > 0);

        game.mc.joinWorld();
        // The same bar comes back already at 30, so the new connection sees no drop, starts no
        // shake and holds no old shards.
        game.send(add("a", "\"Frostmaw\"", "blue", 30).split("\n"));
        game.draw();
        assertEquals(0.0F, game.bar("Frostmaw").shake);
        assertTrue(((Shards) TestGame.field(BossBars.class, "shards")).isEmpty());
    }
}
