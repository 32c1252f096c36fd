/*
 * Giant entity: a plain Monster subclass whose constructor only passes the registered type and
 * level up to Monster.
 */
package net.mcreator.onenighttodie.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class GiantEntity extends Monster {
	public GiantEntity(EntityType<GiantEntity> type, Level world) {
		super(type, world);
	}
}
