/*
 * Renders one boss bar per call in layers: a style-specific frame, a dark channel, a fading trail
 * for recent damage, the gradient fill with gloss and a moving glint, notch dividers, style
 * ornaments, cracks, and finally white flashes for the rebuild phase and a fresh crack. Everything
 * is drawn inside one pushed pose matrix offset by the shake, and all layers after the name are
 * also scaled around the bar's pivot, so they move as a unit. Wither, dragon and raid are drawn
 * here, while any other style takes its frame, crest and colours from ThemedBar. The dragon frame
 * and crystal row share a static crystal count that countCrystals refreshes at most every 250 ms.
 * ghost draws a growing, fading flash over the same rectangle once the bar is gone.
 */
package dev.brilemex.bossbars;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;

/**
 * Draws one boss bar: the style's frame, the fill (value, trail, notches, tint),
 * the style's ornaments, the cracks, and the life cycle (appear sweep, crack
 * flash). Each style is elaborate: the wither's side rails and skulls, the
 * dragon's scales and crystals (tracked live), the raid's banners.
 * {@link #ghost} draws the death pop.
 */
final class BarArt {

    private static final int W = BossBars.BAR_W, H = BossBars.BAR_H, FH = BossBars.FRAME_H;
    /**
     * Fractional x positions for the cracks, indexed by crack number, so l.cracks must not exceed
     * four.
     */
    private static final float[] CRACK_X = {0.18f, 0.63f, 0.40f, 0.86f};

    private BarArt() {}

