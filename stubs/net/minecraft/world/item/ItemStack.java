// Stand-in for Minecraft's ItemStack: an item, a count and the potion it carries.
package net.minecraft.world.item;

import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null);
	private final Item item;
	private int count = 1;
	public Potion potion;

	public ItemStack(ItemLike item) {
		this.item = item == null ? null : item.asItem();
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public boolean m_41619_() {
		return isEmpty();
	}

	/**
	 * An empty stack gives null here, unlike Minecraft, which gives the air item.
	 */
	public Item getItem() {
		return isEmpty() ? null : item;
	}

	public Item m_41720_() {
		return getItem();
	}

	public ItemStack copy() {
		ItemStack copy = new ItemStack(item);
		copy.count = count;
		copy.potion = potion;
		return copy;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return isEmpty() ? "empty" : count + " " + item;
	}
}
