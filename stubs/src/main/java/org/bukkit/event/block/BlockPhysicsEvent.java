// Stand-in of the event of physics running at a block (org.bukkit API).
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPhysicsEvent extends BlockEvent {
	public BlockPhysicsEvent(Block block) {
		super(block);
	}
}
