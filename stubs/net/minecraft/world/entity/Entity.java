// Stand-in for the game's entity (not the real class): a position in the world.
package net.minecraft.world.entity;

public class Entity {
    public double x;
    public double y;
    public double z;

    public Entity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
