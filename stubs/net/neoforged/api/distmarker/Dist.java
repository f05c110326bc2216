// Stand-in for NeoForge's side marker (not the real enum).
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
