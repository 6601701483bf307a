/*
 * Handles messages on the "AP" channel. The first word of the message text picks the command, and
 * any unknown command does nothing. CONFIG overwrites the settings file with the attachment lines
 * and reloads the settings and messages. ACTIONS keeps each String attachment in the shared list
 * for ten seconds. GET_PORTALS replies with the names of all known portals, tagged with this
 * server's name.
 */
package me.stst.advancedportals.tcp;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.Portal;

import org.bukkit.Bukkit;

public class APListener implements Client.ServerListener {

	//actions sent ahead for players about to join, each "playerName;action"
	public static List<String> actions = new CopyOnWriteArrayList<String>();
	
	@Override
	public void onMessageReceived(Message message, Socket from) {
		Logger logger = Bukkit.getPluginManager().getPlugin("AdvancedPortals").getLogger();
		if(message.getChannel().equals("AP")){
			String[] args = message.getMessage().split(" ");
			// The guard matters for a message made only of spaces: " ".split(" ") drops all
			// trailing empty strings and gives length 0, while "" gives [""] of length 1.
			if(args.length < 1)return;
			switch (args[0]){
			case "CONFIG":
				logger.info("Got config from server, reloading");
				applyConfig(message, logger);
				// The reload must come after applyConfig so that it reads the newly written file.
				Main.getConfigs().loadSettings();
				Main.getSetupSettings().readSettings(Main.getConfigs().getSettings());
				Main.getSetupSettings().readMessages(Main.getConfigs().getSettings());
				break;
			case "ACTIONS":
				for(Object o : message.getAttachments()){
					if(o instanceof String){
						actions.add((String) o);
						//remove this action again after ten seconds
						Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("AdvancedPortals"), new Runnable() {
								
							@Override
							public void run() {
								// The delay of 20 * 10 ticks is ten seconds at 20 ticks per
								// second. remove drops one equal entry, so a string sent twice
								// gets two timers that each remove one copy.
								actions.remove(o);								
							}
						}, 20 * 10);
					}
				}
				break;
			case "GET_PORTALS":
				ArrayList<Object> portals = new ArrayList<Object>();
				for(Portal portal : Main.getPortalChecker().getPortals()){
					portals.add(portal.getName());
				}	
				Main.getClient().send(new Message("AP", "GET_PORTALS "+Bukkit.getServer().getName(), portals));
				break;
			}
		}
	}
	
	/**
	 * Truncates the settings file and writes each non-null attachment, cast to String, as one
	 * line. Skipping nulls leaves out the trailing null that Client.connect appends when it
	 * uploads the config. An IOException is only printed, and callers reload the settings anyway.
	 */
	protected static void applyConfig(Message message, Logger logger){
		if(message.getAttachments() != null){
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(Main.getConfigs().getSettingsFile()))) {
				String wr;
				for(Object s : message.getAttachments()){
					wr = (String) s;
					if(wr != null){
						writer.write(wr);
						writer.newLine();
					}
				}
				writer.close();
				logger.info("Written new config successfully, reloading now");
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}

}
