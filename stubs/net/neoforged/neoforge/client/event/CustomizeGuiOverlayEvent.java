// Stand-in for NeoForge's GUI overlay events (not the real class): the one posted for each boss bar.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class CustomizeGuiOverlayEvent extends Event {
    /** Cancelled by a listener that drew the bar itself; the increment is the height it took. */
    public static class BossEventProgress extends CustomizeGuiOverlayEvent implements ICancellableEvent {
        private int increment;

        public BossEventProgress(int increment) {
            this.increment = increment;
        }

        public int getIncrement() {
            return increment;
        }

        public void setIncrement(int increment) {
            this.increment = increment;
        }
    }
}
