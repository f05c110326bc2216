package dev.brilemex.bossbars;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.BossEvent;

/**
 * Themed boss bar art: theme detection, animated palettes, the frame with its light sweep, the
 * crest with its low-health crack, and particles drawn along the health fill.
 */
final class ThemedBar {

	/**
	 * These values index the ThemeArt arrays directly, while index() resolves names by their
	 * position in ThemeArt.NAMES. NAMES must therefore list the themes in this same order.
	 */
	static final int FROST = 0, FIRE = 1, NATURE = 2, ARCANE = 3, SUN = 4, CRYSTAL = 5, BONE = 6, IRON = 7;

	/** Parsed pixel runs, precomputed once per theme: x, y, width, palette-index quads. */
	private static final int[][] FRAME_RUNS = new int[ThemeArt.NAMES.length][];
	private static final int[][] CREST_RUNS = new int[ThemeArt.NAMES.length][];

	static {
		for (int t = 0; t < ThemeArt.NAMES.length; t++) {
			FRAME_RUNS[t] = runs(ThemeArt.FRAME[t], -36, -24);
			// The crest's x offset of 39 is repeated in crestCrack's centre calculation, so change
			// both together.
			CREST_RUNS[t] = runs(ThemeArt.CREST[t], 39, -24);
		}
	}

	private static int[] runs (String[] rows, int x0, int y0) {
		List<Integer> out = new ArrayList<>();
		for (int y = 0; y < rows.length; y++) {
			String row = rows[y];
			for (int x = 0; x < row.length(); ) {
				char c = row.charAt(x);
				int end = x + 1;
				while (end < row.length() && row.charAt(end) == c) end++;
				// A character's position in this string is its palette index, so each theme
				// palette needs an entry for every token used in its art. Any other character is
				// transparent and produces no run.
				int token = "odmlhaAxbnkw".indexOf(c);
				if (token >= 0) { out.add(x0 + x); out.add(y0 + y); out.add(end - x); out.add(token); }
				x = end;
			}
		}
		int[] result = new int[out.size()];
		for (int i = 0; i < result.length; i++) result[i] = out.get(i);
		return result;
	}

	private ThemedBar () {}

	// --- theme detection -----------------------------------------------------------------------

	private static final String[][] KNOWN ={
		{"frostmaw", "FROST"}, {"wroughtnaut", "IRON"}, {"umvuthi", "SUN"}, {"sculptor", "CRYSTAL"},
		{"ignis", "FIRE"}, {"netherite_monstrosity", "IRON"}, {"harbinger", "IRON"},
		{"ender_golem", "IRON"}, {"ender_guardian", "ARCANE"}, {"maledictus", "ARCANE"},
		{"ancient_remnant", "BONE"}, {"leviathan", "ARCANE"}, {"scylla", "FROST"}, {"naga", "NATURE"},
		{"lich", "ARCANE"}, {"hydra", "FIRE"}, {"ur_ghast", "FIRE"}, {"snow_queen", "FROST"},
		{"alpha_yeti", "FROST"}, {"knight_phantom", "ARCANE"}, {"minoshroom", "NATURE"},
		{"warden", "BONE"}, {"elder_guardian", "ARCANE"},
	};

	private static final String[][] WORDS ={
		{"FROST", "frost", "frozen", "glacier", "snow", "blizzard", "winter", "yeti", "polar", "cryo", "ice"},
		{"FIRE", "fire", "flame", "blaze", "inferno", "magma", "lava", "ember", "burn", "pyro", "scorch", "ash"},
		{"IRON", "golem", "iron", "steel", "metal", "construct", "mech", "robot", "automaton", "monstrosity", "knight"},
		{"BONE", "skeleton", "bone", "skull", "undead", "necro", "revenant", "remnant", "dead", "grave", "tomb"},
		{"ARCANE", "wizard", "mage", "sorcer", "witch", "arcane", "magic", "ender", "void", "wraith", "spirit", "ghost", "shadow", "phantom", "illusion", "eye"},
		{"CRYSTAL", "crystal", "amethyst", "gem", "prism", "diamond", "quartz"},
		{"SUN", "solar", "holy", "angel", "radiant", "light", "gold", "sun"},
		{"NATURE", "tree", "forest", "leaf", "vine", "plant", "root", "jungle", "swamp", "moss", "thorn", "bloom", "flower", "grove", "spider", "serpent"},
	};

