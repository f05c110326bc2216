// Stand-in for the game's translatable text (not the real class): a few English names, else the key.
package net.minecraft.network.chat.contents;

import java.util.Map;

import net.minecraft.network.chat.ComponentContents;

public final class TranslatableContents implements ComponentContents {
    private static final Map<String, String> ENGLISH = Map.of(
            "entity.minecraft.wither", "Wither",
            "entity.minecraft.ender_dragon", "Ender Dragon",
            "event.minecraft.raid", "Raid",
            "gui.done", "Done");

    private final String key;

    public TranslatableContents(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String text() {
        return ENGLISH.getOrDefault(key, key);
    }
}
