// Stand-in for Minecraft's Player: a living entity with an inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	/**
	 * A plain list here, unlike Minecraft's slotted Inventory.
	 */
	private final List<ItemStack> inventory = new ArrayList<>();

	public Player(Level level) {
		super(EntityType.PLAYER, level);
	}

	public List<ItemStack> getInventory() {
		return inventory;
	}
}
