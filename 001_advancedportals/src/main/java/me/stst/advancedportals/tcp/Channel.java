package me.stst.advancedportals.tcp;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel a client registers at the sync server, sent as a map inside a NEW_CHANNEL message.
 */
public class Channel {

	private ChannelType type;
	private String name;

	public Channel(ChannelType type, String name) {
		this.type = type;
		this.name = name;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> ret = new HashMap<>();
		ret.put("type", type.name());
		ret.put("name", name);
		return ret;
	}

	public enum ChannelType {
		/** Messages go from a client through the server to all other clients. */
		C_S_AC
	}
}
