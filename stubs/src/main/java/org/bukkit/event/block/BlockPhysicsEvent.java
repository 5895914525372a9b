// Stand-in for Bukkit's org.bukkit.event.block.BlockPhysicsEvent, written from the plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockPhysicsEvent extends Event {
    private final Block block;

    public BlockPhysicsEvent(Block block) {
        super(Type.BLOCK_PHYSICS);
        this.block = block;
    }

    public Block getBlock() { return block; }
}
