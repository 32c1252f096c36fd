// Stand-in for Minecraft's AbstractArrow: base damage, crit, knockback and no-physics flag; hurts what it strikes.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class AbstractArrow extends Projectile {
	private double baseDamage = 2.0;
	private boolean critArrow;
	private int knockback;

	public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	public double m_36789_() {
		return baseDamage;
	}

	public void m_36781_(double baseDamage) {
		this.baseDamage = baseDamage;
	}

	public boolean m_36792_() {
		return critArrow;
	}

	public void m_36762_(boolean critArrow) {
		this.critArrow = critArrow;
	}

	public int m_150123_() {
		return knockback;
	}

	public void m_36735_(int knockback) {
		this.knockback = knockback;
	}

	public void m_36790_(boolean noPhysics) {
		this.noPhysics = noPhysics;
	}

	@Override
	protected void m_6532_(HitResult result) {
		// Crit is ignored and every hit discards the arrow, unlike Minecraft, which adds crit
		// damage and leaves arrows stuck in blocks.
		if (result instanceof EntityHitResult hit)
			hit.m_82443_().hurt(new DamageSource(DamageTypes.ARROW, this, getOwner()), (float) Math.ceil(m_20184_().m_82553_() * baseDamage));
		super.m_6532_(result);
	}
}
