/*
 * Keeps fragment particles that hit and burst create at a boss bar, and that tickAndDraw moves,
 * fades and removes once they are old. spawn stops adding at MAX, so a crowded list drops new
 * fragments instead of old ones. Motion and lifetime are measured in the dt units that tickAndDraw
 * receives.
 */
package dev.brilemex.bossbars;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Fragments that fly off a boss bar when it loses health, with their count capped at MAX.
 */
final class Shards {

    /**
     * Position and velocity are in screen pixels per dt unit, rotation in radians, size is half
     * the square's side, and age and life share dt units.
     */
    private static final class Shard {
        float x;
        float y;
        float vx;
        float vy;
        float rot;
        float spin;
        int size;
        int color;
        float age;
        float life;
    }

    private static final int MAX = 220;
    private static final float GRAVITY = 0.0007f;

    private final List<Shard> list = new ArrayList<>();

    boolean isEmpty() {
        return list.isEmpty();
    }

    void clear() {
        list.clear();
    }

    /** Fragments from the point where the bar now ends. */
    void hit(BossBars.Live l, float progress, int count, float effects) {
        // Progress 0.5 puts the shards halfway along the 182-pixel bar, 91 pixels in.
        float x = l.x + progress * BossBars.BAR_W;
        spawn(l, x, x, count, effects, 0.7f);
    }

    /**
     * A stronger burst spread along the filled part of the bar (at least 8 pixels wide).
     */
    void burst(BossBars.Live l, float progress, int count, float effects) {
        // Keeps a nearly empty bar from producing a point burst: progress 0.02 gives 3.64 pixels,
        // raised to 8.
        float to = Math.max(8f, progress * BossBars.BAR_W);
        spawn(l, l.x, l.x + to, count, effects, 1f);
    }

    private void spawn(BossBars.Live l, float x0, float x1, int count, float effects,
                       float power) {
        // The count is scaled by effects: 20 × 0.5 makes 10, and an effects value of 0 makes none.
        int n = Math.round(count * effects);
        Random r = BossBars.random();
        int[] colors = BarArt.shardColors(l);
        // The cap is checked on every iteration, so a burst can stop partway.
        for (int i = 0; i < n && list.size() < MAX; i++) {
            Shard s = new Shard();
            s.x = l.screenX(x0 + r.nextFloat() * (x1 - x0));
            s.y = l.screenY(l.top + 2 + r.nextFloat() * BossBars.BAR_H);
            s.vx = (r.nextFloat() - 0.5f) * 0.16f * power;
            // Always upward at first (negative y); gravity in tickAndDraw then turns them
            // downward.
            s.vy = (-0.03f - r.nextFloat() * 0.13f) * power;
            s.rot = r.nextFloat() * 6.28f;
            s.spin = (r.nextFloat() - 0.5f) * 0.02f;
            // One fragment in four is twice as large.
            s.size = 1 + (r.nextInt(4) == 0 ? 1 : 0);
            s.color = colors[r.nextInt(colors.length)];
            // Lives last between 600 and 1099 dt units.
            s.life = 600 + r.nextInt(500);
            list.add(s);
        }
    }

    void tickAndDraw(GuiGraphicsExtractor g, long dt) {
        Iterator<Shard> it = list.iterator();
        while (it.hasNext()) {
            Shard s = it.next();
            s.age += dt;
            // Expired fragments are removed before they move, so they are never drawn past their
            // life.
            if (s.age >= s.life) {
                it.remove();
                continue;
            }
            s.vy += GRAVITY * dt;
            s.x += s.vx * dt;
            s.y += s.vy * dt;
            s.rot += s.spin * dt;
            float a = 1f - s.age / s.life;
            // Multiplying by 1.6 keeps fragments fully opaque until a falls to 0.625, that is,
            // through the first 37.5% of their life, after which they fade to zero.
            int alpha = Math.round(255f * Math.min(1f, a * 1.6f)) << 24;
            g.pose().pushMatrix();
            g.pose().translate(s.x, s.y);
            g.pose().rotate(s.rot);
            int h = s.size;
            g.fill(-h, -h, h, h, alpha | (s.color & 0xffffff));
            // A one-pixel white top edge whose alpha falls from 160 to zero over the fragment's
            // life.
            g.fill(-h, -h, h, -h + 1, (Math.round(160f * a) << 24) | 0xffffff);
            g.pose().popMatrix();
        }
    }
}
