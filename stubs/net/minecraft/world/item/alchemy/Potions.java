// Stand-in for Minecraft's Potions: the potions a witch throws.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffects;

public class Potions {
	/**
	 * Bare effects here; Minecraft's potions carry durations and amplifiers.
	 */
	public static final Potion f_43582_ = new Potion("harming", MobEffects.f_19602_);
	public static final Potion f_43584_ = new Potion("poison", MobEffects.POISON);
	public static final Potion f_43593_ = new Potion("weakness", MobEffects.WEAKNESS);
	public static final Potion f_43615_ = new Potion("slowness", MobEffects.f_19597_);
}
