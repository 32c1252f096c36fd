// Stand-in for Minecraft's Arrow: an arrow shot from a shooter's eyes.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
	public Arrow(EntityType<? extends Arrow> type, Level level) {
		super(type, level);
	}

	public Arrow(Level level, LivingEntity shooter) {
		this(EntityType.ARROW, level);
		setOwner(shooter);
		setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
	}
}
