package dev.brilemex.bossbars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.Util;
import net.minecraft.world.BossEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Boss bar rendering: hit shakes, cracks, phase swipes and shattering bars.
 * Themed bars scale down when the column runs out of room; vanilla bars keep
 * their size. Bars from other mods can be left to those mods' own art.
 */
public final class BossBars {
    public static final String MOD_ID = "brilemex_bossbars";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    static final int BAR_W = 182;
    static final int BAR_H = 7;
    static final int FRAME_H = 11;
    /** Vertical space one vanilla-style bar takes in the column. */
    static final int STEP = 27;
    private static final long PHASE_MS = 750L;
    /** How long a shattered bar's ghost fades. */
    private static final long DEATH_MS = 450L;

    /** Lets another mod draw a bar itself. */
    public interface OtherMods {
        /** >= zero when another mod drew the bar and took that much vertical space. */
        int drawnElsewhere(GuiGraphicsExtractor g, LerpingBossEvent event, int left, int top);
    }

    /** Hook the game's own bar drawing. */
    public interface GameBar {
        void draw(GuiGraphicsExtractor g, int left, int top, BossEvent event);
    }

    /** By default no other mod draws any bar. */
    public static OtherMods otherMods = (g, e, l, t) -> -1;

    enum Style { WITHER, DRAGON, RAID, GENERIC }

    /** Everything we animate about one live boss bar. Keyed by its event id. */
    static final class Live {
        final UUID id;
        /** Stable per-bar randomness. */
        final long seed;

        Style style;
        /** Which themed palette the bar wears; vanilla bars ignore it. */
        int theme;
        /** Displayed fill. */
        float shown;
        /** The slower trailing echo on the right edge — where lost hp hides. */
        float trail;
        long lastDrop;
        /** 0..1 shake intensity, decaying. */
        float shake;
        BossEvent.BossBarColor color;
        BossEvent.BossBarOverlay overlay;
        String name;
        boolean powered;
        float highest;
        /** Crack thresholds passed so far; passing a new one plays the crack burst. */
        int cracks;
        /**
         * Starting a full phase length in the past means no crack animation plays when the bar
         * first appears.
         */
        long crackAt = -PHASE_MS;
        /** Where the bar sits this frame, before scaling. */
        int x;
        int top;
        /** Display scale this frame, applied about the pivot. */
        float scale = 1.0F;
        int pivotX;
        int pivotY;
        /** When the last colour/overlay/powered/name phase started (drives the swipe). */
        long phaseAt = -PHASE_MS;

        Live(UUID id) {
            this.id = id;
            // Depends only on the id, so a bar recreated with the same id gets the same
            // randomness.
            this.seed = id.getMostSignificantBits() ^ id.getLeastSignificantBits();
        }

        // Map a point to where it lands on screen, given this bar's scale about its pivot.
        float screenX(float x) { return pivotX + (x - pivotX) * scale; }
        float screenY(float y) { return pivotY + (y - pivotY) * scale; }
    }

    /** Bars that recently left: drawn fading out at their last spot. */
    private record Ghost(Live live, long start) { }

    private static final Map<UUID, Live> live = new HashMap<>();
    private static final List<Ghost> ghosts = new ArrayList<>();
    private static final Shards shards = new Shards();
    private static final Random random = new Random();
    private static long lastFrame;
    /** The connection we were last drawn in, so a world change clears the bars. */
    private static Object connection;
    /** Height of a themed bar's art at full scale. */
    static final int ART_H = 53;
    private static final float MIN_SCALE = 0.4F;

    private BossBars() {
    }

