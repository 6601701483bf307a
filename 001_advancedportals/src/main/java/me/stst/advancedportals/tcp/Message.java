package me.stst.advancedportals.tcp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One message between a client and the sync server: a channel, a text whose first word is the
 * command, and optional attachments. It travels as a map of java.lang and java.util values only,
 * the classes the client's reader accepts.
 */
public class Message {

	private String channel;
	private String message;
	private List<Object> attachments;

	public Message(String channel, String message) {
		this(channel, message, null);
	}

	public Message(String channel, String message, List<Object> attachments) {
		this.channel = channel;
		this.message = message;
		this.attachments = attachments;
	}

	public String getChannel() {
		return channel;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Null when the message was sent without attachments.
	 */
	public List<Object> getAttachments() {
		return attachments;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> ret = new HashMap<>();
		ret.put("channel", channel);
		ret.put("message", message);
		ret.put("attachments", attachments == null ? null : new ArrayList<>(attachments));
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static Message deSerialize(Map<String, Object> map) {
		return new Message((String) map.get("channel"), (String) map.get("message"), (List<Object>) map.get("attachments"));
	}
}
