// Stand-in for Minecraft's Block: a named block, solid or not, with its item form.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
	private final BlockState defaultState;
	private final Item item;

	public Block(String name, boolean solid) {
		this.defaultState = new BlockState(this, solid);
		this.item = new Item(name);
	}

	public BlockState m_49966_() {
		return defaultState;
	}

	@Override
	public Item asItem() {
		return item;
	}

	@Override
	public String toString() {
		return item.toString();
	}
}