    public static void draw(GuiGraphicsExtractor g, Map<UUID, LerpingBossEvent> events, GameBar gameBar) {
        var client = Minecraft.getInstance();
        Settings.load(client.gameDirectory.toPath());
        long now = Util.getMillis();
        // The first frame assumes 16 ms. Later gaps are capped at 100 ms, so a stall or pause
        // never jumps decays, the trail or shards ahead in one step.
        long dt = lastFrame == 0L ? 16 : Math.min(100, now - lastFrame);
        lastFrame = now;

        Object conn = client.getConnection();
        // Compared by identity. Joining another world or server, or leaving one, drops every bar
        // and effect so none carries over.
        if (conn != connection) {
            connection = conn;
            live.clear();
            ghosts.clear();
            shards.clear();
            ThemedBar.clear();
        }

        // Drawing continues after the last event ends while bars that just left, ghosts, shards or
        // themed effects still need to finish animating.
        if (!events.isEmpty() || !live.isEmpty() || !ghosts.isEmpty() || !shards.isEmpty()
                || ThemedBar.busy()) {
            g.nextStratum();
            float effects = effectScale(client);
            int gw = g.guiWidth();
            int gh = g.guiHeight();
            int x = gw / 2 - BAR_W / 2;
            int y = 6;
            // The column stops once it reaches this far down the screen.
            float heightLimit = gh * 0.45F;
            // One scale for every themed bar in the column, so they keep their proportions.
            float scale = themedScale(events, gh, client.getWindow().getGuiScale());
            // Row height of a themed bar: 10 for the title, the art rounded up, and a 3 pixel gap.
            // At scale 1 that is 10 + 53 + 3 = 66.
            int pitch = 10 + (int) Math.ceil(ART_H * scale) + 3;

            for (LerpingBossEvent event : events.values()) {
                // Another mod may draw the bar itself and report the space it took.
                int taken = Settings.keepModdedArt
                        ? otherMods.drawnElsewhere(g, event, x, y + 12) : -1;
                // Removing the entry means this bar never shatters into a ghost. If it is later
                // drawn here, it starts from fresh state.
                if (taken >= 0) {
                    live.remove(event.getId());
                    y += taken;
                    if (y >= heightLimit) {
                        break;
                    }
                    continue;
                }

                // Bars named by another mod's translation key get the game's plain drawing.
                if (Settings.keepModdedArt && fromAnotherMod(event.getName())) {
                    live.remove(event.getId());
                    gameBar.draw(g, x, y + 12, event);
                    g.centeredText(client.font, event.getName(), gw / 2, y + 3, 0xFFFFFFFF);
                    y += 10 + client.font.lineHeight;
                    if (y >= heightLimit) {
                        break;
                    }
                    continue;
                }

                // A new entry gets its style and fill from the first update, so a bar first seen
                // mid-fight does not shake or burst.
                Live bar = live.computeIfAbsent(event.getId(), Live::new);
                update(client, bar, event, now, dt, effects);
                // Themed bars keep 24 pixels above the fill for their art.
                int artSpace = bar.style == Style.GENERIC ? 24 : 0;
                bar.x = x;
                bar.top = y + 10 + artSpace;
                bar.scale = bar.style == Style.GENERIC ? scale : 1.0F;
                bar.pivotX = gw / 2;
                bar.pivotY = y + 10;
                if (bar.style == Style.GENERIC) {
                    ThemedBar.emit(bar, dt, effects, 0);
                }
                BarArt.bar(g, client.font, bar, event.getName(), now, effects);

                y += bar.style == Style.GENERIC ? pitch : STEP;
                // Bars past the limit are skipped for this frame. They stay in the map because
                // their events still exist.
                if (y >= heightLimit) {
                    break;
                }
            }

            // Bars that are gone: ones that ended nearly empty after real use shatter into ghosts.
            var iter = live.entrySet().iterator();
            while (iter.hasNext()) {
                var entry = iter.next();
                if (!events.containsKey(entry.getKey())) {
                    Live b = entry.getValue();
                    // A bar shatters only when it ended at or below 6% and was once at least 20%
                    // full. Bars that vanish while full, or that never held real health, simply
                    // disappear.
                    if (b.shown <= 0.06F && b.highest >= 0.2F) {
                        ghosts.add(new Ghost(b, now));
                        shatter(b, effects);
                    }
                    iter.remove();
                }
            }

            // Ghosts fade out over DEATH_MS.
            var gIter = ghosts.iterator();
            while (gIter.hasNext()) {
                var ghost = gIter.next();
                // Fraction of the fade already elapsed, from 0 up to 1.
                float f = (now - ghost.start) / (float) DEATH_MS;
                if (f >= 1.0F) {
                    gIter.remove();
                } else {
                    BarArt.ghost(g, ghost.live, f);
                }
            }

            shards.tickAndDraw(g, dt);
            ThemedBar.tickAndDraw(g, dt);
        }
    }

