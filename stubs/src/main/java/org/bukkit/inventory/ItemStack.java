// Stand-in for Bukkit's org.bukkit.inventory.ItemStack, written from the plug-in's calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    /**
     * Keeps no durability or data value, unlike Bukkit's ItemStack.
     */
    private final int type, amount;

    public ItemStack(int type, int amount) { this.type = type; this.amount = amount; }

    public int getTypeId() { return type; }
    public int getAmount() { return amount; }
    public Material getType() { return Material.getMaterial(type); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack s && s.type == type && s.amount == amount; }

    @Override
    public int hashCode() { return type * 31 + amount; }
}
