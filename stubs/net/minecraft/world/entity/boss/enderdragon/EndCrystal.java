// Stand-in for Minecraft's EndCrystal: destroyed by any damage unless invulnerable.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
	public EndCrystal(EntityType<? extends EndCrystal> type, Level level) {
		super(type, level);
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (isInvulnerable() || isRemoved())
			return false;
		// No explosion here, unlike Minecraft's crystal.
		m_146870_();
		return true;
	}
}
