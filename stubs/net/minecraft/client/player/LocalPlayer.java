// Stand-in for the game's local player (not the real class): stands at 0 64 0 with its connection.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientPacketListener connection) {
        super(0, 64, 0);
        this.connection = connection;
    }
}
