// Stand-in for Minecraft's Creeper: a Monster of its own class, charged or not, its charge kept in its save data.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
	private boolean powered;

	public Creeper(EntityType<? extends Creeper> type, Level level) {
		super(type, level);
	}

	public boolean isPowered() {
		return powered;
	}

	/** addAdditionalSaveData: writes the creeper's own values into the tag. */
	public void m_7380_(CompoundTag tag) {
		tag.m_128379_("powered", powered);
	}

	/** readAdditionalSaveData: takes the creeper's own values from the tag. */
	public void m_7378_(CompoundTag tag) {
		powered = tag.m_128471_("powered");
	}
}