	/** Picks a theme from known boss ids, then keywords in the translation key and name, then the bar colour. */
	static int themeOf (Component name, BossEvent.BossBarColor color) {
		// The translation key comes first, so a boss id can match even when the displayed name is
		// localised.
		String text = (name.getContents() instanceof TranslatableContents t
				? t.getKey() + " " : "") + name.getString();
		text = text.toLowerCase(Locale.ROOT);

		// KNOWN ids are checked before any keyword, and the first match wins. The order of
		// entries, and of themes in WORDS, decides overlaps.
		for (String[] known : KNOWN) if (text.contains(known[0])) return index(known[1]);

		for (String[] words : WORDS) {
			for (int i = 1; i < words.length; i++) {
				if (matches(text, words[i])) return index(words[0]);
			}
		}

		if (color == null) return BONE;
		// There is no default, so every bar colour must be listed here.
		return switch (color) {
			case BLUE -> FROST;
			case RED -> FIRE;
			case GREEN -> NATURE;
			case PURPLE -> ARCANE;
			case YELLOW -> SUN;
			case PINK -> CRYSTAL;
			case WHITE -> BONE;
		};
	}

	/** Words shorter than five letters must stand alone, not inside another word. */
	private static boolean matches (String text, String word) {
		// Longer words match anywhere. Shorter ones need non-letter neighbours, so "ice" matches
		// "ice_golem" but not "police".
		if (word.length() >= 5) return text.contains(word);
		// Searching again from at + 1 still finds an occurrence that overlaps a rejected one.
		for (int at = text.indexOf(word); at >= 0; at = text.indexOf(word, at + 1)) {
			boolean before = at == 0 || !Character.isLetter(text.charAt(at - 1));
			int end = at + word.length();
			boolean after = end >= text.length() || !Character.isLetter(text.charAt(end));
			if (before && after) return true;
		}
		return false;
	}

	private static int index (String theme) {
		for (int i = 0; i < ThemeArt.NAMES.length; i++) if (ThemeArt.NAMES[i].equals(theme)) return i;
		// An unrecognised theme name falls back to BONE.
		return BONE;
	}

	// --- palettes and modifiers ----------------------------------------------------------------

	/** Fill gradient {top, bottom} as ARGB, for the health fill. */
	static int[] fillColors (int theme) {
		int[] f = ThemeArt.FILL[theme];
		return new int[] {0xff000000 | f[0], 0xff000000 | f[1]};
	}

	/** Four shard colours from the theme palette, ARGB. */
	static int[] shardColors (int theme) {
		int[] p = ThemeArt.PALETTE[theme];
		return new int[] {0xff000000 | p[3], 0xff000000 | p[5], 0xff000000 | p[6], 0xff000000 | p[2]};
	}

	/** The bar's name colour: the theme's light tone, readable on dark plates. */
	static int nameColor (int theme) {
		return 0xff000000 | BarArt.lighten(0xff000000 | ThemeArt.PALETTE[theme][3], 0.55f);
	}

	/** Crack core colour: the hottest glow of the theme. */
	static int crackColor (int theme) {
		return 0xff000000 | ThemeArt.PALETTE[theme][6];
	}

	private static int[] palette (BossBars.Live l, long now, float effects, boolean crest) {
		int[] base = ThemeArt.PALETTE[l.theme];
		int glow = ThemeArt.GLOW[l.theme];
		int[] out = new int[base.length];

		// Breathing: the crest and the frame pulse at different phases, always.
		float breathe = (float) (Math.sin(now * 0.0035 + (crest ? 0 : 1.3)) + 1) / 2;
		// Low health warning: a faster beat that takes over below quarter health.
		float danger = l.shown < 0.25f ? (float) (Math.sin(now * 0.016) + 1) / 2 : 0;

		// The crest flash saturates once shake reaches about 0.71. The frame flash never exceeds
		// half.
		float flash = crest
				? Math.min(1, l.shake * 1.4f) * effects
				: Math.min(1, l.shake) * 0.5f * effects;

		for (int i = 0; i < base.length; i++) {
			int c = 0xff000000 | base[i];

			// Breathing glows: only palette indices 5 and 6 move.
			if (i == 5 || i == 6) {
				// This ranges from 0.15 at rest to exactly 1.0 when breathing and danger both
				// peak, since 0.15 + 0.30 + 0.55 = 1.
				float strength = 0.15f + breathe * 0.30f + danger * 0.55f;
				c = mix(c, 0xff000000 | glow, strength);
			}

			// Damage flash: every index but 0 blooms toward white, the glows the most.
			if (flash > 0.01f && i != 0) {
				c = mix(c, 0xffffffff, flash * (i >= 5 ? 0.8f : 0.45f));
			}

			out[i] = c;
		}
		return out;
	}

	// --- frame ---------------------------------------------------------------------------------

