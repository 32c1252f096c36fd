/*
 * Big spider entity that keeps all of Spider's behaviour; its constructor only passes the
 * registered type and level to the superclass.
 */
package net.mcreator.onenighttodie.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.level.Level;

public class BigSpiderEntity extends Spider {
	public BigSpiderEntity(EntityType<BigSpiderEntity> type, Level world) {
		super(type, world);
	}
}
