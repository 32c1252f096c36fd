// Stand-in for Minecraft's EntityType: builds entities of its class, registered by name.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = register("player", (type, level) -> new Player(level), 0.6f, 1.8f);
	public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5f, 0.5f);
	public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", SmallFireball::new, 0.3125f, 0.3125f);
	public static final EntityType<LargeFireball> FIREBALL = register("fireball", LargeFireball::new, 1.0f, 1.0f);
	public static final EntityType<ThrownPotion> POTION = register("potion", ThrownPotion::new, 0.25f, 0.25f);
	public static final EntityType<WitherSkull> f_20498_ = register("wither_skull", WitherSkull::new, 0.3125f, 0.3125f);
	public static final EntityType<DragonFireball> f_20561_ = register("dragon_fireball", DragonFireball::new, 1.0f, 1.0f);
	public static final EntityType<EndCrystal> f_20564_ = register("end_crystal", EndCrystal::new, 2.0f, 2.0f);
	public static final EntityType<Ghast> f_20453_ = register("ghast", Ghast::new, 4.0f, 4.0f);
	/**
	 * This hoglin and several types below build a plain Mob or Monster here, unlike Minecraft,
	 * where each type builds its own subclass, so an instanceof check for such a subclass never
	 * matches these entities.
	 */
	public static final EntityType<Mob> f_20456_ = register("hoglin", Mob::new, 1.4f, 1.4f);
	public static final EntityType<Monster> f_20458_ = register("husk", Monster::new, 0.6f, 1.95f);
	public static final EntityType<Monster> f_20459_ = register("illusioner", Monster::new, 0.6f, 1.95f);
	public static final EntityType<Mob> f_20460_ = register("iron_golem", Mob::new, 1.4f, 2.7f);
	public static final EntityType<Mob> f_20468_ = register("magma_cube", Mob::new, 0.52f, 0.52f);
	public static final EntityType<Spider> f_20479_ = register("spider", Spider::new, 1.4f, 0.9f);
	public static final EntityType<Stray> f_20481_ = register("stray", Stray::new, 0.6f, 1.99f);
	public static final EntityType<Mob> f_20482_ = register("strider", Mob::new, 0.9f, 1.7f);
	public static final EntityType<Monster> f_20491_ = register("vex", Monster::new, 0.4f, 0.8f);
	public static final EntityType<Monster> f_20493_ = register("vindicator", Monster::new, 0.6f, 1.95f);
	public static final EntityType<Witch> f_20495_ = register("witch", Witch::new, 0.6f, 1.95f);
	public static final EntityType<WitherBoss> f_20496_ = register("wither", WitherBoss::new, 0.9f, 3.5f);
	public static final EntityType<Monster> f_20497_ = register("wither_skeleton", Monster::new, 0.7f, 2.4f);
	public static final EntityType<Monster> f_20500_ = register("zoglin", Monster::new, 1.4f, 1.4f);
	public static final EntityType<Monster> f_20501_ = register("zombie", Monster::new, 0.6f, 1.95f);
	public static final EntityType<Mob> f_20509_ = register("phantom", Mob::new, 0.9f, 0.5f);
	public static final EntityType<Monster> f_20511_ = register("piglin", Monster::new, 0.6f, 1.95f);
	public static final EntityType<Monster> f_20513_ = register("pillager", Monster::new, 0.6f, 1.95f);
	public static final EntityType<Monster> f_20518_ = register("ravager", Monster::new, 1.95f, 2.2f);
	public static final EntityType<Skeleton> f_20524_ = register("skeleton", Skeleton::new, 0.6f, 1.99f);
	public static final EntityType<Mob> f_20526_ = register("slime", Mob::new, 0.52f, 0.52f);
	public static final EntityType<Mob> f_20528_ = register("snow_golem", Mob::new, 0.7f, 1.9f);
	public static final EntityType<Monster> f_20530_ = register("zombie_villager", Monster::new, 0.6f, 1.95f);
	public static final EntityType<Monster> f_20531_ = register("zombified_piglin", Monster::new, 0.6f, 1.95f);
	public static final EntityType<Blaze> f_20551_ = register("blaze", Blaze::new, 0.6f, 1.8f);
	public static final EntityType<CaveSpider> f_20554_ = register("cave_spider", CaveSpider::new, 0.7f, 0.5f);
	public static final EntityType<Creeper> f_20558_ = register("creeper", Creeper::new, 0.6f, 1.7f);
	public static final EntityType<Monster> f_20562_ = register("drowned", Monster::new, 0.6f, 1.95f);
	public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", EnderDragon::new, 16.0f, 8.0f);
	public static final EntityType<Monster> f_20566_ = register("enderman", Monster::new, 0.6f, 2.9f);
	public static final EntityType<Monster> f_20568_ = register("evoker", Monster::new, 0.6f, 1.95f);

	private final EntityFactory<T> factory;
	private final float width, height;

	public EntityType(EntityFactory<T> factory, float width, float height) {
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height) {
		EntityType<T> type = new EntityType<>(factory, width, height);
		BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.parse(name), type);
		return type;
	}

	/** A new entity of this type in the level, not yet added. */
	public T m_20615_(Level level) {
		// Never null here, while Minecraft's create gives null when the type is not enabled in the
		// level's feature set.
		return factory.create(this, level);
	}

	/** Creates, places, finalizes (a Mob) and adds an entity; null when it was not added. */
	public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
		T entity = m_20615_(level);
		entity.m_7678_(pos.x() + 0.5, pos.y(), pos.z() + 0.5, level.getRandom().nextFloat() * 360.0f, 0.0f);
		if (entity instanceof Mob mob && NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, spawnType)).isCanceled())
			return null;
		// Unlike Minecraft, which adds the entity together with its passengers and returns it even
		// when adding fails, this adds it alone and gives null when addFreshEntity refuses it.
		return level.addFreshEntity(entity) ? entity : null;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}

	@Override
	public String toString() {
		return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private float width = 0.6f, height = 1.8f;

		private Builder(EntityFactory<T> factory) {
			this.factory = factory;
		}

		/**
		 * The category is dropped here, while Minecraft's builder keeps it on the built type.
		 */
		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory);
		}

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public EntityType<T> build(String name) {
			return new EntityType<>(factory, width, height);
		}
	}
}
