// Stand-in for NeoForge's client hooks (not the real class): posts the boss bar event on the game bus.
package net.neoforged.neoforge.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientHooks {
    private ClientHooks() {
    }

    /** The drawing context, window, bar and position are the game's; this stand-in's event carries the increment. */
    public static CustomizeGuiOverlayEvent.BossEventProgress onCustomizeBossEventProgress(
            GuiGraphicsExtractor guiGraphics, Window window, LerpingBossEvent bossInfo, int x, int y, int increment) {
        return NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.BossEventProgress(increment));
    }
}
