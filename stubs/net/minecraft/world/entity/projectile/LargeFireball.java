// Stand-in for Minecraft's LargeFireball: a ghast's fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LargeFireball extends AbstractHurtingProjectile {
	public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
		super(type, level);
	}

	/**
	 * Ignores explosionPower, which Minecraft uses for the blast.
	 */
	public LargeFireball(Level level, LivingEntity owner, double dx, double dy, double dz, int explosionPower) {
		super(EntityType.FIREBALL, owner, dx, dy, dz, level);
	}
}
