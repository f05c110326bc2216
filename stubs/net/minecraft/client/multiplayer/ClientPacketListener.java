// Stand-in for the player's connection (not the real class). It also plays the game's server for the
// commands Boss Bars and the example send: bossbar add/set/remove change the boss overlay's events,
// summon and kill of end crystals (and kill of all but the player) change the level's entities.
// Any other command is printed and ignored.
package net.minecraft.client.multiplayer;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.client.player.LocalPlayer;

public class ClientPacketListener {
    private static final String CRYSTAL = "minecraft:end_crystal";

    private final Minecraft minecraft;
    /** value and max of each bar, by its command id. */
    private final Map<String, int[]> values = new HashMap<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void sendCommand(String command) {
        String c = command.startsWith("execute at @s run ") ? command.substring(18) : command;
        String[] w = c.split(" ", 4);
        boolean done = switch (w[0]) {
            case "bossbar" -> w.length >= 3 && bossbar(w);
            case "summon" -> w.length >= 2 && w[1].equals(CRYSTAL) && summon(w);
            case "kill" -> w.length == 2 && kill(w[1]);
            default -> false;
        };
        if (!done) {
            System.out.println("[server] ignored: " + command);
            minecraft.gui.hud.getChat().addMessage(Component.literal("Ignored: " + command));
        }
    }

    private boolean bossbar(String[] w) {
        Map<UUID, LerpingBossEvent> events = minecraft.gui.hud.bossOverlay.events;
        UUID uuid = UUID.nameUUIDFromBytes(w[2].getBytes(StandardCharsets.UTF_8));
        if (w[1].equals("add") && w.length == 4) {
            events.put(uuid, new LerpingBossEvent(uuid, name(w[3]), 0.0F,
                    BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS));
            values.put(w[2], new int[] {0, 100});
            return true;
        }
        if (w[1].equals("remove")) {
            values.remove(w[2]);
            return events.remove(uuid) != null;
        }
        LerpingBossEvent event = events.get(uuid);
        if (!w[1].equals("set") || event == null || w.length < 4) {
            return false;
        }
        String[] v = w[3].split(" ", 2);
        String arg = v.length > 1 ? v[1] : "";
        int[] vm = values.get(w[2]);
        switch (v[0]) {
            case "value" -> vm[0] = Integer.parseInt(arg);
            case "max" -> vm[1] = Integer.parseInt(arg);
            case "color" -> event.setColor(BossEvent.BossBarColor.valueOf(arg.toUpperCase()));
            case "style" -> event.setOverlay(BossEvent.BossBarOverlay.valueOf(arg.toUpperCase()));
            case "name" -> event.setName(name(arg));
            case "players" -> { }
            default -> {
                return false;
            }
        }
        event.setProgress(Math.min(1.0F, vm[0] / (float) vm[1]));
        return true;
    }

    /** A quoted name is literal text, {translate:"key"} a translatable one, anything else literal. */
    private static Component name(String text) {
        if (text.startsWith("{translate:\"") && text.endsWith("\"}")) {
            return Component.translatable(text.substring(12, text.length() - 2));
        }
        boolean quoted = text.length() > 1 && text.startsWith("\"") && text.endsWith("\"");
        return Component.literal(quoted ? text.substring(1, text.length() - 1) : text);
    }

    /** Puts a crystal at x y z; ~ and ^ count from the player, and no position means on the player. */
    private boolean summon(String[] w) {
        LocalPlayer p = minecraft.player;
        double[] at = {p.x, p.y, p.z};
        String[] pos = w.length > 2 ? (w[2] + (w.length > 3 ? " " + w[3] : "")).split(" ") : new String[0];
        for (int i = 0; i < 3 && i < pos.length && !pos[i].startsWith("{"); i++) {
            boolean relative = pos[i].startsWith("~") || pos[i].startsWith("^");
            String number = relative ? pos[i].substring(1) : pos[i];
            at[i] = (relative ? at[i] : 0) + (number.isEmpty() ? 0 : Double.parseDouble(number));
        }
        minecraft.level.entities.add(new EndCrystal(at[0], at[1], at[2]));
        return true;
    }

    private boolean kill(String target) {
        var entities = minecraft.level.entities;
        if (target.equals("@e[type=!minecraft:player]")) {
            entities.removeIf(e -> !(e instanceof LocalPlayer));
        } else if (!target.startsWith("@e[type=" + CRYSTAL)) {
            return false;
        } else if (target.contains("limit=1")) {
            entities.stream().filter(e -> e instanceof EndCrystal)
                    .min(Comparator.comparingDouble((Entity e) -> e.distanceToSqr(minecraft.player)))
                    .ifPresent(entities::remove);
        } else {
            entities.removeIf(e -> e instanceof EndCrystal);
        }
        return true;
    }
}
