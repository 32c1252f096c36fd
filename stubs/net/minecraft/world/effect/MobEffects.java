// Stand-in for Minecraft's MobEffects: the effects the mod gives or blocks.
package net.minecraft.world.effect;

/**
 * These are bare named records, while Minecraft's MobEffect also has a category and a colour.
 */
public class MobEffects {
	public static final MobEffect POISON = new MobEffect("poison");
	public static final MobEffect f_19614_ = POISON;
	public static final MobEffect WEAKNESS = new MobEffect("weakness");
	public static final MobEffect f_19597_ = new MobEffect("slowness");
	public static final MobEffect f_19599_ = new MobEffect("mining_fatigue");
	public static final MobEffect f_19602_ = new MobEffect("instant_damage");
	public static final MobEffect f_19604_ = new MobEffect("nausea");
	public static final MobEffect f_19610_ = new MobEffect("blindness");
	public static final MobEffect f_19612_ = new MobEffect("hunger");
	public static final MobEffect f_19620_ = new MobEffect("levitation");
}
