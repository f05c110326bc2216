// Stand-in for the game's renderer (not the real class): owns the image each frame is painted into.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class GameRenderer {
    private final RenderTarget mainRenderTarget;

    public GameRenderer(int width, int height) {
        mainRenderTarget = new RenderTarget(width, height);
    }

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }
}
