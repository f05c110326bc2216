package dev.brilemex.bossbars;

/**
 * Theme data for ThemedBar, one entry per theme in the order of ThemedBar's constants: names,
 * palettes, glows, fills, crest crack paths and the pixel art. The pixel art itself is missing, so
 * FRAME and CREST are blank placeholders (no frame rows, one transparent crest row).
 */
final class ThemeArt {

	static final String[] NAMES = {"FROST", "FIRE", "NATURE", "ARCANE", "SUN", "CRYSTAL", "BONE", "IRON"};

	/** RGB per art token of "odmlhaAxbnkw": outline, dark, mid, light, highlight, glow, hot glow, and five accents. */
	static final int[][] PALETTE = {
		{0x0a1a2a, 0x1e4a6e, 0x3c88b8, 0x9adcff, 0xe6f8ff, 0x5cc8ff, 0xc8f4ff, 0x2a6a96, 0x14304a, 0x6ab0d8, 0x0e2236, 0xffffff},
		{0x1a0604, 0x5a1408, 0xa83410, 0xffb060, 0xffe0a0, 0xff6a1a, 0xffd040, 0x7a2a0c, 0x3a0e06, 0xd85a20, 0x260804, 0xfff4d8},
		{0x0c1a08, 0x2a4a18, 0x4e7a2a, 0xa8e070, 0xe0ffc0, 0x6ac83a, 0xc8f060, 0x5a3a1c, 0x1c2e10, 0x8ab850, 0x3a2612, 0xf4ffe8},
		{0x12061e, 0x3a1466, 0x6a2cb0, 0xd0a0ff, 0xf0e0ff, 0xa050ff, 0xe8b0ff, 0x4a2080, 0x200a38, 0x8848d8, 0x180628, 0xfcf4ff},
		{0x2a1a04, 0x7a5210, 0xc89420, 0xffe890, 0xfff8d8, 0xffc830, 0xfff4a0, 0x9a6a18, 0x4a300a, 0xe8b840, 0x3a2406, 0xfffff0},
		{0x1a0a20, 0x5a2a6a, 0xb05ab8, 0xffc0f4, 0xffe8fc, 0xff7ad8, 0xffd0f4, 0x7a3a8a, 0x30143a, 0xe090e8, 0x240e2c, 0xfff8ff},
		{0x141210, 0x4a4640, 0x8a8478, 0xe8e2d0, 0xfffcf0, 0xb8b0a0, 0xf0e8d0, 0x6a6458, 0x2a2824, 0xc0b8a8, 0x201e1a, 0xffffff},
		{0x0e1012, 0x3a4048, 0x6a747e, 0xc8d0d8, 0xf0f4f8, 0xff8a30, 0xffd080, 0x50585f, 0x22262a, 0x9aa4ae, 0x181a1c, 0xffffff},
	};

	/** RGB the glows breathe toward; also the glint's lower trail and the crest crack's core. */
	static final int[] GLOW = {0x9af0ff, 0xffa030, 0xb0ff60, 0xd080ff, 0xffe060, 0xff9ae8, 0xe0f0c0, 0xff9a40};

	/** Health fill {top, bottom}, RGB. */
	static final int[][] FILL = {
		{0x9ae0ff, 0x2a6ab0}, {0xffb040, 0xb02a08}, {0x9ae060, 0x2e6a18}, {0xc88aff, 0x4a1a8a},
		{0xffe870, 0xb87a10}, {0xffa8e8, 0x9a3aa0}, {0xf0ead8, 0x8a8270}, {0xc8d0d8, 0x50585f},
	};

	/** The crest crack's path: dx,dy pairs from the crest's centre column and the bar's top (the crest's first row is at -24). */
	static final int[][] CRACK = {
		{0, -24, 1, -23, 0, -22, 1, -21},
		{0, -24, -1, -23, 0, -22, -1, -21, 0, -20},
		{0, -24, 0, -23, 1, -22, 2, -21},
		{0, -24, 1, -23, 1, -22, 0, -21, -1, -20},
		{0, -24, -1, -23, -1, -22, 0, -21},
		{0, -24, 1, -23, 2, -22, 1, -21, 0, -20},
		{0, -24, 0, -23, -1, -22, 0, -21, 1, -20},
		{0, -24, 1, -23, 0, -22, 0, -21},
	};

	/** Frame art rows per theme; the art is missing, so no rows. */
	static final String[][] FRAME = {{}, {}, {}, {}, {}, {}, {}, {}};

	/** Crest art rows per theme; the art is missing, so one transparent row 25 wide. */
	private static final String BLANK = ".........................";
	static final String[][] CREST = {{BLANK}, {BLANK}, {BLANK}, {BLANK}, {BLANK}, {BLANK}, {BLANK}, {BLANK}};

	private ThemeArt () {}
}
