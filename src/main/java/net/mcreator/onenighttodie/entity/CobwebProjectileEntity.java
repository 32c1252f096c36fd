/*
 * Throwable projectile that inherits all flight and impact behaviour. Its only change is a default
 * item of the cobweb block's item, which throwable-item projectiles show when no item stack has
 * been set on them.
 */
package net.mcreator.onenighttodie.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class CobwebProjectileEntity extends ThrowableItemProjectile {
	public CobwebProjectileEntity(EntityType<? extends CobwebProjectileEntity> type, Level world) {
		super(type, world);
	}

	@Override
	protected Item getDefaultItem() {
		return Blocks.COBWEB.asItem();
	}
}
