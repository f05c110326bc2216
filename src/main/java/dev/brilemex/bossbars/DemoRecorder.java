/*
 * Runs a scripted capture session one queued step per call to tick. install fills a static queue
 * according to system properties, and tick runs only the step at its head until that step reports
 * it is done. Steps send commands as the player, wait, open or close screens, clear chat and save
 * screenshots into the game directory. The queue and the waited counter are shared by every step,
 * and wait steps count from zero because tick resets waited after each finished step. Each of the
 * four scripts (summoned mobs, layout, themes, default) ends with a step that stops the client.
 */
package dev.brilemex.bossbars;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.Screen;

/**
 * Automatic capture tool: with -Dbrilemex_bossbars.demo set, it scripts boss bars through
 * commands and takes screenshots of each visual state. It only acts with the property on.
 */
public final class DemoRecorder {

    /**
     * A unit of the script. tick keeps calling the same step each time until it returns true, so a
     * step that returns false simply runs again on the next call.
     */
    private interface Step {
        /** Returns true once the step is done. */
        boolean tick(Minecraft client);
    }

    /**
     * First in, first out: steps run in the order install added them, and only the head is ever
     * executed.
     */
    private static final Deque<Step> steps = new ArrayDeque<>();
    /**
     * Calls spent on the current head step. wait steps and the opening gate step both increment
     * it, and tick puts it back to zero whenever a step finishes.
     */
    private static int waited;

    private DemoRecorder() {}

    /**
     * Any non-empty value other than the exact string "false" turns the recorder on, so "0" or
     * "no" still enable it.
     */
    public static boolean enabled() {
        String v = System.getProperty("brilemex_bossbars.demo");
        return v != null && !v.isEmpty() && !v.equals("false");
    }

