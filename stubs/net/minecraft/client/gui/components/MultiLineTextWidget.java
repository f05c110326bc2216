// Stand-in for the game's multi-line text (not the real class): word-wrapped lines, optionally centred.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Wraps only at single spaces, with each line taking words while it fits maxWidth. Unlike the
 * game's widget, it has no row limit (setMaxRows), so every wrapped line is drawn.
 */
public class MultiLineTextWidget extends AbstractWidget {
    private final Font font;
    private int maxWidth = Integer.MAX_VALUE;
    private boolean centered;

    public MultiLineTextWidget(int x, int y, Component message, Font font) {
        super(x, y, 0, font.lineHeight, message);
        this.font = font;
    }

    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public MultiLineTextWidget setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    private List<String> lines() {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : getMessage().getString().split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && font.width(longer) > maxWidth) {
                lines.add(line);
                longer = word;
            }
            line = longer;
        }
        lines.add(line);
        return lines;
    }

    private int width(List<String> lines) {
        return lines.stream().mapToInt(font::width).max().orElse(0);
    }

    @Override
    public int getWidth() {
        return width(lines());
    }

    @Override
    public void render(GuiGraphicsExtractor g, Font font) {
        List<String> lines = lines();
        int width = width(lines);
        for (int i = 0; i < lines.size(); i++) {
            int lx = centered ? x + (width - font.width(lines.get(i))) / 2 : x;
            g.text(font, lines.get(i), lx, y + i * font.lineHeight, getMessage().color(0xFFFFFFFF));
        }
    }
}
