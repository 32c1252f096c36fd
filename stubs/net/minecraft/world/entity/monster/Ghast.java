// Stand-in for Minecraft's Ghast: a flying mob, not a Monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Ghast extends Mob {
	public Ghast(EntityType<? extends Ghast> type, Level level) {
		super(type, level);
	}
}
