// Stand-in for the game's client world (not the real class): the entities in it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class ClientLevel {
    public final List<Entity> entities = new ArrayList<>();

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }
}
