// Stand-in for the player's connection (not the real class). It also plays the game's server for the
// commands Boss Bars and the example send: bossbar add/set/remove keep the bars, and a bar is on the
// boss overlay while its players include the player; summon puts an end crystal, or a boss mob with
// 100 health and a bar, into the level; damage hurts the nearest mob of an id; kill removes crystals,
// or all but the player. Any other command, or one the game would refuse, is printed and ignored.
package net.minecraft.client.multiplayer;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.client.player.LocalPlayer;

public class ClientPacketListener {
    private static final String CRYSTAL = "minecraft:end_crystal";

    private static final List<String> PLAYER = List.of("@s", "@a", "@p");

    private final Minecraft minecraft;
    /** Every bar, shown or not, by its command id. */
    private final Map<String, Bar> bars = new HashMap<>();

    /** A bar made by bossbar add, with the value and max its progress comes from. */
    private static final class Bar extends LerpingBossEvent {
        int value;
        int max = 100;

        Bar(UUID id, Component name) {
            super(id, name, 0.0F, BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
        }
    }

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void sendCommand(String command) {
        String c = command.startsWith("execute at @s run ") ? command.substring(18) : command;
        String[] w = c.split(" ", 4);
        boolean done;
        try {
            done = switch (w[0]) {
                case "bossbar" -> w.length >= 3 && bossbar(w);
                case "summon" -> w.length >= 2 && summon(w);
                case "kill" -> w.length == 2 && kill(w[1]);
                case "damage" -> w.length >= 3 && damage(w[1], Float.parseFloat(w[2]));
                default -> false;
            };
        } catch (IllegalArgumentException e) {
            // A value that is no number, or an unknown colour or style, which the game's server refuses.
            done = false;
        }
        if (!done) {
            System.out.println("[server] ignored: " + command);
            minecraft.gui.hud.getChat().addMessage(Component.literal("Ignored: " + command));
        }
    }

    private Map<UUID, LerpingBossEvent> events() {
        return minecraft.gui.hud.bossOverlay.events;
    }

    private boolean bossbar(String[] w) {
        if (w[1].equals("add") && w.length == 4 && !bars.containsKey(w[2])) {
            UUID uuid = UUID.nameUUIDFromBytes(w[2].getBytes(StandardCharsets.UTF_8));
            bars.put(w[2], new Bar(uuid, name(w[3])));
            return true;
        }
        Bar event = bars.get(w[2]);
        if (w[1].equals("remove") && event != null) {
            bars.remove(w[2]);
            events().remove(event.getId());
            return true;
        }
        if (!w[1].equals("set") || event == null || w.length < 4) {
            return false;
        }
        String[] v = w[3].split(" ", 2);
        String arg = v.length > 1 ? v[1] : "";
        switch (v[0]) {
            case "value" -> event.value = Integer.parseInt(arg);
            case "max" -> event.max = Integer.parseInt(arg);
            case "color" -> event.setColor(BossEvent.BossBarColor.valueOf(arg.toUpperCase()));
            case "style" -> event.setOverlay(BossEvent.BossBarOverlay.valueOf(arg.toUpperCase()));
            case "name" -> event.setName(name(arg));
            case "players" -> {
                if (PLAYER.contains(arg)) {
                    events().put(event.getId(), event);
                } else {
                    events().remove(event.getId());
                }
            }
            default -> {
                return false;
            }
        }
        event.setProgress(Math.min(1.0F, event.value / (float) event.max));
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

    /** The id with the namespace minecraft when it names none. */
    private static String fullId(String id) {
        return id.contains(":") ? id : "minecraft:" + id;
    }

    /**
     * Puts a crystal, or a boss mob with its bar shown to the player, at x y z; ~ and ^ count from
     * the player, and no position means on the player.
     */
    private boolean summon(String[] w) {
        LocalPlayer p = minecraft.player;
        double[] at = {p.x, p.y, p.z};
        String[] pos = w.length > 2 ? (w[2] + (w.length > 3 ? " " + w[3] : "")).split(" ") : new String[0];
        for (int i = 0; i < 3 && i < pos.length && !pos[i].startsWith("{"); i++) {
            boolean relative = pos[i].startsWith("~") || pos[i].startsWith("^");
            String number = relative ? pos[i].substring(1) : pos[i];
            at[i] = (relative ? at[i] : 0) + (number.isEmpty() ? 0 : Double.parseDouble(number));
        }
        String id = fullId(w[1]);
        if (id.equals(CRYSTAL)) {
            minecraft.level.entities.add(new EndCrystal(at[0], at[1], at[2]));
            return true;
        }
        Mob mob = new Mob(id, at[0], at[1], at[2]);
        minecraft.level.entities.add(mob);
        events().put(mob.bossBar, new LerpingBossEvent(mob.bossBar,
                Component.translatable("entity." + id.replace(':', '.')), 1.0F,
                BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS));
        return true;
    }

    private Entity nearest(Predicate<Entity> which) {
        return minecraft.level.entities.stream().filter(which)
                .min(Comparator.comparingDouble((Entity e) -> e.distanceToSqr(minecraft.player))).orElse(null);
    }

    /** Takes the amount off the nearest mob of the id; its bar follows, and at 0 both go. */
    private boolean damage(String target, float amount) {
        if (!target.startsWith("@e[type=") || !target.contains("limit=1")) {
            return false;
        }
        String type = fullId(target.substring(8).split("[,\\]]")[0]);
        if (!(nearest(e -> e instanceof Mob m && m.type.equals(type)) instanceof Mob mob)) {
            return false;
        }
        mob.health = Math.max(0.0F, mob.health - amount);
        if (mob.health == 0.0F) {
            minecraft.level.entities.remove(mob);
            events().remove(mob.bossBar);
        } else {
            events().get(mob.bossBar).setProgress(mob.health / 100.0F);
        }
        return true;
    }

    private boolean kill(String target) {
        var entities = minecraft.level.entities;
        if (target.equals("@e[type=!minecraft:player]")) {
            for (Entity e : entities) {
                if (e instanceof Mob m) {
                    events().remove(m.bossBar);
                }
            }
            entities.removeIf(e -> !(e instanceof LocalPlayer));
        } else if (!target.startsWith("@e[type=" + CRYSTAL)) {
            return false;
        } else if (target.contains("limit=1")) {
            entities.remove(nearest(e -> e instanceof EndCrystal));
        } else {
            entities.removeIf(e -> e instanceof EndCrystal);
        }
        return true;
    }
}
