// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory, written from the plug-in's calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;

/** Item counts by type id. */
public class PlayerInventory {
    private final Map<Integer, Integer> counts = new HashMap<>();

    public boolean contains(Material m, int amount) { return counts.getOrDefault(m.getId(), 0) >= amount; }

    public void addItem(ItemStack... items) {
        for (ItemStack s : items) counts.merge(s.getTypeId(), s.getAmount(), Integer::sum);
    }

    /** Takes each stack's amount, or as many as there are. */
    public void removeItem(ItemStack... items) {
        for (ItemStack s : items) {
            int left = counts.getOrDefault(s.getTypeId(), 0) - s.getAmount();
            if (left > 0) counts.put(s.getTypeId(), left);
            else counts.remove(s.getTypeId());
        }
    }
}
