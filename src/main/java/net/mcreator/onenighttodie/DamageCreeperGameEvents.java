/*
 * Keeps creeper explosions from affecting living entities other than players. On each detonation
 * it looks for the source entity by calling several possible accessors through reflection. If none
 * of them returns an entity, it falls back to the first creeper near the explosion centre. When
 * the result is a creeper, every living non-player is removed from the affected list, while
 * players and non-living entities still take effect.
 */
package net.mcreator.onenighttodie;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME)
class DamageCreeperGameEvents {
	@SubscribeEvent
	public static void serverLoad(ServerStartingEvent event) {
	}

	@SubscribeEvent
	public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
		Entity exploder = null;
		try {
			Explosion explosion = event.getExplosion();
			Class<? extends Explosion> explosionClass = explosion.getClass();
			
			// Try the known accessor names for the explosion's source entity
			String[] methodNames = {"getSourceMob", "getSource", "getExploder", "getDirectSourceEntity"};
			
			// The first accessor that exists and returns an Entity wins. Missing methods or
			// failing calls are swallowed and the next name is tried.
			for (String methodName : methodNames) {
				try {
					Method method = explosionClass.getMethod(methodName);
					Object result = method.invoke(explosion);
					if (result instanceof Entity entity) {
						exploder = entity;
						break;
					}
				} catch (Exception e) {
				}
			}
			
			// Fall back to a creeper near the explosion center
			if (exploder == null) {
				Vec3 pos = explosion.center();
				Level level = event.getLevel();

				// The box spans 3 blocks each way from the centre, so any explosion with no entity
				// found and a creeper inside the box is treated as that creeper's.
				List<Creeper> nearbyCreepers = level.getEntitiesOfClass(Creeper.class, 
					new AABB(
						pos.x - 3, pos.y - 3, pos.z - 3,
						pos.x + 3, pos.y + 3, pos.z + 3
					));
				
				if (!nearbyCreepers.isEmpty()) {
					exploder = nearbyCreepers.get(0);
				}
			}
			
		} catch (Exception e) {
			// Any failure here leaves the affected list untouched.
			return;
		}

		if (exploder instanceof Creeper) {
			event.getAffectedEntities().removeIf(entity ->
				entity instanceof LivingEntity && !(entity instanceof Player)
			);
		}
	}
}
