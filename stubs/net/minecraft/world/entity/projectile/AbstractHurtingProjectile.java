// Stand-in for Minecraft's AbstractHurtingProjectile: a fireball-like projectile with an acceleration.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractHurtingProjectile extends Projectile {
	public double f_36813_;
	public double f_36814_;
	public double f_36815_;

	public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
		super(type, level);
	}

	/** Starts at the owner, accelerating 0.1 a tick along the direction. */
	public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, double dx, double dy, double dz, Level level) {
		this(type, level);
		setOwner(owner);
		m_7678_(owner.getX(), owner.getY(), owner.getZ(), owner.m_146908_(), owner.m_146909_());
		Vec3 power = new Vec3(dx, dy, dz).normalize().scale(0.1);
		f_36813_ = power.x;
		f_36814_ = power.y;
		f_36815_ = power.z;
	}
}
