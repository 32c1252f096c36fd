// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

/**
 * These are bare named records, not entries of the particle type registry as in Minecraft.
 */
public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
	public static final SimpleParticleType f_123755_ = new SimpleParticleType("large_smoke");
	public static final SimpleParticleType f_123756_ = new SimpleParticleType("lava");
	public static final SimpleParticleType f_123760_ = new SimpleParticleType("portal");
	public static final SimpleParticleType f_123784_ = new SimpleParticleType("crimson_spore");
	public static final SimpleParticleType f_123799_ = new SimpleParticleType("dragon_breath");
	public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
	public static final SimpleParticleType f_123812_ = new SimpleParticleType("explosion_emitter");
}
