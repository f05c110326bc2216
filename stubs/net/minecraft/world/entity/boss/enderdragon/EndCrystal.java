// Stand-in for the game's end crystal (not the real class).
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;

public class EndCrystal extends Entity {
    public EndCrystal(double x, double y, double z) {
        super(x, y, z);
    }
}