    /**
     * The display scale for themed bars this frame: 1 while the column fits in the
     * upper half of the screen, less once crowded, but never below {@link #MIN_SCALE}.
     * At a GUI scale of 2 or more a slightly smaller scale that lands on whole pixels
     * is preferred.
     */
    private static float themedScale(Map<UUID, LerpingBossEvent> events, int guiHeight, float guiScale) {
        int plain = 0;
        int themed = 0;
        for (LerpingBossEvent event : events.values()) {
            // Counted the same way draw chooses between themed and plain drawing.
            if (styleOf(event.getName()) == Style.GENERIC
                    && (!Settings.keepModdedArt || !fromAnotherMod(event.getName()))) {
                themed++;
            } else {
                plain++;
            }
        }
        if (themed == 0) {
            return 1.0F;
        }

        float room = guiHeight / 2.0F - 12.0F;
        // Each themed bar takes 13 fixed pixels plus its scaled art.
        float s = (room - 6.0F - plain * STEP - themed * 13 + 3.0F) / (themed * ART_H);
        if (s >= 1.0F) {
            return 1.0F;
        }
        s = Math.max(MIN_SCALE, s);
        if (guiScale >= 2.0F) {
            // Snaps down to a whole number of screen pixels. It is taken only when that stays
            // within 10% of s, e.g. s = 0.8 at GUI scale 4 gives 0.75.
            float crisp = (float) Math.floor(s * guiScale) / guiScale;
            if (crisp >= MIN_SCALE && crisp >= s * 0.9F) {
                return crisp;
            }
        }
        return s;
    }

    private static void update(Minecraft client, Live b, LerpingBossEvent event, long now, long dt, float effects) {
        float progress = clamp(event.getProgress());
        String titleString = event.getName().getString();
        // First sight copies the current state, so nothing looks like a drop, crack or phase
        // change.
        if (b.style == null) {
            b.style = styleOf(event.getName());
            b.theme = ThemedBar.themeOf(event.getName(), event.getColor());
            b.shown = progress;
            b.trail = progress;
            b.color = event.getColor();
            b.overlay = event.getOverlay();
            b.name = titleString;
            b.powered = b.style == Style.WITHER && progress <= 0.5F;
            b.cracks = cracksFor(progress);
            b.highest = progress;
        }
        b.highest = Math.max(b.highest, progress);

        float drop = b.shown - progress;
        // Changes of 0.004 or less are ignored. A drop of 0.05 adds 0.9 shake and asks for round(1
        // + 3) = 4 base shards.
        if (drop > 0.004F) {
            // A hit shakes the bar and throws shards.
            b.lastDrop = now;
            b.shake = Math.min(1.0F, b.shake + drop * 18.0F);
            int base = Math.round(Math.min(8.0F, 1.0F + drop * 60.0F));
            shards.hit(b, progress, base, effects);
            if (b.style == Style.GENERIC) {
                ThemedBar.emit(b, 0, effects, Math.round(Math.min(10.0F, 2.0F + drop * 80.0F)));
            }
        }
        // The trailing fill chases with short patience; it sits still briefly after a drop.
        if (progress > b.trail) {
            b.trail = progress;
        } else if (now - b.lastDrop > 500L) {
            b.trail = Math.max(progress, b.trail - dt * 0.0006f);
        }
        b.shown = progress;
        // After 160 ms without a hit, shake falls to about 37%.
        b.shake *= (float) Math.exp(-dt / 160.0);  // smooth decay, frame-rate independent

        // Cracks appear as the fill passes each threshold, with a burst of shards.
        int cracks = cracksFor(progress);
        // Only a newly passed threshold bursts. Healing lowers the count silently, so falling past
        // the same threshold again bursts again.
        if (cracks > b.cracks) {
            b.crackAt = now;
            shards.burst(b, progress, 6, effects);
        }
        b.cracks = cracks;

        // A colour, overlay, powered-state or (outside raids) name change starts a phase swipe.
        // The Wither counts as powered at half health or below.
        boolean powered = b.style == Style.WITHER && progress <= 0.5F;
        boolean change = event.getColor() != b.color || event.getOverlay() != b.overlay
                || powered != b.powered || (!titleString.equals(b.name) && b.style != Style.RAID);
        if (change) {
            b.phaseAt = now;
            shards.burst(b, 1.0F, 12, effects);
        }
        // Stored after the comparison, so the next frame compares against this one.
        b.color = event.getColor();
        b.overlay = event.getOverlay();
        b.name = titleString;
        b.powered = powered;
    }

