// Stand-in for the game's button (not the real class): a framed box with its label; a press runs its action.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Drawn as a black frame around a grey gradient with its label, not with the game's button
 * sprites, and with no hover look; onPress runs the action for any key event it is given.
 */
public class Button extends AbstractWidget {
    public interface OnPress {
        void onPress(Button button);
    }

    private final OnPress onPress;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress(KeyEvent event) {
        onPress.onPress(this);
    }

    @Override
    public void render(GuiGraphicsExtractor g, Font font) {
        g.fill(x, y, x + width, y + height, 0xFF000000);
        g.fillGradient(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF707070, 0xFF505050);
        g.centeredText(font, getMessage(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
