// Stand-in of an event listener marker (org.bukkit API).
package org.bukkit.event;

public interface Listener {
}