    /**
     * The time value is in milliseconds, as the 250 ms crystal cache and the 900 ms and 260 ms
     * fades use it; effects scales the shake and is passed on to ThemedBar.
     */
    static void bar(GuiGraphicsExtractor g, Font font, BossBars.Live l, Component name, long now, float effects) {
        // Sine and cosine at different rates give a wandering wobble of up to 2.5 px across and
        // 1.2 px down per unit of shake; zero shake or zero effects leaves the bar still.
        float sx = (float) Math.sin(now * 0.11) * l.shake * 2.5f * effects;
        float sy = (float) Math.cos(now * 0.13) * l.shake * 1.2f * effects;
        g.pose().pushMatrix();
        g.pose().translate(sx, sy);
        // The name is drawn before scaled() runs, so it shakes with the bar but keeps its size;
        // generic bars put it 34 px above the top instead of 10.
        g.centeredText(font, name, l.x + 91, l.top - (l.style == BossBars.Style.GENERIC ? 34 : 10), nameColor(l));
        scaled(g, l);
        int x = l.x, top = l.top, by0 = top + 2, by1 = by0 + H;
        long phase = BossBars.phaseAge(l, now);
        // While the phase runs, the fill regrows from empty along the eased fraction; afterwards
        // rebuild is 1, so shown 0.5 gives a fill of half of W, rounded.
        float rebuild = phase < BossBars.phaseLength() ? BossBars.ease((float) phase / BossBars.phaseLength()) : 1f;
        int fillW = Math.round(l.shown * W * rebuild);
        // The trail is not scaled by rebuild, so during regrowth it can extend past the fill.
        int trailW = Math.round(l.trail * W);

        switch (l.style) {
            case WITHER -> witherFrame(g, x, top, now, l);
            case DRAGON -> dragonFrame(g, x, top, now);
            case RAID -> raidFrame(g, x, top);
            default -> ThemedBar.frame(g, l, x, by0, now, effects);
        }

        // The channel and its black top line are drawn after every style's frame, so each frame
        // only has to leave the channel area for them.
        g.fill(x, by0, x + W, by1, 0xFF0B080D);
        g.fill(x, by0, x + W, by0 + 1, 0xFF000000);

        // trail ghost so damage reads as a loss
        if (trailW > fillW) {
            // Freshness falls linearly from 1 at the last drop to 0 after 900 ms; 450 ms after a
            // hit gives 0.5 and an alpha of 144, and the alpha settles at 96.
            float fresh = BossBars.clamp(1f - (now - l.lastDrop) / 900f);
            int a = Math.round(96 + 96 * fresh);
            // The trail takes the fill's top colour, lightened 45% toward white, with its alpha
            // stripped so the computed alpha can be ORed in; its far end is darker and three
            // quarters as opaque.
            int tc = lighten(fillColors(l)[0], 0.45f) & 0xFFFFFF;
            g.fillGradient(x + fillW, by0, x + trailW, by1, (a << 24) | tc, ((a * 3 / 4) << 24) | darkenRgb(tc));
        }

        int[] fill = fillColors(l);
        if (fillW > 0) {
            g.fillGradient(x, by0, x + fillW, by1, fill[0], fill[1]);
            g.fill(x, by0, x + fillW, by0 + 1, 0x70FFFFFF);        // glossy top
            g.fill(x, by1 - 1, x + fillW, by1, 0x50000000);         // shadowed bottom
            g.fill(x + fillW - 1, by0, x + fillW, by1, 0x60FFFFFF); // leading edge
            // The glint start cycles through -30 to 211, advancing a pixel every 7 ms, so it
            // enters from off the left edge; four one-pixel columns are clipped to the fill, and
            // the middle two are twice as bright.
            int s = (int) ((now / 7) % 242) - 30;                   // glint sweep
            for (int i = 0; i < 4; i++) {
                int s0 = Math.max(0, s + i), s1 = Math.min(fillW, s + i + 1);
                if (s1 > s0) g.fill(x + s0, by0, x + s1, by1, ((i == 1 || i == 2 ? 48 : 24) << 24) | 0xFFFFFF);
            }
            if (l.style == BossBars.Style.DRAGON) embers(g, x, by0, fillW, now);
            // Below 20% health the fill pulses toward white up to alpha 85, with a period of about
            // 524 ms.
            if (l.shown < 0.20f) {
                float pulse = (float) (Math.sin(now * 0.012) + 1) / 2f;
                g.fill(x, by0, x + fillW, by1, Math.round(pulse * 85) << 24 | 0xFFFFFF);
            }
        }

        // Notches are drawn over the fill and trail so they divide both.
        notches(g, x, by0, by1, l.overlay);

        // Armour and crystals go under the cracks, and the style ornaments go over them.
        if (l.style == BossBars.Style.WITHER && l.powered) witherArmour(g, x, top, fillW, now);
        if (l.style == BossBars.Style.DRAGON) dragonCrystals(g, x, top, fillW, now);
        cracks(g, l, x, top, now);

        switch (l.style) {
            case WITHER -> witherSkulls(g, x, top, l.shown, now);
            case DRAGON -> dragonWings(g, x, top, now);
            case RAID -> raidBanners(g, x, top);
            default -> ThemedBar.crest(g, l, x, by0, now, effects);
        }

        // The appear flash starts at alpha 208 and falls with the square of the remaining
        // fraction, so it fades fast at first; it covers the frame rectangle from x-3 to x+W+3.
        if (phase < BossBars.phaseLength()) {
            float k = 1f - (float) phase / BossBars.phaseLength();
            g.fill(x - 3, top - 1, x + W + 3, top + FH + 1, Math.round(k * k * 208f) << 24 | 0xFFFFFF);
        }
        // A new crack adds a second flash that fades linearly from alpha 112 to nothing over 260
        // ms.
        long crack = BossBars.crackAge(l, now);
        if (crack < 260) {
            float k = 1f - crack / 260f;
            g.fill(x - 3, top - 1, x + W + 3, top + FH + 1, Math.round(k * 112f) << 24 | 0xFFFFFF);
        }

        g.pose().popMatrix();
    }

    /**
     * Translate, scale, translate back scales about the pivot so the pivot stays put; it changes
     * the current pose, so callers push a matrix first, and a scale of exactly 1 skips it.
     */
    private static void scaled(GuiGraphicsExtractor g, BossBars.Live l) {
        if (l.scale != 1f) {
            g.pose().translate(l.pivotX, l.pivotY);
            g.pose().scale(l.scale, l.scale);
            g.pose().translate(-l.pivotX, -l.pivotY);
        }
    }