    public static void install() {
        // Gate step: the script holds here until a player exists and no overlay is shown, because
        // command steps need client.player. It reuses waited to log the current screen every 100
        // calls while stuck.
        steps.add(client -> {
            if (++waited % 100 == 0) {
                BossBars.LOG.info("demo waiting on screen {}", client.gui.screen() == null
                        ? "none" : client.gui.screen().getClass().getName());
            }
            return client.player != null && client.gui.overlay() == null;
        });
        steps.add(command("gamemode creative"));
        // Two spellings of the same rule are sent. A command step finishes as soon as the command
        // is sent, whatever the server replies, so a name the server rejects does not stall the
        // queue.
        steps.add(command("gamerule send_command_feedback false"));
        steps.add(command("gamerule sendCommandFeedback false"));
        steps.add(wait(80));
        // Closes whatever screen is open after the 80-call pause, so the HUD and bars are
        // unobstructed.
        steps.add(once(client -> client.gui.setScreen(null)));
        steps.add(command("time set 1000"));
        steps.add(command("weather clear"));
        steps.add(command("clear @s"));
        // Yaw 0 and pitch -8 turn the player to a fixed heading, tilted slightly upward, so the
        // caret offsets below always land in the same place.
        steps.add(command("tp @s ~ ~ ~ 0 -8"));
        steps.add(wait(20));
        // three end crystals in front of the player
        steps.add(command("kill @e[type=minecraft:end_crystal]"));
        // Caret coordinates follow the player's facing: the side crystals sit two blocks left and
        // right at depth -8, and the middle one a block deeper at -9.
        steps.add(command("execute at @s run summon minecraft:end_crystal ^-2 ^ ^-8 {ShowBottom:0b}"));
        steps.add(command("execute at @s run summon minecraft:end_crystal ^ ^ ^-9 {ShowBottom:0b}"));
        steps.add(command("execute at @s run summon minecraft:end_crystal ^2 ^ ^-8 {ShowBottom:0b}"));
        // modded-mob capture: -Dbrilemex_bossbars.demo.summon (comma-separated entity ids) summons
        // those entities in front of the player and screenshots their bars, full and damaged
        String summon = System.getProperty("brilemex_bossbars.demo.summon", "");
        // Summon mode takes over the whole script and returns before the layout, themes and
        // default scripts.
        if (!summon.isEmpty()) {
            steps.add(command("difficulty normal"));
            // Removes every non-player entity, including the three crystals just summoned, so only
            // the requested mobs show bars.
            steps.add(command("kill @e[type=!minecraft:player]"));
            // Drops the bars with the ids the default script creates, so none of them appear in
            // these shots.
            for (String id : new String[] {"w", "d", "r", "k"}) {
                steps.add(command("bossbar remove brilemex:" + id));
            }
            // -Dbrilemex_bossbars.demo.awake: the mobs keep their AI; the player is moved up onto
            // a snow floor, in survival, with resistance and regeneration
            boolean awake = Boolean.getBoolean("brilemex_bossbars.demo.awake");
            if (awake) {
                // Teleports to y 200 facing yaw 0 and pitch 10. fill then lays snow one block
                // below the feet, spanning x -14..14 and z -4..24 around the player, which covers
                // the mobs summoned 14 blocks ahead on the +z side that yaw 0 faces.
                steps.add(command("tp @s ~ 200 ~ 0 10"));
                steps.add(wait(20));
                steps.add(command("fill ~-14 ~-1 ~-4 ~14 ~-1 ~24 minecraft:snow_block"));
                steps.add(command("gamemode survival"));
                steps.add(command("effect give @s minecraft:resistance infinite 4 true"));
                steps.add(command("effect give @s minecraft:regeneration infinite 4 true"));
            }
            String[] ids = summon.split(",");
            for (int i = 0; i < ids.length; i++) {
                // Spaces the mobs 8 blocks apart, centred on the player: with 3 ids the offsets
                // are -8, 0 and 8; with 2 they are -4 and 4. NoAI is added only when awake is off.
                steps.add(command("execute at @s run summon " + ids[i] + " ^"
                        + (i * 8 - (ids.length - 1) * 4) + " ^ ^14"
                        + " {" + (awake ? "" : "NoAI:1b,") + "PersistenceRequired:1b}"));
            }
            // give the mobs time to show their bars
            steps.add(wait(100));
            // Clearing chat right before each shot keeps any messages out of the image.
            steps.add(clearChat());
            steps.add(shot("mods-1"));
            // damage the nearest mob of each summoned type once
            for (String id : ids) {
                // One 60-point hit to the nearest mob of each listed type, credited to the player
                // as the attacker.
                steps.add(command("damage @e[type=" + id
                        + ",limit=1,sort=nearest] 60 minecraft:player_attack by @s"));
            }
            steps.add(wait(40));
            steps.add(clearChat());
            steps.add(shot("mods-2"));
            if (awake) {
                // ten more seconds of fighting
                steps.add(wait(200));
                steps.add(clearChat());
                steps.add(shot("mods-3"));
            }
            // -Dbrilemex_bossbars.demo.both: flip the saved setting (the same call the settings
            // screen uses) while the bars stay up, capture the other side and the config screens
            if (Boolean.getBoolean("brilemex_bossbars.demo.both")) {
                // Goes through setKeepModdedArt, which loads the settings if needed and then
                // saves, so the flip is written to the config file as well.
                steps.add(once(client -> Settings.setKeepModdedArt(
                        client.gameDirectory.toPath(), !Settings.keepModdedArt)));
                steps.add(wait(40));
                steps.add(clearChat());
                steps.add(shot("mods-other"));
                // the settings screen on its own
                steps.add(once(client -> client.gui.setScreen(new SettingsScreen(null))));
                steps.add(wait(30));
                steps.add(shot("config"));
                // and the same screen opened through Mod Menu, if it is installed
                steps.add(once(client -> {
                    try {
                        // Looks up ModMenu's static getConfigScreen(String, Screen) by reflection
                        // and calls it with this mod's id. If the class or method is absent, the
                        // catch leaves the settings screen from the previous step open, so the
                        // modmenu-config shot shows that screen instead.
                        Object screen = Class.forName("com.terraformersmc.modmenu.ModMenu")
                                .getMethod("getConfigScreen", String.class, Screen.class)
                                .invoke(null, "brilemex_bossbars", null);
                        BossBars.LOG.info("demo: Mod Menu config screen {}", screen);
                        client.gui.setScreen((Screen) screen);
                    } catch (ReflectiveOperationException e) {
                        BossBars.LOG.info("demo: no Mod Menu");
                    }
                }));
                steps.add(wait(30));
                steps.add(shot("modmenu-config"));
                // flip the setting back
                steps.add(once(client -> Settings.setKeepModdedArt(
                        client.gameDirectory.toPath(), !Settings.keepModdedArt)));
                steps.add(once(client -> client.gui.setScreen(null)));
            }
            steps.add(wait(10));
            // The last step closes the client, ending the session once every shot is saved.
            steps.add(once(Minecraft::stop));
            return;
        }
        // layout capture: -Dbrilemex_bossbars.demo.layout stacks three bars and walks the GUI
        // scale (2, then 3, then auto) to document the layout at each multiplier
        if (Boolean.getBoolean("brilemex_bossbars.demo.layout")) {
            steps.add(command("kill @e[type=!minecraft:player]"));
            for (String id : new String[] {"w", "d", "r", "k"}) {
                steps.add(command("bossbar remove brilemex:" + id));
            }
            bar("t0", "\"Possessed Paladin\"", "red", "progress");
            bar("t1", "\"Solar Colossus\"", "yellow", "progress");
            bar("t2", "\"Crystal Matriarch\"", "pink", "progress");
            // Only t1 drops to 55, so each layout shot shows one partly drained bar between two
            // full ones.
            steps.add(command("bossbar set brilemex:t1 value 55"));
            // The lambda captures each loop value separately, so the three steps set 2, then 3,
            // then 0, and resizeGui applies each one before the 30-call wait and the shot.
            for (int scale : new int[] {2, 3, 0}) {
                steps.add(once(client -> {
                    client.options.guiScale().set(scale);
                    client.resizeGui();
                }));
                steps.add(wait(30));
                steps.add(clearChat());
                steps.add(shot("layout-g" + scale));
                steps.add(wait(5));
            }
            for (String id : new String[] {"t0", "t1", "t2"}) {
                steps.add(command("bossbar remove brilemex:" + id));
            }
            steps.add(wait(10));
            steps.add(once(Minecraft::stop));
            return;
        }
        // theme reel: -Dbrilemex_bossbars.demo.themes goes through rounds of two or three bosses.
        // Each round takes alternating damage, recorded as numbered frames, and then the bosses
        // are defeated one after another
        if (Boolean.getBoolean("brilemex_bossbars.demo.themes")) {
            for (String id : new String[] {"w", "d", "r", "k"}) {
                steps.add(command("bossbar remove brilemex:" + id));
            }
            steps.add(command("kill @e[type=!minecraft:player]"));
            steps.add(wait(20));
            steps.add(clearChat());
            // Each round lists bars as id, display name and color; ids are unique across rounds
            // because each round's bars are removed before the next one is added.
            String[][][] rounds = {
                {{"t0", "Frostmaw", "white"},
                 {"t1", "Ignis", "red"}},
                {{"t2", "Elder Treant", "green"},
                 {"t3", "Arch Lich", "purple"}},
                {{"t4", "Solar Colossus", "yellow"},
                 {"t5", "Crystal Matriarch", "pink"}},
                {{"t6", "Bone Tyrant", "white"},
                 {"t7", "Ferrous Wroughtnaut", "red"}},
                {{"t8", "Glacier Wyrm", "blue"},
                 {"t9", "Solar Colossus", "yellow"},
                 {"t10", "Bone Tyrant", "white"}},
            };
            for (String[][] round : rounds) {
                for (String[] b : round) {
                    bar(b[0], "\"" + b[1] + "\"", b[2], "progress");
                }
                videoFrames(40);
                // the fight: damage alternating between the bosses of the round
                int[][] hits = {
                    {0, 82}, {1, 76}, {2, 88}, {0, 61}, {2, 64}, {1, 50},
                    {0, 38}, {1, 30}, {2, 40}, {0, 18}, {2, 16}, {1, 9},
                    {0, 7}, {2, 5},
                };
                for (int[] h : hits) {
                    // Two-boss rounds skip the five hits aimed at index 2 and play 9 hits; the
                    // three-boss round plays all 14. A two-boss round records 40 + 9×12 + 40 +
                    // 2×16 + 30 = 250 frames, the three-boss one 326, for 1326 frames in all.
                    if (h[0] >= round.length) {
                        continue;
                    }
                    steps.add(command("bossbar set brilemex:" + round[h[0]][0] + " value " + h[1]));
                    videoFrames(12);
                }
                videoFrames(40); // aftermath: the shards settling
                steps.add(clearChat());
                // The still is named after the round's first bar, for example "temas-t0".
                steps.add(shot("temas-" + round[0][0]));
                for (int i = 0; i < round.length; i++) {
                    // The bar is emptied, given 6 frames to show it, and only then removed.
                    steps.add(command("bossbar set brilemex:" + round[i][0] + " value 0"));
                    videoFrames(6);
                    steps.add(command("bossbar remove brilemex:" + round[i][0]));
                    videoFrames(10);
                }
                videoFrames(30);
            }
            steps.add(wait(10));
            steps.add(once(Minecraft::stop));
            return;
        }
        // default capture: four bars with different colors and styles on one screen
        bar("w", "{translate:\"entity.minecraft.wither\"}", "purple", "progress");
        bar("d", "{translate:\"entity.minecraft.ender_dragon\"}", "pink", "progress");
        bar("r", "{translate:\"event.minecraft.raid\"}", "red", "notched_10");
        bar("k", "\"The Sunken King\"", "blue", "notched_6");
        steps.add(wait(30));
        steps.add(clearChat());
        steps.add(shot("00-cheias"));
        steps.add(command("bossbar set brilemex:w value 64"));
        steps.add(command("bossbar set brilemex:d value 46"));
        steps.add(command("bossbar set brilemex:r value 70"));
        steps.add(command("bossbar set brilemex:k value 22"));
        steps.add(wait(6));
        steps.add(clearChat());
        steps.add(shot("01-golpe"));
        // pause so the shards finish falling
        steps.add(wait(80));
        steps.add(clearChat());
        steps.add(shot("02-rachadas"));
        // refill all bars for the animated fight
        for (String id : new String[] {"w", "d", "r", "k"}) {
            steps.add(command("bossbar set brilemex:" + id + " value 100"));
        }
        steps.add(command("kill @e[type=minecraft:end_crystal]"));
        steps.add(command("execute at @s run summon minecraft:end_crystal ^-2 ^ ^-8 {ShowBottom:0b}"));
        steps.add(command("execute at @s run summon minecraft:end_crystal ^ ^ ^-9 {ShowBottom:0b}"));
        steps.add(command("execute at @s run summon minecraft:end_crystal ^2 ^ ^-8 {ShowBottom:0b}"));
        steps.add(wait(60));
        // cue list: frame number and either a command, "remove", or a bar id letter and value
        String crystal = "kill @e[type=minecraft:end_crystal,limit=1,sort=nearest]";
        // Cue numbers are absolute frame counts, so frames are emitted for each gap: the first cue
        // records 20 frames, the second 38 − 20 = 18. The reel has 306 frames up to "remove", then
        // 50 more.
        Object[][] fight = {
            {20, "w 88"}, {38, "d 85"}, {52, "r 90"}, {66, "k 80"}, {90, "w 74"},
            {104, crystal}, {112, "d 70"}, {128, "k 58"}, {140, "r 60"}, {160, "w 60"},
            {176, "d 52"}, {190, crystal},
            {204, "w 48"}, {222, "k 32"}, {236, "r 40"}, {250, "k 16"}, {262, "d 30"},
            {274, "w 34"}, {286, "k 6"}, {300, "k 0"}, {306, "remove"},
        };
        int t = 0;
        for (Object[] cue : fight) {
            videoFrames((Integer) cue[0] - t);
            t = (Integer) cue[0];
            String c = (String) cue[1];
            // A cue like "w 88" becomes "bossbar set brilemex:w value 88": charAt(0) takes the id
            // and substring(2) the value, so this format only works with one-letter ids.
            steps.add(command(c.startsWith("kill") ? c
                    : c.equals("remove") ? "bossbar remove brilemex:k"
                    : "bossbar set brilemex:" + c.charAt(0) + " value " + c.substring(2)));
        }
        videoFrames(50); // the shattering lingers on
        steps.add(clearChat());
        steps.add(shot("03-armadura"));
        steps.add(wait(10));
        steps.add(once(Minecraft::stop));
    }

