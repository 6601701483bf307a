/*
 * Handles the client subcommands that control the plugin's connection to a remote server: stop it,
 * set its password, request the config from the server, or upload the local settings file. Each
 * action needs the general client permission plus its own permission, and only runs when server
 * use is enabled in the settings. Requests are sent as Message objects tagged MAIN. No reply is
 * awaited here; the player only hears that the request was sent.
 */
package me.stst.advancedportals.commands;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;
import me.stst.advancedportals.tcp.Message;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CClient extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin, Portal portal) {
		if(sender.hasPermission("advancedportals.client")){
			if(args.length >= argsBegin + 2){
				if(Main.getSettings().isUseServer()){
					// The action word is matched case-sensitively, so "Stop" falls through to the
					// default branch and gets INCORRECT_INPUT.
					switch(args[argsBegin + 1]){
						case "stop":
							if(sender.hasPermission("advancedportals.client.stop")){
								// If no client object exists, stop does nothing and sends no
								// message.
								if(Main.getClient() != null){
									Main.getClient().stop();
									Main.getSettings().sendMessage(MessageName.CLIENT_STOP, (Player) sender);
								}
							}else{
								Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player) sender);
							}
							break;
						case "setpassword":
							if(sender.hasPermission("advancedportals.client.setpassword")){
								// The password is every word after "setpassword", joined with
								// spaces; without such words nothing happens and nothing is sent
								// back.
								if(args.length >= argsBegin + 3){
									if(Main.getClient() != null){
										// trim removes the trailing space that parseArgs leaves,
										// so "setpassword a b" stores "a b".
										Main.getClient().setServerPassword(parseArgs(argsBegin + 2, args).trim());
										Main.getSettings().sendMessage(MessageName.CLIENT_SET_PASSWORD, (Player) sender);
									}
								}
							}else{
								Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player) sender);
							}
							break;
						case "getconfig":
							if(sender.hasPermission("advancedportals.client.getconfig")){
								if(Main.getClient() != null){
									Main.getClient().send(new Message("MAIN", "GET ap_config"));
									Main.getSettings().sendMessage(MessageName.CLIENT_SERVER_REQUEST_SENT, (Player) sender);
								}
							}else{
								Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player) sender);
							}
							break;
						case "putconfig":
							if(sender.hasPermission("advancedportals.client.putconfig")){
								ArrayList<Object> tosend = new ArrayList<Object>();
								// try-with-resources closes the reader even when a read throws.
								try (BufferedReader reader = new BufferedReader(new FileReader(Main.getConfigs().getSettingsFile()))) {
									String rd = "";
									// The loop adds each line and then the null that readLine
									// returns at end of file. A two-line file therefore gives
									// three entries, the last one null.
									while(rd != null){
										rd = reader.readLine();
										tosend.add(rd);
									}
									// The file is read even when no client exists; in that case
									// nothing is sent and the player gets no confirmation.
									if(Main.getClient() != null){
										Main.getClient().send(new Message("MAIN", "PUT ap_config", tosend));
										Main.getSettings().sendMessage(MessageName.CLIENT_SERVER_REQUEST_SENT, (Player) sender);
									}
								} catch (Exception e) {
									// Any failure, including a missing settings file, is reported
									// to the sender with the exception text and also logged as a
									// stack trace.
									sender.sendMessage(Main.getSettings().getMsgdb().get(MessageName.PREFIX) + ChatColor.RED + " An error while reading th config occurred: " + e.getMessage());
									e.printStackTrace();
								}
							}else{
								Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player) sender);
							}
							break;
						default:
							Main.getSettings().sendMessage(MessageName.INCORRECT_INPUT, (Player) sender);
							break;
					}
				}else{
					Main.getSettings().sendMessage(MessageName.CLIENT_NOT_ENABLED, (Player) sender);
				}
			}else{
				Main.getSettings().sendMessage(MessageName.TO_FEW_ARGS, (Player) sender);
			}
		}else{
			Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}
