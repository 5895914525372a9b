package me.mc3904.gateways.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MiscUtil {

	/**
	 * Consecutive pages of at most size entries. Example: 31 entries in pages of 15 give 15, 15
	 * and 1.
	 */
	public static <T> List<List<T>> splitList(List<T> list, int size) {
		List<List<T>> pages = new ArrayList<List<T>>();
		for (int i = 0; i < list.size(); i += size) {
			pages.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
		}
		return pages;
	}

	/**
	 * False when the player lacks any of the items, each of which he is then told of.
	 */
	public static boolean hasItems(Player p, Set<ItemStack> items) {
		boolean canBuild = true;
		for (ItemStack item : items) {
			if (!p.getInventory().contains(item.getType(), item.getAmount())) {
				// The header is sent only at the first missing material. Every missing item is
				// still listed before the command gives up.
				if (canBuild) {
					MessageUtil.sendHeader(p, "Command failed to execute.");
					MessageUtil.sendError(p, "You are missing the necessary materials:", 1);
				}
				canBuild = false;
				MessageUtil.sendListItem(p, StringUtil.decapitalize(item.getType().toString()) + " " + MessageUtil.bracket(Integer.toString(item.getAmount())), 2);
			}
		}
		return canBuild;
	}
}
