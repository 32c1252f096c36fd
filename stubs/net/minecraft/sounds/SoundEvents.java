// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

/**
 * The names here are free text, not ResourceLocation sound ids as in Minecraft.
 */
public class SoundEvents {
	public static final SoundEvent f_11859_ = new SoundEvent("crystal spawn");
	public static final SoundEvent f_11860_ = new SoundEvent("crystal reactivation");
	public static final SoundEvent f_11894_ = new SoundEvent("fire breath");
	public static final SoundEvent f_11896_ = new SoundEvent("dragon ball");
	public static final SoundEvent f_11909_ = new SoundEvent("despawn");
	public static final SoundEvent f_11923_ = new SoundEvent("fireball");
	public static final SoundEvent f_12346_ = new SoundEvent("shield block");
}