    /** The fading death ghost: an expanding, fading flash. */
    static void ghost(GuiGraphicsExtractor g, BossBars.Live l, float t) {
        // Alpha falls with the square of (1 - t), from 192 at t 0; the flash grows up to 4 px on
        // each side and half that vertically, so t 0.5 adds 2 px across and 1 px up and down.
        int a = Math.round((1f - t) * (1f - t) * 192);
        int grow = Math.round(t * 4);
        g.pose().pushMatrix();
        scaled(g, l);
        g.fill(l.x - 3 - grow, l.top - 1 - grow / 2, l.x + W + 3 + grow, l.top + FH + 1 + grow / 2, (a << 24) | 0xFFFFFF);
        g.pose().popMatrix();
    }

    /**
     * Raid returns three colours and the other built-in styles four, so callers must go by the
     * array's length.
     */
    static int[] shardColors(BossBars.Live l) {
        return switch (l.style) {
            case WITHER -> new int[] {0xFF2A1C3A, 0xFF5A3F7A, 0xFFE8E4F0, 0xFFBFF4FF};
            case DRAGON -> new int[] {0xFFFF7CFF, 0xFFB43CFF, 0xFF4A1670, 0xFFFFC8F0};
            case RAID -> new int[] {0xFF8A6238, 0xFFFF5A42, 0xFFC8C8C8};
            default -> ThemedBar.shardColors(l.theme);
        };
    }

    /**
     * The pair is the fill gradient's top and bottom colour; a powered wither switches from violet
     * to blue.
     */
    private static int[] fillColors(BossBars.Live l) {
        return switch (l.style) {
            case WITHER -> l.powered ? new int[] {0xFFB8E2FF, 0xFF3C4C9E} : new int[] {0xFFD7A6FF, 0xFF4E1C86};
            case DRAGON -> new int[] {0xFFFF8CFF, 0xFF7A1FA8};
            case RAID -> new int[] {0xFFFF6A50, 0xFF8E1C14};
            default -> ThemedBar.fillColors(l.theme);
        };
    }

    /** A darker shade of the given colour, for the trail's fade end. */
    private static int darkenRgb(int rgb) {
        // Opaque alpha is added so darken reads a full ARGB value, then stripped again so the
        // caller can OR in its own alpha.
        return darken(0xFF000000 | rgb, 0.35f) & 0xFFFFFF;
    }

    private static int nameColor(BossBars.Live l) {
        return switch (l.style) {
            case WITHER -> 0xFFE6E0F0;
            case DRAGON -> 0xFFFFD2FF;
            case RAID -> 0xFFFFE6D2;
            default -> ThemedBar.nameColor(l.theme);
        };
    }

    /**
     * A null colour falls back to opaque white.
     */
    static int barColor(BossEvent.BossBarColor color) {
        if (color == null) return 0xFFFFFFFF;
        return switch (color) {
            case PINK -> 0xFFFF6FCF;
            case BLUE -> 0xFF46A8FF;
            case RED -> 0xFFFF4040;
            case GREEN -> 0xFF52E052;
            case YELLOW -> 0xFFFFD640;
            case PURPLE -> 0xFFB45CFF;
            case WHITE -> 0xFFEDEDED;
        };
    }

    /**
     * Each channel moves fraction k of its distance toward 255 and the result is always opaque;
     * channel 128 with k 0.45 becomes 128 + round(57.15) = 185.
     */
    static int lighten(int c, float k) {
        int r = (c >> 16) & 0xFF, gr = (c >> 8) & 0xFF, b = c & 0xFF;
        r += Math.round((255 - r) * k);
        gr += Math.round((255 - gr) * k);
        b += Math.round((255 - b) * k);
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }

    /**
     * Each channel loses fraction k of itself and the result is always opaque; 200 with k 0.35
     * becomes 200 - 70 = 130.
     */
    static int darken(int c, float k) {
        int r = (c >> 16) & 0xFF, gr = (c >> 8) & 0xFF, b = c & 0xFF;
        r -= Math.round(r * k);
        gr -= Math.round(gr * k);
        b -= Math.round(b * k);
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }

