// Stand-in of a server event (org.bukkit API); every stand-in event can be cancelled.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	public String getEventName() {
		return getClass().getSimpleName();
	}
}
