// The example: it does the host's part (the game with a mod loader) on the stand-ins in stubs/, so that
// Boss Bars can be started and seen without the game. Argument: fabric (default) or neoforge.
// Standard input: one command a line, as a player types it in chat without the slash, sent one a tick.
// Once input ends it runs two more seconds, writes screenshots/final.png and stops, unless the demo
// recorder is on: that stops the game itself.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

import dev.brilemex.bossbars.BossBars;
import dev.brilemex.bossbars.BossBarsClient;
import dev.brilemex.bossbars.BossBarsNeoForge;
import dev.brilemex.bossbars.DemoRecorder;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Host {
    private static final String END = "\0end";

    private Host() {
    }

    public static void main(String[] args) throws InterruptedException {
        Minecraft minecraft = new Minecraft(new File("run"), 854, 480);
        minecraft.joinWorld();
        // Start the mod as the chosen loader would.
        if (args.length > 0 && args[0].equals("neoforge")) {
            new BossBarsNeoForge(new ModContainer());
        } else {
            new BossBarsClient().onInitializeClient();
        }

        var input = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            try (var in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (!line.isBlank()) {
                        input.add(line.strip());
                    }
                }
            } catch (IOException e) {
                System.out.println("[host] input: " + e);
            }
            input.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        int afterInput = -1;
        while (minecraft.isRunning()) {
            long start = System.nanoTime();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            String line = afterInput < 0 ? input.poll() : null;
            if (END.equals(line)) {
                afterInput = 0;
            } else if (line != null) {
                minecraft.player.connection.sendCommand(line);
            }
            frame(minecraft);
            if (afterInput >= 0 && !DemoRecorder.enabled() && ++afterInput >= 40) {
                Screenshot.grab(minecraft.gameDirectory, "final.png", minecraft.gameRenderer.mainRenderTarget(), 1,
                        message -> System.out.println("[host] " + message.getString()));
                minecraft.stop();
            }
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000L));
        }
    }

    /** One frame: a plain backdrop, the boss overlay, the chat, then the open screen with its widgets. */
    public static void frame(Minecraft minecraft) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(minecraft);
        g.fillGradient(0, 0, g.guiWidth(), g.guiHeight(), 0xFF6A8CC8, 0xFF3A5A3A);
        drawBossOverlay(minecraft, g);
        minecraft.gui.hud.getChat().render(g, minecraft.font);
        if (minecraft.gui.screen() != null) {
            minecraft.gui.screen().render(g);
        }
    }

    /**
     * Where the game draws its boss overlay. The mixin makes this one call at the head of
     * BossHealthOverlay.render and cancels the rest; no Mixin runtime can be had here, so the example
     * makes the call itself. This is the only place where it stands in for the mod's own code.
     */
    public static void drawBossOverlay(Minecraft minecraft, GuiGraphicsExtractor g) {
        BossHealthOverlay overlay = minecraft.gui.hud.bossOverlay;
        BossBars.draw(g, overlay.events, overlay::drawBar);
    }
}
