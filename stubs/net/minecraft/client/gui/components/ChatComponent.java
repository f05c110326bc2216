// Stand-in for the game's chat (not the real class): the last lines, drawn at the bottom left.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Unlike the game's chat, clearMessages ignores its argument, where true also clears the history
 * of sent messages.
 */
public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) {
        messages.add(message);
    }

    public void clearMessages(boolean clearSentHistory) {
        messages.clear();
    }

    public void render(GuiGraphicsExtractor g, Font font) {
        int shown = Math.min(5, messages.size());
        for (int i = 0; i < shown; i++) {
            Component line = messages.get(messages.size() - shown + i);
            g.text(font, line.getString(), 2, g.guiHeight() - 40 + (i - shown) * font.lineHeight, 0xFFFFFFFF);
        }
    }
}