    /** The fill levels below which each crack shows. */
    private static final float[] CRACK_AT = {0.75F, 0.5F, 0.25F, 0.10F};

    /**
     * Counts thresholds strictly above the fill: 0.3 gives 2, and exactly 0.5 gives 1.
     */
    private static int cracksFor(float progress) {
        int n = 0;
        for (float a : CRACK_AT) {
            if (progress < a) {
                n++;
            }
        }
        return n;
    }

    /** A full shatter into fragments. */
    private static void shatter(Live b, float effects) {
        shards.burst(b, 1.0F, 40, effects);
    }

    // --- classification ------------------------------------------------------

    /** True when the bar's translation key names a namespace other than minecraft. */
    static boolean fromAnotherMod(Component name) {
        if (name.getContents() instanceof TranslatableContents tr) {
            String[] parts = tr.getKey().split("\\.");
            // A key such as "entity.somemod.boss" counts as another mod's. Keys with fewer than
            // three parts, and names that are not translatable, do not.
            return parts.length >= 3 && !parts[1].equals("minecraft");
        }
        return false;
    }

    static Style styleOf(Component name) {
        // The translation key is what distinguishes the kinds regardless of locale.
        if (name.getContents() instanceof TranslatableContents tr) {
            String key = tr.getKey();
            if (key.equals("entity.minecraft.wither")) {
                return Style.WITHER;
            }
            if (key.equals("entity.minecraft.ender_dragon")) {
                return Style.DRAGON;
            }
            // A prefix match, so every raid key under this namespace shares one style.
            if (key.startsWith("event.minecraft.raid")) {
                return Style.RAID;
            }
        }
        return Style.GENERIC;
    }

    // --- shared helpers ------------------------------------------------------

    /** The game's screen effect scale option, or 1 if it can't be read. */
    private static float effectScale(Minecraft client) {
        // Any failure reading the option falls back to full effects.
        try {
            return (float) client.options.screenEffectScale().get().doubleValue();
        } catch (RuntimeException e) {
            return 1.0F;
        }
    }

    static float clamp(float v) {
        return Math.max(0.0F, Math.min(1.0F, v));
    }

    /** Cubic ease-out. */
    static float ease(float v) {
        return 1.0F - (1.0F - v) * (1.0F - v) * (1.0F - v);
    }

    static long phaseAge(Live b, long now) {
        return now - b.phaseAt;
    }

    static long crackAge(Live b, long now) {
        return now - b.crackAt;
    }

    static long phaseLength() {
        return PHASE_MS;
    }

    static Random random() {
        return random;
    }
}
