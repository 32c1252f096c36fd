// Stand-in for Minecraft's Projectile: an entity with an owner that strikes what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public class Projectile extends Entity {
	private Entity owner;

	public Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public Entity getOwner() {
		return owner;
	}

	public Entity m_19749_() {
		return owner;
	}

	public void setOwner(Entity owner) {
		this.owner = owner;
	}

	public void m_5602_(Entity owner) {
		setOwner(owner);
	}

	/** Sets the motion from a pitch and a yaw in degrees at the given speed. */
	public void m_37251_(Entity shooter, float xRot, float yRot, float zRotOffset, float velocity, float inaccuracy) {
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
		Vec3 direction = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + zRotOffset)), Math.cos(yaw) * Math.cos(pitch));
		m_20256_(direction.normalize().scale(velocity));
	}

	/** The game's part when the projectile strikes: posts ProjectileImpactEvent, then hits unless cancelled. */
	public void hitTargetOrDeflect(HitResult result) {
		if (!NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, result)).isCanceled())
			m_6532_(result);
	}

	protected void m_6532_(HitResult result) {
		m_146870_();
	}
}
