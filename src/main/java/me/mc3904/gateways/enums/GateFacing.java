package me.mc3904.gateways.enums;

import org.bukkit.block.BlockFace;

/**
 * The vertical plane that a gate's opening lies in.
 */
public enum GateFacing {

	EASTWEST (BlockFace.UP, BlockFace.DOWN, BlockFace.EAST, BlockFace.WEST),
	NORTHSOUTH (BlockFace.UP, BlockFace.DOWN, BlockFace.NORTH, BlockFace.SOUTH);

	private final BlockFace[] faces;

	private GateFacing(BlockFace... faces) {
		this.faces = faces;
	}

	public BlockFace[] getFaces() {
		return faces;
	}
}
