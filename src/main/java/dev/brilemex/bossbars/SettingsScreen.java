/*
 * Builds a screen with a centred title, one toggle button, grey explanatory text and a Done
 * button. The toggle writes the flipped value through Settings.setKeepModdedArt, then refreshes
 * its own label and the explanation from the new value. Closing shows the screen passed in as
 * parent, which may be null.
 */
package dev.brilemex.bossbars;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The settings screen: one button for the single switch and a short text explaining it.
 * Flipping it saves the file on the spot.
 */
public final class SettingsScreen extends Screen {

    private final Screen parent;
    private MultiLineTextWidget about;

    public SettingsScreen(Screen parent) {
        super(Component.literal("Boss Bars"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        Minecraft client = this.minecraft;
        // load only reads the file the first time it runs, so the value in memory is current
        // before the label is built.
        Settings.load(client.gameDirectory.toPath());
        int cx = this.width / 2;
        int y = this.height / 4;
        // the title, centered a line above the button
        MultiLineTextWidget heading = new MultiLineTextWidget(0, y, this.title, this.font)
                .setCentered(true);
        // The widget's width is known only once it has its text, so it is centred by moving it
        // left by half that width.
        heading.setX(cx - heading.getWidth() / 2);
        this.addRenderableWidget(heading);
        // The handler negates the stored value rather than tracking it in the button, so it agrees
        // with any change made elsewhere.
        this.addRenderableWidget(Button.builder(choice(), button -> {
            Settings.setKeepModdedArt(client.gameDirectory.toPath(), !Settings.keepModdedArt);
            button.setMessage(choice());
            showAbout();
        }).bounds(cx - 130, y + 24, 260, 20).build());
        about = new MultiLineTextWidget(0, y + 54, Component.empty(), this.font)
                .setMaxWidth(300)
                .setCentered(true);
        this.addRenderableWidget(about);
        // Must come after about is assigned, because showAbout writes into that widget.
        showAbout();
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(cx - 100, Math.max(y + 120, this.height - 40), 200, 20).build());
    }

    private static Component choice() {
        return Component.literal("Modded bosses: "
                + (Settings.keepModdedArt ? "Their own look" : "Boss Bars themes"));
    }

    private void showAbout() {
        about.setMessage(Component.literal(Settings.keepModdedArt
                        ? "Bosses from other mods look the way their own mod draws them"
                                + " (a plain bar if it has no art of its own)."
                                + " The Wither, the Ender Dragon, raids and /bossbar keep Boss Bars"
                                + " frames, unless another mod redraws them."
                        : "Every boss bar gets a Boss Bars frame. Bosses from other mods get a"
                                + " themed one (ice, fire, nature, arcane...), even when their mod"
                                + " brings its own bar.")
                .withStyle(ChatFormatting.GRAY));
        // The text length changes with the setting, so the widget is centred again after each new
        // message.
        about.setX(this.width / 2 - about.getWidth() / 2);
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }
}