    private static void notches(GuiGraphicsExtractor g, int x, int by0, int by1, BossEvent.BossBarOverlay overlay) {
        // A null overlay counts as PROGRESS, which has no notches, so the loop draws nothing; n
        // segments need n - 1 dividers.
        int n = switch (overlay == null ? BossEvent.BossBarOverlay.PROGRESS : overlay) {
            case NOTCHED_6 -> 6;
            case NOTCHED_10 -> 10;
            case NOTCHED_12 -> 12;
            case NOTCHED_20 -> 20;
            default -> 0;
        };
        for (int k = 1; k < n; k++) {
            // Multiplying before dividing places each divider at its own rounded position, so
            // rounding error does not build up along the bar.
            int px = x + k * W / n;
            g.fill(px, by0, px + 1, by1, 0xA0000000);
        }
    }

    private static void cracks(GuiGraphicsExtractor g, BossBars.Live l, int x, int top, long now) {
        int light = switch (l.style) {
            case WITHER -> 0xFFB898E8;
            case DRAGON -> 0xFFE07CFF;
            case RAID -> 0xFFE8B070;
            default -> ThemedBar.crackColor(l.theme);
        };
        for (int k = 0; k < l.cracks; k++) {
            // Each crack reads its own 11-bit slice of the seed; the low 3 bits shift it between
            // -3 and +4 px, and bit 4 picks which way the middle pixel jogs.
            long bits = l.seed >>> (k * 11);
            int cx = x + Math.round(CRACK_X[k] * W) + (int) (bits & 7) - 3;
            // Even-numbered cracks hang from the top edge and odd ones rise from the bottom.
            boolean fromTop = (k & 1) == 0;
            for (int d = 0; d < 3; d++) {
                // Three pixels step inward from the frame edge, each a black pixel with a light
                // one to its right, and a four-pixel black notch then caps the edge.
                int y = fromTop ? top - 1 + d : top + FH - d;
                int px = cx + (d == 1 ? (((bits >>> 4) & 1) == 0 ? 1 : -1) : 0);
                g.fill(px, y, px + 1, y + 1, 0xFF000000);
                g.fill(px + 1, y, px + 2, y + 1, light);
            }
            int ey = fromTop ? top - 1 : top + FH;
            g.fill(cx - 1, ey, cx + 3, ey + 1, 0xFF000000);
        }
    }

