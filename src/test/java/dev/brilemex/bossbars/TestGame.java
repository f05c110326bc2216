package dev.brilemex.bossbars;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import example.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** A game on the stand-ins, joined to a world, drawn the way the mixin hands it to the mod. */
final class TestGame {
    final Minecraft mc;

    TestGame(Path dir, int width, int height) {
        mc = new Minecraft(dir.toFile(), width, height);
        mc.options.guiScale().set(1);
        mc.resizeGui();
        mc.joinWorld();
    }

    void send(String... commands) {
        for (String command : commands) {
            mc.player.connection.sendCommand(command);
        }
    }

    GuiGraphicsExtractor draw() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(mc);
        Host.drawBossOverlay(mc, g);
        return g;
    }

    int pixel(int x, int y) {
        return mc.gameRenderer.mainRenderTarget().image.getRGB(x, y);
    }

    /** The first row that holds the colour, or -1. */
    int firstRow(int argb) {
        var image = mc.gameRenderer.mainRenderTarget().image;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == argb) {
                    return y;
                }
            }
        }
        return -1;
    }

    /** The mod's live state of the bar with this name, or null. */
    BossBars.Live bar(String name) {
        UUID id = mc.gui.hud.bossOverlay.events.values().stream()
                .filter(e -> e.getName().getString().equals(name)).findFirst().orElseThrow().getId();
        return BossBars.Live.class.cast(((Map<?, ?>) field(BossBars.class, "live")).get(id));
    }

    private static Field declared(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Class<?> owner, String name) {
        try {
            return declared(owner, name).get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Settings load once a run; this lets a test load them again. */
    static void reloadSettings(Path gameDir) {
        try {
            declared(Settings.class, "loaded").set(null, false);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        Settings.load(gameDir);
    }
}
