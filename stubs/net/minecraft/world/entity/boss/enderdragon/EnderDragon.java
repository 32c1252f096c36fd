// Stand-in for Minecraft's EnderDragon: a mob with 200 health and a phase manager.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.level.Level;

/**
 * There are no body-part sub-entities here, unlike in Minecraft's EnderDragon.
 */
public class EnderDragon extends Mob {
	private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager();

	public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
		super(type, level);
		m_21051_(Attributes.f_22276_).m_22100_(200.0);
		m_21153_(200.0f);
	}

	public EnderDragonPhaseManager m_31157_() {
		return phaseManager;
	}
}
