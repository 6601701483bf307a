/*
 * Handles replies on the "MAIN" channel. It logs the result of the LOGIN, and when a GET ap_config
 * reply carries attachments it writes that config and reloads it. It answers each PING with PONG.
 */
package me.stst.advancedportals.tcp;

import java.net.Socket;
import java.util.logging.Logger;

import me.stst.advancedportals.main.Main;

import org.bukkit.Bukkit;

public class MListener implements Client.ServerListener {

	@Override
	public void onMessageReceived(Message message, Socket from) {
		Logger logger = Bukkit.getPluginManager().getPlugin("AdvancedPortals").getLogger();
		//handle communications on the main channel
		if(message.getChannel().equals("MAIN")){
			String[] args = message.getMessage().split(" ");
			if(args.length < 1)return;
			switch (args[0]){
			case "LOGIN":
				// LOGIN with no second word is ignored. Any word other than SUCCEEDED, such as
				// "LOGIN DENIED", is logged as a failure.
				if(args.length < 2)return;
				if(args[1].equals("SUCCEEDED")) logger.info("Login to server succeeded");
				else logger.warning("Login to server failed!");
				break;
			case "GET":
				if(args.length < 2)return;
				// A GET reply without attachments leaves the file and the loaded settings
				// unchanged.
				if(args[1].equals("ap_config") && (message.getAttachments() != null)){
					//get config
					APListener.applyConfig(message, logger);
					//reload
					Main.getConfigs().loadSettings();
					Main.getSetupSettings().readSettings(Main.getConfigs().getSettings());
					Main.getSetupSettings().readMessages(Main.getConfigs().getSettings());
				}
				break;
			case "PING":
				// Replies through the shared client, not through the socket passed in as from.
				Main.getClient().send(new Message("MAIN", "PONG"));
			}
		}
	}

}
