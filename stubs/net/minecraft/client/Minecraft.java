// Stand-in for the game's client (not the real class): just the state and calls that Boss Bars uses.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer;
    public ClientLevel level;
    public LocalPlayer player;
    private final Window window;
    private boolean running = true;

    public Minecraft(File gameDirectory, int width, int height) {
        this.gameDirectory = gameDirectory;
        this.window = new Window(width, height);
        this.gameRenderer = new GameRenderer(width, height);
        instance = this;
        resizeGui();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /** Joins a new world: a fresh level, player and connection, and no boss bars yet. */
    public void joinWorld() {
        level = new ClientLevel();
        player = new LocalPlayer(new ClientPacketListener(this));
        level.entities.add(player);
        gui.hud.bossOverlay.events.clear();
    }

    /** Applies the GUI scale option (0: the largest that keeps 320x240 of GUI) and re-lays the screen. */
    public void resizeGui() {
        int scale = options.guiScale().get();
        if (scale == 0) {
            scale = 1;
            while (window.getWidth() / (scale + 1) >= 320 && window.getHeight() / (scale + 1) >= 240) {
                scale++;
            }
        }
        window.setGuiScale(scale);
        gui.setScreen(gui.screen());
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
