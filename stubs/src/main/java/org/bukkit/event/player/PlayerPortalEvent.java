// Stand-in for Bukkit's org.bukkit.event.player.PlayerPortalEvent, written from the plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** The destination starts empty: only a listener gives one. */
public class PlayerPortalEvent extends Event {
    private final Player player;
    private Location to;
    private boolean travelAgent = true;

    public PlayerPortalEvent(Player player) {
        super(Type.PLAYER_PORTAL);
        this.player = player;
    }

    public Player getPlayer() { return player; }
    public Location getTo() { return to; }
    public void setTo(Location to) { this.to = to; }
    public void useTravelAgent(boolean use) { travelAgent = use; }
}
