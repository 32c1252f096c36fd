// Stand-in for Minecraft's BlockState: a block as placed in the level.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block, boolean solid) {
	public Block m_60734_() {
		return block;
	}

	public boolean m_60795_() {
		return block == Blocks.AIR;
	}

	public boolean m_280296_() {
		return solid;
	}
}
