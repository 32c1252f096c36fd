// Stand-in for NeoForge's FinalizeSpawnEvent: posted by EntityType.spawn for a mob before it joins.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Holds only the mob, level and spawn type; NeoForge's event also gives the position and
 * difficulty.
 */
public class FinalizeSpawnEvent extends LivingEvent implements ICancellableEvent {
	private final ServerLevel level;
	private final MobSpawnType spawnType;

	public FinalizeSpawnEvent(Mob mob, ServerLevel level, MobSpawnType spawnType) {
		super(mob);
		this.level = level;
		this.spawnType = spawnType;
	}

	@Override
	public Mob getEntity() {
		return (Mob) super.getEntity();
	}

	public ServerLevel getLevel() {
		return level;
	}

	public MobSpawnType getSpawnType() {
		return spawnType;
	}
}
