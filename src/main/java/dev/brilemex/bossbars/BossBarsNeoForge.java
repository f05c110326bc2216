package dev.brilemex.bossbars;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/** NeoForge entry point: registers the config screen and defers to NeoForge's boss bars. */
@Mod(value = "brilemex_bossbars", dist = Dist.CLIENT)
public final class BossBarsNeoForge {

    public BossBarsNeoForge(ModContainer container) {
        container.registerExtensionPoint(
                IConfigScreenFactory.class, (mc, parent) -> new SettingsScreen(parent));
        // BossBars calls this hook to learn whether another mod already handled a bar.
        BossBars.otherMods = BossBarsNeoForge::drawnElsewhere;
        // Dev tooling: drive the demo recorder every client tick when it is enabled.
        if (DemoRecorder.enabled()) {
            DemoRecorder.install();
            NeoForge.EVENT_BUS.addListener(
                    (ClientTickEvent.Post event) -> DemoRecorder.tick(Minecraft.getInstance()));
        }
    }

    /** Returns the increment if another mod cancelled the bar's event, otherwise -1. */
    private static int drawnElsewhere(
            GuiGraphicsExtractor g, LerpingBossEvent bar, int left, int top) {
        Minecraft mc = Minecraft.getInstance();
        // The increment passed in is 10 plus the font's line height, so a 9-pixel font gives 19;
        // listeners may change it before returning.
        CustomizeGuiOverlayEvent.BossEventProgress progress =
                ClientHooks.onCustomizeBossEventProgress(
                        g, mc.getWindow(), bar, left, top, 10 + mc.font.lineHeight);
        // Only a cancelled event means a listener drew the bar itself; otherwise its increment is
        // ignored and -1 leaves drawing to this mod.
        return progress.isCanceled() ? progress.getIncrement() : -1;
    }
}
