// Stand-in for NeoForge's ExplosionEvent; Detonate carries the entities an explosion is about to hurt.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class ExplosionEvent extends Event {
	private final Level level;
	private final Explosion explosion;

	public ExplosionEvent(Level level, Explosion explosion) {
		this.level = level;
		this.explosion = explosion;
	}

	public Level getLevel() {
		return level;
	}

	public Explosion getExplosion() {
		return explosion;
	}

	/**
	 * Holds only the entity list; NeoForge's Detonate also exposes the affected block positions.
	 */
	public static class Detonate extends ExplosionEvent {
		private final List<Entity> entityList;

		public Detonate(Level level, Explosion explosion, List<Entity> entityList) {
			super(level, explosion);
			this.entityList = entityList;
		}

		public List<Entity> getAffectedEntities() {
			return entityList;
		}
	}
}
