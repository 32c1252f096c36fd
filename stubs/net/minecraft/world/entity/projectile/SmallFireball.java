// Stand-in for Minecraft's SmallFireball: a blaze's fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends AbstractHurtingProjectile {
	public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
		super(type, level);
	}

	public SmallFireball(Level level, double x, double y, double z, Vec3 movement) {
		this(EntityType.SMALL_FIREBALL, level);
		setPos(x, y, z);
		m_20256_(movement);
	}
}