	static void frame (GuiGraphicsExtractor g, BossBars.Live l, int x, int by0, long now, float effects) {
		draw(g, FRAME_RUNS[l.theme], palette(l, now, effects, false), x, by0);
		glint(g, l, x, by0, now);
	}

	/** A light sweep running outward from the bar's centre along both edges of the frame. */
	private static void glint (GuiGraphicsExtractor g, BossBars.Live l, int x, int by0, long now) {
		// Java's remainder keeps the sign of the seed, so adding the period and taking the
		// remainder again keeps t0 in 0..2599. For example, a seed of -3000 gives -400, which
		// becomes a phase shift of 2200.
		long period = 2600, t0 = (now + l.seed % period + period) % period;
		float t = t0 / 1400f; // sweep for the first 1.4s of every cycle
		if (t > 1) return;
		int half = 91; // the bar's half-width
		// d runs from 0 to 103, so the sweep travels 12 pixels past each end of the 182-pixel bar.
		int d = Math.round(t * (half + 12));
		int glow = ThemeArt.GLOW[l.theme];
		for (int side = -1; side <= 1; side += 2) {
			int cx = x + half + side * d;
			// A fading six-pixel trail above the bar, with a dimmer glow-coloured one below it.
			for (int k = 0; k < 6; k++) {
				int px = cx - side * k;
				// Alpha goes from 255 at the trail head at the start of the sweep down to about 17
				// at the tail at the end.
				int a = Math.round((1 - k / 6f) * (1 - t * 0.6f) * 255);
				g.fill(px, by0 - 4, px + 1, by0 - 4 + 1, a << 24 | 0xffffff);
				g.fill(px, by0 + 8, px + 1, by0 + 8 + 1, (a * 2 / 3) << 24 | glow);
			}
		}
	}

	static void crest (GuiGraphicsExtractor g, BossBars.Live l, int x, int by0, long now, float effects) {
		// Below a quarter health, the crest jolts down a pixel now and then, keyed to the bar's seed.
		int dy = 0;
		if (l.shown < 0.25f && effects > 0) {
			// One step in seven, at different phases for every bar: an irregular jolt, not a twitch.
			dy = (now / 90 + l.seed) % 7 == 0 ? 1 : 0;
		}
		draw(g, CREST_RUNS[l.theme], palette(l, now, effects, true), x, by0 + dy);
		if (l.shown < 0.25f) crestCrack(g, l, x, by0 + dy);
	}

	/** The crest's crack, following the theme's fixed path, drawn below a quarter health. */
	private static void crestCrack (GuiGraphicsExtractor g, BossBars.Live l, int x, int y) {
		// This is the centre column of the crest's first row. A 25-character row gives an offset
		// of 12.
		int cx = x + 39 + (ThemeArt.CREST[l.theme][0].length() - 1) / 2;
		int[] path = ThemeArt.CRACK[l.theme];
		for (int i = 0; i < path.length; i += 2) {
			int px = cx + path[i], py = y + path[i + 1];
			// A dark gash with a molten core one pixel to the right.
			g.fill(px, py, px + 1, py + 1, 0xff000000);
			g.fill(px + 1, py, px + 2, py + 1, 0xc0000000 | ThemeArt.GLOW[l.theme]);
		}
	}

	private static void draw (GuiGraphicsExtractor g, int[] runs, int[] pal, int x, int y) {
		for (int i = 0; i < runs.length; i += 4) {
			int px = x + runs[i], py = y + runs[i + 1];
			g.fill(px, py, px + runs[i + 2], py + 1, pal[runs[i + 3]]);
		}
	}

	// --- particles -----------------------------------------------------------------------------

	/** One particle: screen position, velocity, age and life. */
	private static final class Mote {
		float x, y, vx, vy, age, life, wobble; int color, size;
	}

	/**
	 * This list is shared by every bar, and clear() drops all of it.
	 */
	private static final List<Mote> motes = new ArrayList<>();
	private static final int MAX_MOTES = 160;

	/** Whether any particle is still alive. */
	static boolean busy () { return !motes.isEmpty(); }

	static void clear () { motes.clear(); }

