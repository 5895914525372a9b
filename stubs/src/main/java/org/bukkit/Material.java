// Stand-in for Bukkit's org.bukkit.Material, written from the plug-in's calls.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), OBSIDIAN(49), GLOWSTONE(89), PORTAL(90),
    DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266);

    private final int id;

    Material(int id) { this.id = id; }

    public int getId() { return id; }

    /** The material with that id, or null. */
    public static Material getMaterial(int id) {
        for (Material m : values()) if (m.id == id) return m;
        return null;
    }

    /** The material with that name (any case), or null. */
    public static Material getMaterial(String name) {
        for (Material m : values()) if (m.name().equalsIgnoreCase(name)) return m;
        return null;
    }
}
