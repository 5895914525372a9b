package me.mc3904.gateways.schematics;

import org.bukkit.block.Block;

/**
 * One cell of a schematic: a block type id and its data.
 */
public class GateSchematicBlock {

	private final int id;
	private final byte data;

	public GateSchematicBlock(Block b) {
		this(b.getTypeId(), b.getData());
	}

	public GateSchematicBlock(int id, byte data) {
		this.id = id;
		this.data = data;
	}

	public int getTypeId() {
		return id;
	}

	public byte getData() {
		return data;
	}

	public boolean equals(Block b) {
		return b.getTypeId() == id && b.getData() == data;
	}

	/**
	 * The data is written as it was saved, whatever the turn.
	 */
	public void copyTo(Block b, int dir) {
		b.setTypeId(id);
		b.setData(data);
	}
}
