/*
 * Checks two bar rules through the game's bossbar commands, reading each bar's live state after a
 * draw: how many cracks a health value gives, and which changes start a phase.
 */
package dev.brilemex.bossbars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules under the health job: crack thresholds at exact values, and what starts a phase. */
class BarRulesTest {
    @TempDir
    Path dir;

    @Test
    void cracksCountThresholdsStrictlyAboveTheFill() {
        TestGame game = new TestGame(dir, 854, 480);
        game.send("bossbar add a \"Frostmaw\"", "bossbar set a players @s");
        // Pairs of health value and expected cracks. The thresholds are 75, 50, 25 and 10, and
        // each counts only once the fill is strictly below it. For example, 75 gives 0 but 74
        // gives 1, and 10 gives 3 but 9 gives 4.
        int[][] valueAndCracks = {{100, 0}, {75, 0}, {74, 1}, {50, 1}, {25, 2}, {10, 3}, {9, 4}, {0, 4}};
        for (int[] v : valueAndCracks) {
            game.send("bossbar set a value " + v[0]);
            game.draw();
            // Cracks are read only after a draw has seen the new value.
            assertEquals(v[1], game.bar("Frostmaw").cracks, "value " + v[0]);
        }
    }

    @Test
    void nameChangesStartAPhaseExceptOnRaidsAndTheWitherPowersUpAtHalf() {
        TestGame game = new TestGame(dir, 854, 480);
        game.send("bossbar add r {translate:\"event.minecraft.raid\"}", "bossbar add k \"Frostmaw\"",
                "bossbar add w {translate:\"entity.minecraft.wither\"}", "bossbar set w value 51",
                "bossbar set r players @s", "bossbar set k players @s", "bossbar set w players @s");
        // This first draw records each bar's starting name and value, so the changes sent next are
        // seen as changes.
        game.draw();
        game.send("bossbar set r name {translate:\"event.minecraft.raid.victory\"}", "bossbar set k name \"Frostmaw II\"",
                "bossbar set w value 50");
        game.draw();
        // After a raid rename, phaseAt is still minus one phase length, the value that marks no
        // phase. A named boss's rename changes it.
        assertEquals(-BossBars.phaseLength(), game.bar("event.minecraft.raid.victory").phaseAt);
        assertNotEquals(-BossBars.phaseLength(), game.bar("Frostmaw II").phaseAt);
        BossBars.Live wither = game.bar("Wither");
        // Dropping the wither from 51 to 50 reaches half health, which both powers it up and
        // starts a phase.
        assertTrue(wither.powered);
        assertNotEquals(-BossBars.phaseLength(), wither.phaseAt);
    }
}
