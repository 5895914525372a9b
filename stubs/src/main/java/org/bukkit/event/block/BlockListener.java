// Stand-in for Bukkit's org.bukkit.event.block.BlockListener, written from the plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
    public void onBlockPhysics(BlockPhysicsEvent event) {}

    public void onBlockBreak(BlockBreakEvent event) {}
}
