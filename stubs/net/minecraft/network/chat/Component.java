// Stand-in for the game's chat text (not the real class): literal or translatable text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class Component {
    private final ComponentContents contents;
    private ChatFormatting style;

    private Component(ComponentContents contents) {
        this.contents = contents;
    }

    public static Component literal(String text) {
        return new Component(new PlainTextContents(text));
    }

    public static Component translatable(String key) {
        return new Component(new TranslatableContents(key));
    }

    public static Component empty() {
        return literal("");
    }

    public ComponentContents getContents() {
        return contents;
    }

    public String getString() {
        return contents.text();
    }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    /** The text's colour, or the given one when the text has none. */
    public int color(int otherwise) {
        return style == null ? otherwise : style.color;
    }
}
