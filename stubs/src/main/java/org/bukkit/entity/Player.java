// Stand-in for Bukkit's org.bukkit.entity.Player, written from the plug-in's calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private boolean op;

    public Player(String name, Location location, PrintStream out) {
        super(name);
        this.location = location;
        this.out = out;
    }

    /** Printed as "[NAME] TEXT" with colour codes removed. */
    @Override
    public void sendMessage(String message) {
        // Messages go to a stream rather than to a client.
        out.println("[" + getName() + "] " + message.replaceAll("\u00A7[0-9a-fA-Fk-oK-OrR]", ""));
    }

    /**
     * Only op or a node granted here counts, with no defaults or child nodes resolved as Bukkit
     * does.
     */
    public boolean hasPermission(String node) { return op || permissions.contains(node); }
    public void addPermission(String node) { permissions.add(node); }
    public void setOp(boolean op) { this.op = op; }
    public Location getLocation() { return copy(location); }
    public World getWorld() { return location.getWorld(); }
    public void teleport(Location to) { location = copy(to); }
    public PlayerInventory getInventory() { return inventory; }

    private static Location copy(Location l) {
        return new Location(l.getWorld(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }
}
