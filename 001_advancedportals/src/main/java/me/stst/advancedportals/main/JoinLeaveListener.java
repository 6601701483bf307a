/*
 * Keeps the portal checker's player list in step with joins and quits. On join it also runs the
 * actions the TCP listener queued for that player. Each queued entry has the form "name;text", and
 * the text is passed to the placeholder replacer with the joining player.
 */
package me.stst.advancedportals.main;

import java.util.ArrayList;
import java.util.List;

import me.stst.advancedportals.tcp.APListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinLeaveListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Main.getPortalChecker().addPlayer(event.getPlayer());
		// Loops over a copy because matching entries are removed from APListener.actions inside
		// the loop.
		for (String s : clone(APListener.actions)) {
			// Compares the part before the first ';' with the player's name; an entry with no ';'
			// would make substring throw.
			if (s.substring(0, s.indexOf(";")).equals(event.getPlayer().getName())) {
				Main.getReplacer().replaceString(s.substring(s.indexOf(";") + 1, s.length()),
						event.getPlayer());
				APListener.actions.remove(s);
			}
		}
	}

	public ArrayList<String> clone (List<String> s) {
		ArrayList<String> ret = new ArrayList<>();
		
		for (String item : s) {
			ret.add(item);
		}
		
		return ret;
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		Main.getPortalChecker().removePlayer(event.getPlayer());
	}
}