    /**
     * Rows have a half-width of r - |dy|, so r 3 gives 7 rows of widths 1, 3, 5, 7, 5, 3, 1.
     */
    private static void diamond(GuiGraphicsExtractor g, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            int half = r - Math.abs(dy);
            g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, color);
        }
    }

    // ================================ WITHER ================================

    private static void witherFrame(GuiGraphicsExtractor g, int x, int top, long now, BossBars.Live l) {
        // bone plate: dark rim, gradient body, a channel for the fill
        g.fill(x - 3, top - 1, x + W + 3, top + FH + 1, 0xFF07040A);
        g.fillGradient(x - 2, top, x + W + 2, top + FH, 0xFF3E2C54, 0xFF130B1B);
        g.fill(x - 1, top + 1, x + W + 1, top + FH - 1, 0xFF050307);

        // twinkling wisps along the rim
        for (int i = 0; i < 9; i++) {
            // Wisp slices are shifted only 5 bits apart, so neighbouring wisps share bits; the low
            // 8 bits place one across W-4 px with a 2 px inset, bit 8 picks the top or bottom rim,
            // and the alpha twinkles between 64 and 255.
            long bits = l.seed >>> (i * 5);
            int px = x + (int) ((bits & 0xFF) * (W - 4) / 255) + 2;
            int py = ((bits >>> 8) & 1) == 0 ? top : top + FH - 1;
            float tw = (float) (Math.sin(now * 0.004 + i * 1.7) + 1) / 2f;
            g.fill(px, py, px + 1, py + 1, (Math.round(64 + tw * 191) << 24) | 0x9A78D0);
        }

        // the side rails with their frets
        for (int i = 0; i < 3; i++) {
            int py = top + 1 + i * 4;
            // Three fretted rows 4 px apart stick out right of the frame; the outer rows are 6
            // columns long and the middle row 4, each column shrinks by d/3 at both ends, and the
            // first column is lighter.
            for (int d = 0; d < 6 - (i % 2) * 2; d++) {
                g.fill(x + W + 3 + d, py + d / 3, x + W + 4 + d, py + 3 - d / 3,
                        d == 0 ? 0xFF2A1C3A : 0xFF1A1024);
            }
        }
    }

    /** Lightning armour: pulsing blue frame ticks while the boss is powered. */
    private static void witherArmour(GuiGraphicsExtractor g, int x, int top, int fillW, long now) {
        float pulse = (float) (Math.sin(now * 0.006) + 1) / 2f;
        // Alpha pulses between 144 and 255; four 2 px strips ring the frame's rim, and two inner
        // lines light the channel's edges.
        int a = Math.round(144 + pulse * 111) << 24;
        g.fill(x - 5, top - 3, x + W + 5, top - 1, a | 0x7CC4FF);
        g.fill(x - 5, top + FH + 1, x + W + 5, top + FH + 3, a | 0x7CC4FF);
        g.fill(x - 5, top - 1, x - 3, top + FH + 1, a | 0x7CC4FF);
        g.fill(x + W + 3, top - 1, x + W + 5, top + FH + 1, a | 0x7CC4FF);
        g.fill(x - 1, top + 1, x + W + 1, top + 2, a | 0x4C94E0);
        g.fill(x - 1, top + FH - 2, x + W + 1, top + FH - 1, a | 0x2C5CA0);
    }

    /**
     * An 8x8 mask: '#' bone, 'e' eye, 't' tooth, and '.' empty.
     */
    private static final String[] SKULL = {
            "..####..",
            ".######.",
            "########",
            "#ee##ee#",
            "#ee##ee#",
            "########",
            ".#t#t#t.",
            "..#.#.#."
    };

    /** Three pixel-skulls, one lit per third of health left. */
    private static void witherSkulls(GuiGraphicsExtractor g, int x, int top, float health, long now) {
        // The small epsilon stops an exact third from lighting an extra skull: health 1 lights 3,
        // 0.5 lights 2, and 0 gives ceil of a tiny negative, which is 0.
        int lit = (int) Math.ceil(health * 3f - 0.0001);
        for (int i = 0; i < 3; i++) {
            boolean on = i < lit;
            g.pose().pushMatrix();
            // Skulls step 13 px leftward from the bar, the middle one raised 2 px, and the 1.5
            // scale makes the 8 px mask 12 px, drawn in skull-local coordinates.
            g.pose().translate(x - 15 - i * 13, top - 1 + (i == 1 ? -2 : 0));
            g.pose().scale(1.5f, 1.5f);
            float flicker = on ? 0.75f + 0.25f * (float) Math.sin(now * 0.01 + i * 2) : 0f;
            int eye = on ? (Math.round(160 + flicker * 95) << 24) | 0xBFF4FF : 0xFF0A080C;
            for (int r = 0; r < SKULL.length; r++) {
                String row = SKULL[r];
                for (int c = 0; c < row.length(); c++) {
                    int col = switch (row.charAt(c)) {
                        // Lit skulls have lighter bone in the top three rows; a colour of 0 means
                        // draw nothing, which is how '.' stays empty.
                        case '#' -> on ? (r < 3 ? 0xFF4A4650 : 0xFF2C2A30) : 0xFF1A181C;
                        case 'e' -> eye;
                        case 't' -> on ? 0xFF8C8890 : 0xFF2A282C;   // teeth
                        default -> 0;
                    };
                    if (col != 0) g.fill(c, r, c + 1, r + 1, col);
                }
            }
            // A faint glow over rows 2 to 5 follows the eye flicker.
            if (on) g.fill(0, 2, 8, 6, Math.round(flicker * 34) << 24 | 0xBFF4FF);
            g.pose().popMatrix();
        }
    }

    // ================================ DRAGON ================================

    /** Jagged scales along the top edge, and the stone socket around the fill. */
    private static void dragonFrame(GuiGraphicsExtractor g, int x, int top, long now) {
        // Scales stop short of the crystal row, which runs leftward 6 px apart from x+W-3; two
        // crystals put the limit at x+W-18, and none leaves it at x+W-6.
        int clear = x + W - 6 - Math.min(countCrystals(now), 10) * 6;
        for (int i = 0; i < 13; i++) {
            int fx = x + 4 + i * 14;
            if (fx > clear) break;
            double wave = (Math.sin(now * 0.006 + i * 2.3) + 1) / 2.0;
            // Scale height waves between 3 and 6 px; half-width (h - r) * 2 / h narrows from 2 at
            // the base to 0, and the rows nearest the bar are the lighter colour.
            int h = 3 + (int) Math.round(wave * 3);
            for (int r = 0; r < h; r++) {
                int half = Math.max(0, (h - r) * 2 / h);
                int col = r < h / 2 ? 0xFFB040E8 : 0xFF7A20B8;
                g.fill(fx - half, top - 1 - r, fx + half + 1, top - r, col);
            }
            g.fill(fx, top - 1 - h / 2, fx + 1, top - 1, 0xFFFFC8FF);
        }
        // The socket's rim covers row top-1, which overdraws each scale's bottom row.
        g.fill(x - 3, top - 1, x + W + 3, top + FH + 1, 0xFF0A0310);
        g.fillGradient(x - 2, top, x + W + 2, top + FH, 0xFF5A1C86, 0xFF1A0628);
        g.fill(x - 1, top + 1, x + W + 1, top + FH - 1, 0xFF070209);
    }

    /** Odd motes burning in the fill. */
    private static void embers(GuiGraphicsExtractor g, int x, int by0, int fillW, long now) {
        for (int i = 0; i < 3; i++) {
            // Three motes 37 px apart scroll across the fill a pixel every 12 ms and change row
            // among five every 90 ms; max(1, ...) keeps the modulo away from zero.
            int px = (int) (((now / 12) + i * 37) % Math.max(1, fillW));
            int py = by0 + 1 + (int) (((i * 3 + now / 90) % 5));
            g.fill(x + px, py, x + px + 1, py + 1, 0x80FFE0FF);
        }
    }

    /** Two tattered wings that flap over time. */
    private static void dragonWings(GuiGraphicsExtractor g, int x, int top, long now) {
        // The flap swings ±2 px; each wing is 20 columns growing outward, its top rising 0.45 px
        // per column plus a share of the flap, and its bottom rising 0.3 px per column with a
        // 7-column scallop of 0, 1, 2, 3, 3, 2, 1.
        float flap = (float) Math.sin(now * 0.004) * 2f;
        for (int side = 0; side < 2; side++) {
            for (int d = 0; d < 20; d++) {
                int lift = Math.round(d * 0.45f + flap * d / 20f);
                int y0 = top + 2 - lift;
                int scallop = (d % 7 < 4) ? d % 7 : (7 - d % 7);
                int y1 = top + FH - 1 - Math.round(d * 0.30f) - scallop;
                // Columns where the top meets the bottom are skipped.
                if (y1 <= y0) continue;
                int px = side == 0 ? x - 4 - d : x + W + 3 + d;
                boolean finger = (d == 6 || d == 13);
                g.fill(px, y0, px + 1, y1, finger ? 0xFF7A34A8 : 0xFF2A0A3E);
                g.fill(px, y0, px + 1, y0 + 1, 0xFFB45CE6); // bone ribs on top
            }
        }
    }

    /** Crystals above the bar: one per live end crystal nearby, up to ten. */
    private static void dragonCrystals(GuiGraphicsExtractor g, int x, int top, int fillW, long now) {
        int n = countCrystals(now);
        if (n == 0) {
            return;
        }
        // tint the fill while crystals stand
        g.fill(x, top + 2, x + fillW, top + 6, 0x30FFB0F0);
        int shown = Math.min(n, 10);
        for (int i = 0; i < shown; i++) {
            int cx = x + W - 3 - i * 6;
            // Math.round of the sine times 0.6 gives -1, 0 or 1, so each crystal bobs by one
            // pixel, each slightly out of step with the next.
            int cy = top - 5 + Math.round((float) Math.sin(now * 0.005 + i) * 0.6f);
            diamond(g, cx, cy, 3, 0xFF3A0F48);
            diamond(g, cx, cy, 2, 0xFFFF6EC7);
            g.fill(cx, cy - 1, cx + 1, cy, 0xFFFFF0FA);
        }
    }

    /**
     * Cache shared by dragonFrame and dragonCrystals; both start at zero.
     */
    private static long crystalsCheckedAt;
    private static int crystals;

    /** Counts end crystals within 256 blocks of the player, recounted at most every 250 ms. */
    private static int countCrystals(long now) {
        // Within 250 ms the cached count is returned even if crystals have since appeared or
        // broken; with no level or player the count is 0.
        if (now - crystalsCheckedAt < 250) return crystals;
        crystalsCheckedAt = now;
        Minecraft client = Minecraft.getInstance();
        int n = 0;
        if (client.level != null && client.player != null) {
            for (Entity e : client.level.entitiesForRendering()) {
                // Comparing squared distance with 256 squared avoids a square root.
                if (e instanceof EndCrystal && e.distanceToSqr(client.player) < 256.0 * 256.0) n++;
            }
        }
        crystals = n;
        return n;
    }

    // ================================ RAID ================================

    /** Dark frame with studs along the top and bottom edges. */
    private static void raidFrame(GuiGraphicsExtractor g, int x, int top) {
        g.fill(x - 3, top - 1, x + W + 3, top + FH + 1, 0xFF140C06);
        g.fillGradient(x - 2, top, x + W + 2, top + FH, 0xFF9A7040, 0xFF4A3018);
        g.fill(x - 1, top + 1, x + W + 1, top + FH - 1, 0xFF120A05);
        // Nine studs run from x-1 to x+W at (W+1)/8 spacing, computed per stud; top studs are
        // lighter than bottom ones.
        for (int i = 0; i <= 8; i++) {
            int px = x - 1 + i * (W + 1) / 8;
            g.fill(px, top, px + 1, top + 1, 0xFFD0D0D0);
            g.fill(px, top + FH - 1, px + 1, top + FH, 0xFF8A8A8A);
        }
    }

    /** Hanging war banners flanking the bar. */
    private static void raidBanners(GuiGraphicsExtractor g, int x, int top) {
        for (int side = 0; side < 2; side++) {
            // Each banner is 10 px wide, 14 px left of the bar or 4 px right of the frame.
            int bx = side == 0 ? x - 14 : x + W + 4;
            g.fill(bx - 1, top - 5, bx + 11, top - 3, 0xFF5C3D22);   // hanging-bar tip
            g.fill(bx, top - 3, bx + 10, top + 11, 0xFFE6E2DA);
            // The cloth ends in two 4 px tails with a 2 px gap between them.
            g.fill(bx, top + 11, bx + 4, top + 13, 0xFFE6E2DA);
            g.fill(bx + 6, top + 11, bx + 10, top + 13, 0xFFE6E2DA);
            // A dark band over the cloth's top two rows sits under the hanging bar.
            g.fill(bx, top - 3, bx + 10, top - 1, 0xFF2A2A2A);
            g.fill(bx + 2, top + 1, bx + 8, top + 8, 0xFF9A9A9A);
            g.fill(bx + 3, top + 3, bx + 4, top + 4, 0xFF101010);    // eyes
            g.fill(bx + 6, top + 3, bx + 7, top + 4, 0xFF101010);
            g.fill(bx + 3, top + 6, bx + 7, top + 7, 0xFF3A3A3A);
            g.fill(bx + 4, top + 2, bx + 6, top + 6, 0xFF7A7A7A);
            g.fill(bx, top + 10, bx + 10, top + 11, 0xFF2A2A2A);
        }
    }
}
