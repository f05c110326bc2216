// Stand-in for the game's text formatting codes (not the real class): the one colour Boss Bars uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xFFAAAAAA);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
