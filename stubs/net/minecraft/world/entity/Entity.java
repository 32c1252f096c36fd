// Stand-in for Minecraft's Entity: position, motion, rotation, fire, removal and persistent data in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private final EntityType<?> type;
	protected final Level level;
	private final UUID uuid = UUID.randomUUID();
	private final RandomSource random = RandomSource.create();
	private final CompoundTag persistentData = new CompoundTag();
	private double x, y, z;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot, xRot, yHeadRot;
	public float f_19859_;
	public boolean noPhysics;
	private boolean removed;
	private boolean invulnerable;
	private int remainingFireTicks;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> m_6095_() {
		return type;
	}

	public Level level() {
		return level;
	}

	public Level m_9236_() {
		return level;
	}

	public UUID getUUID() {
		return uuid;
	}

	public UUID m_20148_() {
		return uuid;
	}

	public RandomSource m_217043_() {
		return random;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public double getX() {
		return x;
	}

	public double m_20185_() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double m_20186_() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public double m_20189_() {
		return z;
	}

	public double getEyeY() {
		// Eyes sit at 85 percent of the height for every type here; Minecraft lets each type set
		// its own eye height.
		return y + type.height() * 0.85;
	}

	public double m_20188_() {
		return getEyeY();
	}

	public float m_20206_() {
		return type.height();
	}

	public Vec3 m_20182_() {
		return new Vec3(x, y, z);
	}

	public BlockPos m_20183_() {
		return BlockPos.containing(x, y, z);
	}

	public BlockPos m_20097_() {
		return BlockPos.containing(x, y - 0.2, z);
	}

	public AABB m_20191_() {
		double half = type.width() / 2;
		return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void m_6034_(double x, double y, double z) {
		setPos(x, y, z);
	}

	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		this.yRot = f_19859_ = yRot;
		this.xRot = xRot;
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	public void m_20256_(Vec3 motion) {
		deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		m_20256_(new Vec3(x, y, z));
	}

	public float m_146908_() {
		return yRot;
	}

	public void m_146922_(float yRot) {
		this.yRot = yRot;
	}

	public float m_146909_() {
		return xRot;
	}

	public void m_5616_(float yHeadRot) {
		this.yHeadRot = yHeadRot;
	}

	/** The unit vector the entity faces, from its pitch and yaw. */
	public Vec3 m_20252_(float partialTick) {
		// Ignores partialTick; Minecraft blends the previous and current pitch and yaw whenever it
		// is not 1.
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public Vec3 getLookAngle() {
		return m_20252_(1.0f);
	}

	public Vec3 m_20154_() {
		return getLookAngle();
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean m_6084_() {
		return isAlive();
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean m_213877_() {
		return removed;
	}

	public void m_146870_() {
		removed = true;
		level.removeEntity(this);
	}

	public int getRemainingFireTicks() {
		return remainingFireTicks;
	}

	public void m_7311_(int ticks) {
		remainingFireTicks = ticks;
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public void m_20331_(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	public boolean m_6469_(DamageSource source, float amount) {
		return hurt(source, amount);
	}

	public void m_8119_() {
		// Only counts fire down; Minecraft's base tick also deals fire damage every 20 ticks and
		// puts fire out in water.
		if (remainingFireTicks > 0)
			remainingFireTicks--;
	}
}
