// Stand-in for the game's text contents (not the real type).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The text as it reads on screen. */
    String text();
}
