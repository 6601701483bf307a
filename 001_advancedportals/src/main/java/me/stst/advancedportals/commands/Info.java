/*
 * Shows a clickable summary of one portal: name, material, enter condition and both action lists.
 * Most lines are FancyMessages whose click suggests a prefilled /advancedportals command, so the
 * player edits a value by clicking, adjusting the text and sending it. Each listed action carries
 * its list index, which the set and remove commands take, and a [New] line suggests the matching
 * add command.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.fanciful.FancyMessage;
import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Info extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.info")){
			if(portal != null){
				sender.sendMessage(ChatColor.DARK_GRAY.toString() + "[]==================================================[]");
				// Clicking the name suggests setname with the current name already filled in, so
				// only the new name has to be typed over it.
				new FancyMessage("   Name: ").color(ChatColor.GRAY).then(portal.getName()).color(ChatColor.AQUA).suggest("/advancedportals " + portal.getName() + " setname " + portal.getName()).tooltip(ChatColor.GREEN + "Click to change the name").send(sender);
				// The tooltip lists the material words that setmaterial accepts, so the player can
				// pick one before sending.
				new FancyMessage("   Material: ").color(ChatColor.GRAY).then(portal.getMaterial().name()).color(ChatColor.AQUA).suggest("/advancedportals " + portal.getName() + " setmaterial " + portal.getMaterial().toString()).tooltip(ChatColor.GRAY + "Available materials", ChatColor.GREEN + "water, web, cane, air, nether_n, nether_w, end, lava", ChatColor.GREEN + "Click to change the material").send(sender);
				new FancyMessage("   Enter condition: ").color(ChatColor.GRAY).then(portal.getEnterCondition()).color(ChatColor.AQUA).suggest("/advancedportals " + portal.getName() + " setcondition " + portal.getEnterCondition()).tooltip(ChatColor.GREEN + "Click to change the condition").send(sender);
				new FancyMessage(ChatColor.GRAY + "   Actions true:").tooltip(ChatColor.GRAY + "These actions will be executed if the condition is true").send(sender);
				// The counter follows list order so that each suggested setactiont and
				// removeactiont command targets this exact entry. With actions [a, b], b gets
				// index 1.
				int i = 0;
				for(String s : portal.getActionsTrue()){
					new FancyMessage("   - " + s).color(ChatColor.GRAY).tooltip(ChatColor.GREEN + "Click to change this action").suggest("/advancedportals " + portal.getName() + " setactiont " + i + " " + s).then("  [X]").color(ChatColor.DARK_RED).tooltip(ChatColor.DARK_RED + "Click to remove this action").suggest("/advancedportals " + portal.getName() + " removeactiont " + i).send(sender);
					i++;
				}
				// The suggestion ends with a space so the player can type the action straight
				// after it.
				new FancyMessage(ChatColor.GRAY + "   - " + ChatColor.AQUA + "[New]").tooltip(ChatColor.GREEN + "Click to add an action").suggest("/advancedportals " + portal.getName() + " addactiont ").send(sender);
				new FancyMessage(ChatColor.GRAY + "   Actions false:").tooltip(ChatColor.GRAY + "These actions will be executed if the condition is false").send(sender);
				// The counter restarts at zero because the false list is indexed on its own.
				i = 0;
				for(String s : portal.getActionsFalse()){
					new FancyMessage("   - " + s).color(ChatColor.GRAY).tooltip(ChatColor.GREEN + "Click to change this action").suggest("/advancedportals " + portal.getName() + " setactionf " + i + " " + s).then("  [X]").color(ChatColor.DARK_RED).tooltip(ChatColor.DARK_RED + "Click to remove this action").suggest("/advancedportals " + portal.getName() + " removeactionf " + i).send(sender);
					i++;
				}
				new FancyMessage(ChatColor.GRAY + "   - " + ChatColor.AQUA + "[New]").tooltip(ChatColor.GREEN + "Click to add an action").suggest("/advancedportals " + portal.getName() + " addactionf ").send(sender);
				// Unlike the other lines, this uses command instead of suggest, so clicking runs
				// the util listing at once rather than filling the chat box.
				new FancyMessage("   Util commands").color(ChatColor.GRAY).command("/advancedportals " + portal.getName() + " util").tooltip(ChatColor.GREEN + "Click to see all util commands for this portal").send(sender);
				sender.sendMessage(ChatColor.DARK_GRAY.toString() + "[]==================================================[]");
			}else{
				settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player) sender);
			}
		}else{
			settings.sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}
