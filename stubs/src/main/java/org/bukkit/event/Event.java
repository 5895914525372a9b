// Stand-in for Bukkit's org.bukkit.event.Event, written from the plug-in's calls.
package org.bukkit.event;

public abstract class Event {
    public enum Type { PLAYER_CHAT, PLAYER_PORTAL, BLOCK_PHYSICS, BLOCK_BREAK, BLOCK_PLACE }

    /** Listeners are called in this order. */
    public enum Priority { Normal, Highest }

    private final Type type;
    private boolean cancelled;

    protected Event(Type type) { this.type = type; }

    public Type getType() { return type; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
