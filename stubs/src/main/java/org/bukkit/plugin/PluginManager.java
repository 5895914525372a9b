// Stand-in for Bukkit's org.bukkit.plugin.PluginManager, written from the plug-in's calls.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerPortalEvent;

public class PluginManager {
    private record Registration(Event.Type type, Listener listener, Event.Priority priority) {}

    /** Kept in priority order, lowest first; equal priorities in registration order. */
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * The plugin argument is ignored; Bukkit keeps it with the registration.
     */
    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
        registrations.add(new Registration(type, listener, priority));
        registrations.sort(Comparator.comparing(Registration::priority));
    }

    /** Hands the event to every listener registered for its type. */
    public void callEvent(Event e) {
        // A listener's exception reaches the caller here; Bukkit logs it and goes on.
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.type() != e.getType()) continue;
            switch (e.getType()) {
                case PLAYER_CHAT -> ((PlayerListener) r.listener()).onPlayerChat((PlayerChatEvent) e);
                case PLAYER_PORTAL -> ((PlayerListener) r.listener()).onPlayerPortal((PlayerPortalEvent) e);
                case BLOCK_PHYSICS -> ((BlockListener) r.listener()).onBlockPhysics((BlockPhysicsEvent) e);
                case BLOCK_BREAK -> ((BlockListener) r.listener()).onBlockBreak((BlockBreakEvent) e);
                default -> { }
            }
        }
    }
}
