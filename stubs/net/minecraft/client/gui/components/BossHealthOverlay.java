// Stand-in for the game's boss overlay (not the real class): the events of the boss bars on show, the
// game's own plain bar, and its per-frame drawing (where the Boss Bars mixin takes over).
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.BossEvent;

public class BossHealthOverlay {
    /** One plain colour per bar colour, in BossBarColor's order. */
    private static final int[] COLORS = {0xFFE040C0, 0xFF30B0F0, 0xFFF04020, 0xFF30E020, 0xFFF0E020, 0xFF8020F0, 0xFFF0F0F0};

    public final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    public void render(GuiGraphicsExtractor g) {
        var font = Minecraft.getInstance().font;
        int y = 12;
        for (LerpingBossEvent event : events.values()) {
            drawBar(g, g.guiWidth() / 2 - 91, y, event);
            g.centeredText(font, event.getName(), g.guiWidth() / 2, y - 9, 0xFFFFFFFF);
            y += 10 + font.lineHeight;
            if (y >= g.guiHeight() / 3) {
                break;
            }
        }
    }

    public void drawBar(GuiGraphicsExtractor g, int x, int y, BossEvent event) {
        g.fill(x, y, x + 182, y + 5, 0xFF202020);
        g.fill(x, y, x + Math.round(event.getProgress() * 182), y + 5, COLORS[event.getColor().ordinal()]);
    }
}
