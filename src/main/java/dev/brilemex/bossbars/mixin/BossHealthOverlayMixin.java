/*
 * At the start of every boss overlay render, hands the overlay's own map of bars and its drawBar
 * method to BossBars.draw, then cancels the rest of the render. BossBars can call drawBar back for
 * any bar it leaves in the game's look.
 */
package dev.brilemex.bossbars.mixin;

import java.util.Map;
import java.util.UUID;

import dev.brilemex.bossbars.BossBars;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.world.BossEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands the game's boss bars to {@link BossBars#draw} and cancels the game's own drawing. */
@Mixin(BossHealthOverlay.class)
public abstract class BossHealthOverlayMixin {

    /**
     * The overlay's own map of bars keyed by event id, read directly so the mod sees the same
     * entries the game keeps.
     */
    @Shadow
    @Final
    Map<UUID, LerpingBossEvent> events;

    @Shadow
    abstract void drawBar(GuiGraphicsExtractor g, int x, int y, BossEvent event);

    /**
     * Injected at HEAD and cancellable, so the cancel below skips the whole of the game's render
     * body.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void brilemex_bossbars$draw(GuiGraphicsExtractor g, CallbackInfo ci) {
        BossBars.draw(g, events, this::drawBar);
        // Without this cancel the game would go on to draw its own bars as well.
        ci.cancel();
    }
}
