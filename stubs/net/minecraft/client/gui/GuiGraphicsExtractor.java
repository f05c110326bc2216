// Stand-in for the game's GUI renderer (not the real class): paints fills, gradients and text straight
// into the main render target's image, under the pose matrix and the GUI scale.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2fStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final Graphics2D graphics;
    private final int scale;
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor(Minecraft minecraft) {
        BufferedImage image = minecraft.gameRenderer.mainRenderTarget().image;
        graphics = image.createGraphics();
        scale = minecraft.getWindow().getGuiScale();
        width = image.getWidth() / scale;
        height = image.getHeight() / scale;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /** Later drawing goes on top; here everything is painted in order anyway. */
    public void nextStratum() {
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        paint(x0, y0, x1, y1, new Color(color, true));
    }

    /** Top colour at the top edge, bottom colour at the bottom edge. */
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        paint(x0, y0, x1, y1, new GradientPaint(0, Math.min(y0, y1), new Color(top, true),
                0, Math.max(y0, y1), new Color(bottom, true)));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x - font.width(text) / 2, y, color);
    }

    /** Text with its top left corner at x, y. */
    public void text(Font font, String text, int x, int y, int color) {
        transform();
        graphics.setFont(font.awt);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 7);
    }

    private void paint(int x0, int y0, int x1, int y1, Paint paint) {
        if (x0 == x1 || y0 == y1) {
            return;
        }
        transform();
        graphics.setPaint(paint);
        graphics.fill(new Rectangle2D.Float(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0)));
    }

    private void transform() {
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
        graphics.setTransform(t);
    }
}
