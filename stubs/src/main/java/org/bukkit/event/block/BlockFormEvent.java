// Stand-in of the event of a block forming, such as snow or ice (org.bukkit API).
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFormEvent extends BlockEvent {
	public BlockFormEvent(Block block) {
		super(block);
	}
}