	/** Emits ambient particles and hit bursts for one live bar. */
	static void emit (BossBars.Live l, long dt, float effects, int burst) {
		if (effects <= 0) return;
		Random r = BossBars.random();

		// Ambient rate depends on elapsed time and effects; positions spread over the filled
		// part, with a small minimum so an empty bar still has somewhere to emit from.
		float rate = dt * 0.006f * effects; // ~6 particles/s at full effects
		// The fractional part becomes a probability. With dt = 50 and full effects, the rate is
		// 0.3, giving a 30% chance of one mote.
		int n = (int) rate + (r.nextFloat() < rate - (int) rate ? 1 : 0);
		n += Math.round(burst * effects);

		int[] p = ThemeArt.PALETTE[l.theme];
		// Once 160 motes are alive, new ones are dropped. Old ones are not evicted.
		for (int i = 0; i < n && motes.size() < MAX_MOTES; i++) {
			Mote m = new Mote();
			// The first burst iterations are hit motes and start at the health edge.
			boolean atHealth = i < burst;
			// The 0.05 floor keeps ambient motes within the first 9 of 182 pixels when the bar is
			// empty.
			float along = atHealth ? l.shown : r.nextFloat() * Math.max(0.05f, l.shown);
			m.x = l.screenX(l.x + along * BossBars.BAR_W + (r.nextFloat() - 0.5f) * 4);
			m.y = l.screenY(l.top + 2 + r.nextFloat() * BossBars.BAR_H);
			m.life = 900 + r.nextInt(900);
			m.wobble = r.nextFloat() * 6.28f;
			m.size = r.nextInt(5) == 0 ? 2 : 1;

			switch (l.theme) {
				case FROST, BONE -> { // snow/ash falls, occasionally with flake-bright colours
					m.vx = (r.nextFloat() - 0.5f) * 0.012f;
					m.vy = 0.006f + r.nextFloat() * 0.012f;
					m.color = l.theme == BONE ? p[3] : (r.nextBoolean() ? p[4] : p[3]);
				}
				case FIRE -> { // embers rise
					m.vx = (r.nextFloat() - 0.5f) * 0.010f;
					m.vy = -0.020f - r.nextFloat() * 0.025f;
					m.color = r.nextBoolean() ? p[6] : p[5];
				}
				case NATURE -> { // leaves drift down
					m.vx = (r.nextFloat() - 0.5f) * 0.010f;
					m.vy = 0.008f + r.nextFloat() * 0.010f;
					m.size = 2;
					m.color = r.nextBoolean() ? p[5] : p[6];
				}
				case IRON -> { // sparks burst from damage, none otherwise
					// Skipping still uses up this iteration, so ambient counts produce nothing for
					// IRON.
					if (!atHealth) continue; // skip: no ambient motes for a construct
					m.vx = (r.nextFloat() - 0.5f) * 0.12f;
					m.vy = -0.04f - r.nextFloat() * 0.06f;
					m.life = 350 + r.nextInt(300);
					m.color = r.nextBoolean() ? 0xffe6a0 : p[6];
				}
				default -> { // ARCANE, SUN, CRYSTAL: sparks drift up
					m.vx = (r.nextFloat() - 0.5f) * 0.008f;
					m.vy = -0.008f - r.nextFloat() * 0.012f;
					m.color = r.nextInt(3) == 0 ? p[4] : p[6];
				}
			}
			// Hit motes spread three times wider and rise faster than ambient ones.
			if (atHealth) { m.vx *= 3; m.vy = m.vy * 2 - 0.02f; }
			motes.add(m);
		}
	}

	static void tickAndDraw (GuiGraphicsExtractor g, long dt) {
		for (Iterator<Mote> it = motes.iterator(); it.hasNext(); ) {
			Mote m = it.next();
			m.age += dt;
			if (m.age >= m.life) { it.remove(); continue; }
			// Velocities are in pixels per millisecond, because dt is in milliseconds.
			m.x += m.vx * dt + (float) Math.sin(m.age * 0.004 + m.wobble) * 0.04f;
			m.y += m.vy * dt;
			// Fade out over the last half of life, twinkle always.
			float k = 1 - m.age / m.life;
			float tw = 0.6f + 0.4f * (float) Math.sin(m.age * 0.02 + m.wobble);
			// The fade factor stays at 1 until about 44% of life has elapsed, because it is min(1,
			// k × 1.8).
			int a = Math.round(255 * Math.min(1, k * 1.8f) * tw);
			int px = Math.round(m.x), py = Math.round(m.y);
			// Masking drops any alpha stored in the colour, so only the computed fade applies.
			g.fill(px, py, px + m.size, py + m.size, a << 24 | (m.color & 0xffffff));
		}
	}

	private static int mix (int a, int b, float k) {
		// The clamp lets callers pass weights above 1.
		k = Math.max(0, Math.min(1, k));
		int r = Math.round(((a >> 16) & 0xff) * (1 - k) + ((b >> 16) & 0xff) * k);
		int gr = Math.round(((a >> 8) & 0xff) * (1 - k) + ((b >> 8) & 0xff) * k);
		int bl = Math.round((a & 0xff) * (1 - k) + (b & 0xff) * k);
		return 0xff000000 | r << 16 | gr << 8 | bl;
	}

}
