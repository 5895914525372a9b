// Stand-in for Bukkit's org.bukkit.World, written from the plug-in's calls.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;

public class World {
    private final String name;
    /** "x y z" to {type id, data}; absent means air. */
    private final Map<String, int[]> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    /** {type id, data} of the block at x y z. */
    public int[] get(int x, int y, int z) {
        int[] v = blocks.get(x + " " + y + " " + z);
        return v == null ? new int[2] : v.clone();
    }

    public void set(int x, int y, int z, int id, int data) {
        if (id == 0) blocks.remove(x + " " + y + " " + z);
        else blocks.put(x + " " + y + " " + z, new int[] {id, data});
    }

    /** Writes the non-air blocks as lines "x y z id data". */
    public void save(File f) throws IOException {
        List<String> lines = new ArrayList<>();
        blocks.forEach((k, v) -> lines.add(k + " " + v[0] + " " + v[1]));
        lines.sort(null);
        Files.write(f.toPath(), lines);
    }

    public void load(File f) throws IOException {
        for (String line : Files.readAllLines(f.toPath())) {
            String[] p = line.trim().split("\\s+");
            if (p.length == 5) set(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                    Integer.parseInt(p[3]), Integer.parseInt(p[4]));
        }
    }
}
