/*
 * Registers an end-of-tick callback only when the demo recorder is enabled; each tick it first
 * tries to dismiss the world backup prompt, then advances the recorder.
 */
package dev.brilemex.bossbars;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.contents.TranslatableContents;
import org.lwjgl.glfw.GLFW;

/** Client entrypoint: drives the demo recorder when it is enabled. */
public final class BossBarsClient implements ClientModInitializer {
    /**
     * Set after the first skip press and never reset, so any later backup prompt in the same
     * session is left for the player.
     */
    private static boolean backupSkipped;

    @Override
    public void onInitializeClient() {
        if (DemoRecorder.enabled()) {
            DemoRecorder.install();
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                skipTestWorldBackup(client);
                DemoRecorder.tick(client);
            });
        }
    }

    /** Presses the skip button on the world backup prompt, once, so recorded runs aren't held up. */
    private static void skipTestWorldBackup(Minecraft client) {
        // With no screen open there is nothing to press, and once the skip has happened the search
        // stops for good.
        if (backupSkipped || client.gui.screen() == null) {
            return;
        }
        // The skip button is matched by its translation key, so this works in any language.
        for (var child : client.gui.screen().children()) {
            if (child instanceof Button button
                    && button.getMessage().getContents() instanceof TranslatableContents tr
                    && tr.getKey().equals("selectWorld.backupJoinSkipButton")) {
                backupSkipped = true;
                // The button is activated with an Enter key event.
                button.onPress(new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0));
                return;
            }
        }
    }
}
