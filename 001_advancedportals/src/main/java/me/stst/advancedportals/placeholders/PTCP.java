package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.tcp.Message;

import org.bukkit.entity.Player;

/**
 * Sync server category, registered while the client is enabled. send_actions hands an action to
 * the other servers, where it runs when this player joins there.
 */
public class PTCP extends PlaceholderCollectionDefault {

	private List<IPlaceholderInteractive> interactives = new ArrayList<>();

	public PTCP() {
		interactives.add(new IPlaceholderInteractive() {

			@Override
			public Object getReplacement(Player player, String[] args) {
				// The arguments were split at ';', so they are joined again to give the placeholder
				// back, e.g. teleport_a:world;0;70;0;0;0.
				ArrayList<Object> actions = new ArrayList<>();
				actions.add(player.getName() + ";{" + String.join(";", args) + "}");
				Main.getClient().send(new Message("AP", "ACTIONS", actions));
				return "";
			}

			@Override
			public String getPlaceholder() {
				return "send_actions";
			}

			@Override
			public int getArgsCount() {
				return 1;
			}

			@Override
			public String getPlaceholderDes() {
				return "send_actions:<placeholder without braces>";
			}
		});
	}

	@Override
	public String getCategory() {
		return "TCP";
	}

	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return interactives;
	}
}
