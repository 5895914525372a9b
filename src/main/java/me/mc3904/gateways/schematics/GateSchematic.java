/*
 * Captures a box of blocks around a seed point, stores it as a small binary ".gate" file, and
 * later pastes it or checks it against the world, turned by quarter turns. copy records the blocks
 * relative to the box's minimum corner, plus the seed offset and the seed's facing. paste and
 * verify both work out the rotation from the difference between the target facing and the stored
 * facing. Both then map each stored cell onto a block relative to the target block. save and load
 * must read and write the fields in the same order.
 */
package me.mc3904.gateways.schematics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.objects.Gate;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class GateSchematic {
	
	/**
	 * Indexed [x][y][z] from the box's minimum corner. copy's distance limit keeps every side at
	 * most 18 blocks, so each size fits the single byte that save writes.
	 */
	protected GateSchematicBlock[][][] blocks;
	/**
	 * Facing in 0..3 from getDir, taken from the seed's yaw at copy time.
	 */
	protected int dir;
	/**
	 * Seed offsets are measured from the minimum corner, so a seed outside the box gives negative
	 * values.
	 */
	protected int seed_x;
	protected int seed_y;
	protected int seed_z;
	
	@SuppressWarnings("unused")
	public boolean verify(Gate g){
		Block b = g.getExit().getBlock();
		// Quarter turns from the stored facing to the exit's facing, wrapped into 0..3. Example:
		// exit facing 1 and stored facing 3 give -2, which becomes 2.
		int pastedir = getDir(g.getExit().getYaw()) - this.dir;
		if (pastedir < 0) pastedir += 4;
		for (int i=0;i<this.blocks.length;i++){
			for (int j=0;j<this.blocks[0].length;j++){
				for (int k=0;k<this.blocks[0][0].length;k++){
					// Each case places cell (i,j,k) around the exit block so that the seed cell
					// lands on it. Height is never turned, and case 0 is a plain shift. The first
					// mismatch returns false.
					switch (pastedir){
					case 1:
						if (!this.blocks[i][j][k].equals(b.getRelative(   -k + this.seed_z,   j - this.seed_y,    i - this.seed_x)))
							return false;
						break;
					case 2:
						if (!this.blocks[i][j][k].equals(b.getRelative(   -i + this.seed_x,   j - this.seed_y,   -k + this.seed_z)))
							return false;
						break;
					case 3:
						if (!this.blocks[i][j][k].equals(b.getRelative(    k - this.seed_z,   j - this.seed_y,    -i + this.seed_x)))
							return false;
						break;
					default:
						if (!this.blocks[i][j][k].equals(b.getRelative(    i - this.seed_x,   j - this.seed_y,    k - this.seed_z)))
							return false;
						break;
					}
				}
			}			
		}
		return true;
	}

	@SuppressWarnings("unused")
	public boolean paste(Location l){
		Block b = l.getBlock();
		// Same rotation as in verify. The turn count also goes to copyTo for each block. The
		// method returns true whenever it finishes without throwing.
		int pastedir = getDir(l.getYaw()) - this.dir;
		if (pastedir < 0) pastedir += 4;
		for (int i=0;i<this.blocks.length;i++){
			for (int j=0;j<this.blocks[0].length;j++){
				for (int k=0;k<this.blocks[0][0].length;k++){
					switch (pastedir){
					case 1:
						this.blocks[i][j][k].copyTo(b.getRelative(   -k + this.seed_z,   j - this.seed_y,    i - this.seed_x), pastedir);
						break;
					case 2:
						this.blocks[i][j][k].copyTo(b.getRelative(   -i + this.seed_x,   j - this.seed_y,   -k + this.seed_z), pastedir);
						break;
					case 3:
						this.blocks[i][j][k].copyTo(b.getRelative(    k - this.seed_z,   j - this.seed_y,    -i + this.seed_x), pastedir);
						break;
					default:
						this.blocks[i][j][k].copyTo(b.getRelative(    i - this.seed_x,   j - this.seed_y,    k - this.seed_z), pastedir);
						break;
					}
				}
			}			
		}
		return true;
	}

	public static GateSchematic copy(Location one, Location two, Location seed){
		// Corners in different worlds give null, and so does a corner distance over 300 squared.
		// Example: corners 10 blocks apart on all three axes give 300 and pass, but 11,10,10 gives
		// 321 and is rejected.
		if (one.getWorld() != two.getWorld())
			return null;
		if (one.distanceSquared(two) > 300)
			return null;
		int x_min = Math.min(one.getBlockX(), two.getBlockX());
		int y_min = Math.min(one.getBlockY(), two.getBlockY());
		int z_min = Math.min(one.getBlockZ(), two.getBlockZ());
		int x_max = Math.max(one.getBlockX(), two.getBlockX());
		int y_max = Math.max(one.getBlockY(), two.getBlockY());
		int z_max = Math.max(one.getBlockZ(), two.getBlockZ());
		GateSchematic sch = new GateSchematic();
		World w = one.getWorld();
		sch.dir = getDir(seed.getYaw());
		sch.seed_x = seed.getBlockX() - x_min;
		sch.seed_y = seed.getBlockY() - y_min;
		sch.seed_z = seed.getBlockZ() - z_min;
		// Bounds are inclusive, so x from 5 to 7 gives a side of 3.
		sch.blocks = new GateSchematicBlock[x_max-x_min+1][y_max-y_min+1][z_max-z_min+1];
		for (int i=0;i<x_max-x_min+1;i++)
			for (int j=0;j<y_max-y_min+1;j++)
				for (int k=0;k<z_max-z_min+1;k++)
					sch.blocks[i][j][k] = new GateSchematicBlock(w.getBlockAt(x_min+i, y_min+j, z_min+k));
		return sch;
	}
	
	/**
	 * Creates the schematics folder and the file if they are missing, then overwrites the file.
	 * The layout is seed x, y, z, the facing and three sizes (one byte each), then two bytes per
	 * block in x, y, z order. write keeps only the low 8 bits of the type id.
	 */
	public boolean save(String name) throws IOException{
		File direct = new File(Gateways.directory + File.separator + "schematics");
		if (!direct.exists())direct.mkdir();
		File file = new File(direct,name+".gate");
		if (!file.exists()) file.createNewFile();
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
		dos.writeByte(this.seed_x);
		dos.writeByte(this.seed_y);
		dos.writeByte(this.seed_z);
		dos.writeByte(this.dir);
		dos.writeByte(this.blocks.length);
		dos.writeByte(this.blocks[0].length);
		dos.writeByte(this.blocks[0][0].length);
		for (int i=0;i<this.blocks.length;i++)
			for (int j=0;j<this.blocks[0].length;j++)
				for (int k=0;k<this.blocks[0][0].length;k++){
					dos.write(this.blocks[i][j][k].getTypeId());
					dos.writeByte(this.blocks[i][j][k].getData());
				}
		dos.close();
		return true;
	}
	
	/**
	 * Returns null if the folder or the file is missing. A file cut short within the seed offsets
	 * throws EOFException; one cut short at a size makes read return -1, which as a size throws
	 * NegativeArraySizeException.
	 */
	public static GateSchematic load(String name) throws IOException,NegativeArraySizeException, IndexOutOfBoundsException {
		File dir = new File(Gateways.directory + File.separator + "schematics");
		if (!dir.exists())return null;
		File file = new File(dir,name+".gate");
		if (!file.exists())return null;
		GateSchematic sch = new GateSchematic();
		try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
			// Read order must match save exactly. The seed offsets are read back signed, as a seed
			// outside the box saves them negative; read gives the rest as 0..255.
			sch.seed_x = dis.readByte();
			sch.seed_y = dis.readByte();
			sch.seed_z = dis.readByte();
			// Facing and sizes are read unsigned, which matches the single bytes save writes.
			sch.dir = dis.read();
			int xsize = dis.read();
			int ysize = dis.read();
			int zsize = dis.read();
			sch.blocks = new GateSchematicBlock[xsize][ysize][zsize];
			for (int i=0;i<sch.blocks.length;i++)
				for (int j=0;j<sch.blocks[0].length;j++)
					for (int k=0;k<sch.blocks[0][0].length;k++){
						// Type id is read as 0..255, the same low byte that save kept. The data
						// byte is read back signed.
						int id = dis.read();
						byte data = dis.readByte();
						sch.blocks[i][j][k] = new GateSchematicBlock(id,data);
					}
		}
		return sch;
	}

	/**
	 * Folds the yaw into 0..360, so -90 gives the same result as 270. Bounds shared by two bands
	 * go to the earlier band. Everything below 45 or above 285 is 3. Example: 370 folds to 10,
	 * giving 3.
	 */
	public static int getDir(float yaw){
		yaw -= 360*Math.floor(yaw/360);
		// Band widths are uneven: 0 covers 60 degrees, 1 and 2 cover 90 each, and 3 covers the
		// remaining 120.
		if (yaw >= 45 && yaw <= 105)
			return 0;
		if (yaw >= 105 && yaw <= 195)
			return 1;
		if (yaw >= 195 && yaw <= 285)
			return 2;
		return 3;
	}
	
}
