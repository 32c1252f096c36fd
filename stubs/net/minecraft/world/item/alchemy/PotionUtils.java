// Stand-in for Minecraft's PotionUtils: puts a potion on an item stack and reads it back.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public class PotionUtils {
	public static ItemStack m_43549_(ItemStack stack, Potion potion) {
		stack.potion = potion;
		return stack;
	}

	public static Potion m_43579_(ItemStack stack) {
		return stack.potion;
	}
}
