// Stand-in for Mod Menu's config screen factory (not the real interface).
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    /** Makes the config screen over Mod Menu's screen, its parent. */
    S create(Screen parent);
}
