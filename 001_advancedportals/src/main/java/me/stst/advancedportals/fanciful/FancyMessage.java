package me.stst.advancedportals.fanciful;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A chat message made of parts, each with its own colour, click action and tooltip. Players get
 * it as the game's JSON chat text through the tellraw command; any other sender gets plain text.
 */
public class FancyMessage implements JsonRepresentedObject {

	private final List<MessagePart> parts = new ArrayList<>();

	public FancyMessage(String firstPartText) {
		then(firstPartText);
	}

	/**
	 * Starts a new part; the calls after it style that part.
	 */
	public FancyMessage then(String text) {
		parts.add(new MessagePart(text));
		return this;
	}

	public FancyMessage color(ChatColor color) {
		latest().color = color;
		return this;
	}

	/**
	 * A click puts the command into the player's chat box, to be edited before sending.
	 */
	public FancyMessage suggest(String command) {
		latest().clickAction = "suggest_command";
		latest().clickValue = command;
		return this;
	}

	/**
	 * A click runs the command at once.
	 */
	public FancyMessage command(String command) {
		latest().clickAction = "run_command";
		latest().clickValue = command;
		return this;
	}

	public FancyMessage tooltip(String... lines) {
		latest().tooltip = String.join("\n", lines);
		return this;
	}

	private MessagePart latest() {
		return parts.get(parts.size() - 1);
	}

	@Override
	public void writeJson(JsonWriter writer) throws IOException {
		writer.beginObject().name("text").value("").name("extra").beginArray();
		for (MessagePart part : parts) {
			part.writeJson(writer);
		}
		writer.endArray().endObject();
	}

	public String toJSONString() {
		StringWriter string = new StringWriter();
		try {
			writeJson(new JsonWriter(string));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return string.toString();
	}

	public String toOldMessageFormat() {
		StringBuilder text = new StringBuilder();
		for (MessagePart part : parts) {
			text.append(part.color == null ? "" : part.color.toString()).append(part.text);
		}
		return text.toString();
	}

	public void send(CommandSender sender) {
		if (sender instanceof Player) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + sender.getName() + " " + toJSONString());
		} else {
			sender.sendMessage(toOldMessageFormat());
		}
	}

	private static class MessagePart implements JsonRepresentedObject {
		private final String text;
		private ChatColor color;
		private String clickAction;
		private String clickValue;
		private String tooltip;

		MessagePart(String text) {
			this.text = text;
		}

		@Override
		public void writeJson(JsonWriter writer) throws IOException {
			writer.beginObject().name("text").value(text);
			if (color != null) {
				writer.name("color").value(color.name().toLowerCase());
			}
			if (clickAction != null) {
				writer.name("clickEvent").beginObject().name("action").value(clickAction).name("value").value(clickValue).endObject();
			}
			if (tooltip != null) {
				writer.name("hoverEvent").beginObject().name("action").value("show_text").name("value").value(tooltip).endObject();
			}
			writer.endObject();
		}
	}
}
