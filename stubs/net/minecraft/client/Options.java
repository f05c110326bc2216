// Stand-in for the game's options (not the real class): the two options Boss Bars reads or sets.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);

    public OptionInstance<Double> screenEffectScale() {
        return screenEffectScale;
    }

    /** 0 is "auto". */
    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }
}
