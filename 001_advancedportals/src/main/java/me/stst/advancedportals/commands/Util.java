/*
 * Handles the util subcommand and its options. A sender without advancedportals.util gets no reply
 * at all. Otherwise a portal must be present. With no option word, the sender gets a clickable
 * menu. With one, a switch chooses a teleport-here action for the true or false list, or a
 * particle listing. The two teleport options also need advancedportals.add.action. They build the
 * action from the sender's current world, coordinates, yaw and pitch. The action is inserted at an
 * optional position or appended.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.fanciful.FancyMessage;
import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Shortcut subcommands. They add a "teleport here" action, or list every particle with ready-made
 * addactiont and addactionf suggestions. The portal must be set, because its name is built into
 * every suggested command; without one the sender is told so.
 */
public class Util extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.util")) {
			if(portal == null) {
				settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player)sender);
				return;
			}
			// With nothing after args[argsBegin], the menu branch runs. Otherwise the next word is
			// lowercased so that matching ignores case. A word that matches no case sends nothing.
			if(args.length >= 2+argsBegin) {
				switch(args[argsBegin+1].toLowerCase()) {
					case "addtpheret":
						if(sender.hasPermission("advancedportals.add.action")) {
							Player player = (Player)sender;
							// The optional third word is an insert position for List.add(int, E),
							// which shifts later actions right. A position equal to the size
							// appends. For example, with 3 actions, position 3 puts the new one
							// last, while 4 gives INDEX_NOT_EXIST.
							if(args.length >= argsBegin+3) {
								try {
									int pos = Integer.parseInt(args[argsBegin+2]);
									// The action text is world name, x, y, z, yaw and pitch,
									// separated by semicolons. For example, world "world" at 10.5,
									// 64.0, -3.2 with yaw 90.0 and pitch 0.0 gives
									// {teleport_a:world;10.5;64.0;-3.2;90.0;0.0}.
									portal.getActionsTrue().add(pos, "{teleport_a:"+player.getWorld().getName()+";"+player.getLocation().getX()+";"+player.getLocation().getY()+";"+player.getLocation().getZ()+";"+player.getLocation().getYaw()+";"+player.getLocation().getPitch()+"}");
								} catch(IndexOutOfBoundsException ex) {
									settings.sendMessage(MessageName.INDEX_NOT_EXIST, (Player)sender, portal);
									// Returning here skips the success message when the insert
									// failed.
									return;
								} catch(NumberFormatException ex) {
									Main.getSettings().sendMessage(MessageName.INCORRECT_INPUT, (Player)sender, portal);
									return;
								}
									
							} else {
								// With no position word, the action is appended through the
								// portal's addActionTrue.
								portal.addActionTrue("{teleport_a:"+player.getWorld().getName()+";"+player.getLocation().getX()+";"+player.getLocation().getY()+";"+player.getLocation().getZ()+";"+player.getLocation().getYaw()+";"+player.getLocation().getPitch()+"}");
							}
								// This is reached after either the insert or the append succeeds.
								Main.getSettings().sendMessage(MessageName.PORTAL_SET_ACTION, (Player)sender, portal);
						} else {
							Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player)sender, portal);
						}
						break;
					// Same flow as addtpheret, but it targets the false-action list.
					case "addtpheref":
						if(sender.hasPermission("advancedportals.add.action")) {
							Player player = (Player)sender;
							if(args.length >= argsBegin+3) {
								try {
									int pos = Integer.parseInt(args[argsBegin+2]);
									portal.getActionsFalse().add(pos, "{teleport_a:"+player.getWorld().getName()+";"+player.getLocation().getX()+";"+player.getLocation().getY()+";"+player.getLocation().getZ()+";"+player.getLocation().getYaw()+";"+player.getLocation().getPitch()+"}");
								} catch(IndexOutOfBoundsException ex) {
									settings.sendMessage(MessageName.INDEX_NOT_EXIST, (Player)sender, portal);
									return;
								} catch(NumberFormatException ex) {
									Main.getSettings().sendMessage(MessageName.INCORRECT_INPUT, (Player)sender, portal);
									return;
								}
							} else {
								// With no position, the action goes to the end of the false list.
								portal.getActionsFalse().add("{teleport_a:"+player.getWorld().getName()+";"+player.getLocation().getX()+";"+player.getLocation().getY()+";"+player.getLocation().getZ()+";"+player.getLocation().getYaw()+";"+player.getLocation().getPitch()+"}");
							}
								Main.getSettings().sendMessage(MessageName.PORTAL_SET_ACTION, (Player)sender, portal);
						} else {
							Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player)sender, portal);
						}
						break;
					// One line per constant of the running server's Particle enum. Each line has
					// two buttons that put an addactiont or addactionf command into the chat
					// input, with {player_particle:NAME;<count>} filled in and <count> left for
					// the user to replace.
					case "particles_player":
						sender.sendMessage(ChatColor.DARK_GRAY+"[]==================================================[]");
						new FancyMessage("   Particles:").color(ChatColor.GRAY).send(sender);
						// The number of lines depends on how many Particle constants the server's
						// Bukkit API defines.
						for(Particle particle : Particle.values()) {
							new FancyMessage("      Add "+particle.toString()).color(ChatColor.GRAY)
								.then("[Add true]").color(ChatColor.GREEN).suggest("/advancedportals "+portal.getName()+" addactiont {player_particle:"+particle.toString()+";<count>}")
								.then("[Add false]").color(ChatColor.GREEN).suggest("/advancedportals "+portal.getName()+" addactionf {player_particle:"+particle.toString()+";<count>}")
							.send(sender);
						}
						sender.sendMessage(ChatColor.DARK_GRAY+"[]==================================================[]");
						break;
					// Identical to particles_player except that the suggested action is
					// {world_particle:NAME;<count>}.
					case "particles_world":
						sender.sendMessage(ChatColor.DARK_GRAY+"[]==================================================[]");
						new FancyMessage("   Particles:").color(ChatColor.GRAY).send(sender);
						for(Particle particle : Particle.values()) {
							new FancyMessage("      Add "+particle.toString()).color(ChatColor.GRAY)
								.then("[Add true]").color(ChatColor.GREEN).suggest("/advancedportals "+portal.getName()+" addactiont {world_particle:"+particle.toString()+";<count>}")
								.then("[Add false]").color(ChatColor.GREEN).suggest("/advancedportals "+portal.getName()+" addactionf {world_particle:"+particle.toString()+";<count>}")
							.send(sender);
						}
						sender.sendMessage(ChatColor.DARK_GRAY+"[]==================================================[]");
						break;
				}
			} else {
				Player player = (Player)sender;
				// Menu entries built with suggest place a command in the chat input for editing.
				// The two particle entries use command, which runs the listing as soon as they are
				// clicked.
				sender.sendMessage(ChatColor.DARK_GRAY+"[]==================================================[]");
				new FancyMessage("   AdvancedPortals Util:").color(ChatColor.AQUA).tooltip(ChatColor.GRAY+"Here you can find util commands,", ChatColor.GRAY+"witch are allowing you to use AdvancedPortals with typing less").send(sender);
				new FancyMessage("   Portal actions:").color(ChatColor.GRAY).send(sender);
				// No position word is suggested, so using this as shown appends the teleport
				// action to the true list.
				new FancyMessage("      Add teleport here true").color(ChatColor.GREEN).suggest("/advancedportals "+portal.getName()+" util addtpheret").send(sender);
				new FancyMessage("      Add teleport here false").color(ChatColor.GREEN).suggest("/advancedportals "+portal.getName()+" util addtpheref").send(sender);
				new FancyMessage("   Particles:").color(ChatColor.GRAY).send(sender);
				new FancyMessage("      Particle list player").color(ChatColor.AQUA).tooltip(ChatColor.GREEN+"Click to get the particle list for {player_particle}").command("/advancedportals "+portal.getName()+" util particles_player").send(sender);
				new FancyMessage("      Particle list world").color(ChatColor.AQUA).tooltip(ChatColor.GREEN+"Click to get the particle list for {world_particle}").command("/advancedportals "+portal.getName()+" util particles_world").send(sender);
				
				sender.sendMessage(ChatColor.DARK_GRAY+"[]==================================================[]");
			}
		}
	}
}
