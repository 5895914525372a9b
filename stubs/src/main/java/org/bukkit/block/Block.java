// Stand-in for Bukkit's org.bukkit.block.Block, written from the plug-in's calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** A place in a world; its type and data live in the world. */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public int getTypeId() { return world.get(x, y, z)[0]; }
    public byte getData() { return (byte) world.get(x, y, z)[1]; }
    public Material getType() { return Material.getMaterial(getTypeId()); }

    /** Sets the type; the data goes back to 0. */
    public void setTypeId(int id) { world.set(x, y, z, id, 0); }
    public void setType(Material m) { setTypeId(m.getId()); }
    public void setData(byte data) { world.set(x, y, z, getTypeId(), data); }

    public Block getRelative(int dx, int dy, int dz) { return new Block(world, x + dx, y + dy, z + dz); }
    public Block getRelative(BlockFace f) { return getRelative(f, 1); }
    public Block getRelative(BlockFace f, int n) { return getRelative(f.dx * n, f.dy * n, f.dz * n); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() { return ((System.identityHashCode(world) * 31 + x) * 31 + y) * 31 + z; }
}
