/*
 * Checks that, with the demo property on, the client tick handler presses a backup prompt's skip
 * button once in a run. A first prompt is skipped; a second one shown afterwards is left alone. A
 * small Screen subclass with a cancel and a skip button counts its skip presses.
 */
package dev.brilemex.bossbars;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Job 11: with the demo on, the world-backup prompt's skip button is pressed once. */
class BackupPromptTest {
    @TempDir
    Path dir;

    private static final class Prompt extends Screen {
        /**
         * Only the skip button adds to this; the cancel button does nothing, so a press on the
         * wrong button leaves it at zero.
         */
        int skipped;

        Prompt() {
            super(Component.literal("Backup"));
        }

        @Override
        protected void init() {
            addRenderableWidget(Button.builder(Component.translatable("selectWorld.backupJoinCancelButton"), b -> { })
                    .build());
            addRenderableWidget(Button.builder(Component.translatable("selectWorld.backupJoinSkipButton"),
                    b -> skipped++).build());
        }
    }

    @Test
    void skipsTheFirstPromptOnly() {
        System.setProperty("brilemex_bossbars.demo", "true");
        TestGame game = new TestGame(dir, 320, 240);
        new BossBarsClient().onInitializeClient();
        Prompt first = new Prompt();
        game.mc.gui.setScreen(first);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game.mc);
        // Two ticks on the same prompt still give one press, so the skip does not repeat while
        // that screen stays open.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game.mc);
        assertEquals(1, first.skipped);

        Prompt second = new Prompt();
        game.mc.gui.setScreen(second);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game.mc);
        // A new prompt after the first skip gets no press: the skip is spent once per run.
        assertEquals(0, second.skipped);
    }
}
