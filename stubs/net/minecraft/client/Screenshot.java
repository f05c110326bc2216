// Stand-in for the game's screenshot writer (not the real class): saves the last frame as a PNG.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {
    }

    /** Writes the target's image to {@code <gameDirectory>/screenshots/<name>}, shrunk by downscale. */
    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale,
            Consumer<Component> callback) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        file.getParentFile().mkdirs();
        var image = target.image;
        var out = new java.awt.image.BufferedImage(image.getWidth() / downscale, image.getHeight() / downscale,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        out.createGraphics().drawImage(image, 0, 0, out.getWidth(), out.getHeight(), null);
        try {
            ImageIO.write(out, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        callback.accept(Component.literal("Saved screenshot as " + name));
    }
}
