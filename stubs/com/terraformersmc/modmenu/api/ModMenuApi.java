// Stand-in for Mod Menu's entrypoint type (not the real interface).
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory behind the mod's Config button; by default the mod has none. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
