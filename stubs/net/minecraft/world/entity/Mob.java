// Stand-in for the game's mob (not the real class): a summoned boss with its entity id, its health and
// the id of the boss bar that follows it.
package net.minecraft.world.entity;

import java.util.UUID;

public class Mob extends Entity {
    public final String type;
    public final UUID bossBar = UUID.randomUUID();
    public float health = 100.0F;

    public Mob(String type, double x, double y, double z) {
        super(x, y, z);
        this.type = type;
    }
}
