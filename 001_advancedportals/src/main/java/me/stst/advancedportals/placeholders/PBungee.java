/*
 * Tracks per-server player counts reported over the BungeeCord plugin-message channel and exposes
 * them as placeholders. It also offers an interactive placeholder that asks the proxy to move the
 * player to another server. onPluginMessageReceived fills the shared counts map: a GetServers
 * reply triggers one PlayerCount request per listed server, and each PlayerCount reply stores that
 * server's number. Until a matching reply has arrived, the count placeholders resolve to null.
 */
package me.stst.advancedportals.placeholders;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class PBungee extends PlaceholderCollectionDefault implements PluginMessageListener{
	
	private List<IPlaceholder> replacer;
	private List<IPlaceholderInteractive> interactives;
	/**
	 * Maps a server name to its last reported player count; the key ALL is read by the
	 * argument-free bungee_count.
	 */
	private HashMap<String, Integer> counts;
	
	public PBungee(){
		replacer = new ArrayList<>();
		interactives = new ArrayList<>();
		counts = new HashMap<>();
		replacer.add(new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				return counts.get("ALL");
			}
			
			@Override
			public String getPlaceholder() {
				return "bungee_count";
			}
		});
		interactives.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				// Shares its name with the read-only bungee_count but takes one argument naming
				// the server; a name not yet in the map yields null.
				return counts.get(args[0]);
			}
			
			@Override
			public String getPlaceholder() {
				return "bungee_count";
			}
			
			@Override
			public int getArgsCount() {
				return 1;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "bungee_count:<server name>";
			}
		});
		interactives.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("Connect");
				out.writeUTF(args[0]);
				// Writes the subchannel Connect and then the target server, and sends the message
				// through the player's connection using the plugin registered as AdvancedPortals.
				// The placeholder resolves to true, not an empty string.
				player.sendPluginMessage(Bukkit.getPluginManager().getPlugin("AdvancedPortals"), "BungeeCord", out.toByteArray());
				return true;
			}
			
			@Override
			public String getPlaceholder() {
				return "bungee_connect";
			}
			
			@Override
			public int getArgsCount() {
				return 1;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "bungee_connect:<server name>";
			}
		});
	}
	
	@Override
	public String getCategory() {
		return "Bungee";
	}
	
	@Override
	public List<String> getPlaceholders() {
		List<String> st = new ArrayList<>();
		for(IPlaceholder pl : replacer){
			st.add(pl.getPlaceholder());
		}
		return st;
	}
	
	@Override
	public List<IPlaceholder> getReplacer() {
		return replacer;
	}
	
	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] bytes) {
		if (!channel.equals("BungeeCord")) {
			return;
		}
		ByteArrayDataInput input = ByteStreams.newDataInput(bytes);
		String sub = input.readUTF();
		if (sub.equals("PlayerCount")) {
			String servername = input.readUTF();
			int count = input.readInt();
			counts.put(servername, count);
		}
		if (sub.equals("GetServers")) {
			// Example: a reply listing "lobby, survival" splits into two names and sends two
			// PlayerCount requests. A later PlayerCount reply for lobby with 5 stores lobby=5, so
			// bungee_count:lobby then gives 5.
			String[] serverList = input.readUTF().split(", ");
            for (String s : serverList) {
                ByteArrayDataOutput out = ByteStreams.newDataOutput();
                out.writeUTF("PlayerCount");
                out.writeUTF(s);
                player.sendPluginMessage(Bukkit.getPluginManager().getPlugin("AdvancedPortals"), "BungeeCord", out.toByteArray());
            }
		}
	}
	
	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return interactives;
	}

}