    /**
     * The name is inserted into the command unchanged, so callers pass it already quoted or as a
     * text component. Each bar starts full and is shown to the player.
     */
    private static void bar(String id, String name, String color, String style) {
        steps.add(command("bossbar add brilemex:" + id + " " + name));
        steps.add(command("bossbar set brilemex:" + id + " color " + color));
        steps.add(command("bossbar set brilemex:" + id + " style " + style));
        steps.add(command("bossbar set brilemex:" + id + " value 100"));
        steps.add(command("bossbar set brilemex:" + id + " players @s"));
    }

    /** Number of the next animation frame; the chat is cleared before each one. */
    private static int frame;

    /**
     * Queues one step per frame, so each screenshot takes its own call and count frames span count
     * calls. frame is never reset, so numbering continues across calls: frame 7 is saved as
     * demo-video-0007.png.
     */
    private static void videoFrames(int count) {
        for (int i = 0; i < count; i++) {
            steps.add(once(client -> {
                client.gui.hud.getChat().clearMessages(false);
                String n = String.format(Locale.ROOT, "video-%04d", frame++);
                Screenshot.grab(client.gameDirectory, "demo-" + n + ".png",
                        client.gameRenderer.mainRenderTarget(), 1, message -> {});
            }));
        }
    }

    /**
     * With an empty queue nothing happens. If the head step throws, poll is never reached, so the
     * same step stays at the head.
     */
    public static void tick(Minecraft client) {
        Step step = steps.peek();
        if (step != null && step.tick(client)) {
            steps.poll();
            waited = 0;
        }
    }

    /**
     * Because waited is zero when this step becomes the head, wait(30) finishes on its 30th call.
     */
    private static Step wait(int ticks) {
        return client -> ++waited >= ticks;
    }

    /**
     * Runs the action and finishes in the same call.
     */
    private static Step once(Consumer<Minecraft> action) {
        return client -> {
            action.accept(client);
            return true;
        };
    }

    private static Step clearChat() {
        return once(client -> client.gui.hud.getChat().clearMessages(false));
    }

    private static Step command(String command) {
        // Relies on the opening gate step having seen a non-null player.
        return once(client -> client.player.connection.sendCommand(command));
    }

    private static Step shot(String name) {
        // Writes demo-<name>.png under the game directory from the main render target; the result
        // message is ignored.
        return once(client -> Screenshot.grab(client.gameDirectory, "demo-" + name + ".png",
                client.gameRenderer.mainRenderTarget(), 1, message -> {}));
    }
}
