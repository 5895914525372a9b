// Stand-in for Bukkit's org.bukkit.ChatColor, written from the plug-in's calls.
package org.bukkit;

public enum ChatColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

    public int getCode() { return ordinal(); }

    @Override
    public String toString() { return "\u00A7" + Integer.toHexString(ordinal()); }
}
