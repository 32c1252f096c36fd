// Stand-in for Minecraft's Level: entities, blocks over a flat ground, one biome, a day clock, weather, sky light, sounds and explosions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
	public static final ResourceKey<Level> f_46428_ = OVERWORLD;
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_nether"));
	public static final ResourceKey<Level> f_46430_ = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_end"));
	/**
	 * Always false here, unlike Minecraft, whose client levels have it true.
	 */
	public final boolean f_46443_ = false;
	private final MinecraftServer server;
	private final ResourceKey<Level> dimension;
	protected final List<Entity> entities = new ArrayList<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final RandomSource random = RandomSource.create();
	private final DamageSources damageSources = new DamageSources();
	public final Set<TagKey<Biome>> biomeTags = new HashSet<>();
	public final List<SoundEvent> playedSounds = new ArrayList<>();
	public long gameTime;
	public long dayTime;
	public boolean raining;
	public boolean thundering;

	public Level(MinecraftServer server, ResourceKey<Level> dimension) {
		this.server = server;
		this.dimension = dimension;
		biomeTags.add(TagKey.create(Registries.BIOME, ResourceLocation.parse("is_" + dimension.location().path().replace("the_", ""))));
	}

	public MinecraftServer m_7654_() {
		return server;
	}

	public ResourceKey<Level> m_46472_() {
		return dimension;
	}

	public boolean m_5776_() {
		return f_46443_;
	}

	@Override
	public RandomSource getRandom() {
		return random;
	}

	public DamageSources m_269111_() {
		return damageSources;
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		// Every position shares one biome, tagged after the dimension, while Minecraft picks the
		// biome per position.
		return biomeTags::contains;
	}

	public Holder<Biome> m_204166_(BlockPos pos) {
		return getBiome(pos);
	}

	public BlockState m_8055_(BlockPos pos) {
		// Unset positions read as stone below y 64 and air above, where Minecraft reads loaded
		// chunks.
		return blocks.getOrDefault(pos, (pos.y() < 64 ? Blocks.STONE : Blocks.AIR).m_49966_());
	}

	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		blocks.put(pos, state);
		return true;
	}

	public FluidState m_6425_(BlockPos pos) {
		// Only a water block gives a water fluid state here; Minecraft keeps the fluid in the
		// block state, so waterlogged blocks count too.
		return m_8055_(pos).m_60734_() == Blocks.WATER ? FluidState.WATER : FluidState.EMPTY;
	}

	public long m_46467_() {
		return gameTime;
	}

	public long getGameTime() {
		return gameTime;
	}

	public boolean m_46471_() {
		return raining;
	}

	public boolean m_46470_() {
		return raining && thundering;
	}

	/** How far the sky has darkened, 0 at noon to 11 at midnight, more in rain and thunder. */
	private int skyDarken() {
		double day = dayTime / 24000.0 - 0.25;
		day -= Math.floor(day);
		double timeOfDay = (day * 2 + (0.5 - Math.cos(day * Math.PI) / 2)) / 3;
		double light = Math.max(0, Math.min(1, Math.cos(timeOfDay * 2 * Math.PI) * 2 + 0.5));
		light *= (raining ? 0.6875 : 1) * (m_46470_() ? 0.6875 : 1);
		return (int) ((1 - light) * 11);
	}

	/** Only the overworld has a day clock and a sky. */
	private boolean hasSky() {
		return dimension == OVERWORLD;
	}

	public boolean isDay() {
		return hasSky() && skyDarken() < 4;
	}

	public boolean m_46461_() {
		return isDay();
	}

	public boolean m_46462_() {
		return hasSky() && !isDay();
	}

	public boolean m_45527_(BlockPos pos) {
		for (int y = pos.y() + 1; y < 320; y++)
			if (!m_8055_(new BlockPos(pos.x(), y, pos.z())).m_60795_())
				return false;
		return true;
	}

	/** Sky light where the sky is seen; there is no block light. */
	public int m_7146_(BlockPos pos) {
		return hasSky() && m_45527_(pos) ? 15 - skyDarken() : 0;
	}

	/** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
	public boolean addFreshEntity(Entity entity) {
		if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled())
			return false;
		entities.add(entity);
		return true;
	}

	public boolean m_7967_(Entity entity) {
		return addFreshEntity(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities)
			if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity)))
				found.add(type.cast(entity));
		return found;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return m_6443_(type, box, entity -> true);
	}

	public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box);
	}

	public List<Player> m_6907_() {
		List<Player> players = new ArrayList<>();
		for (Entity entity : entities)
			if (entity instanceof Player player)
				players.add(player);
		return players;
	}

	/**
	 * A negative distance finds no player here, while Minecraft takes it as no limit.
	 */
	public Player getNearestPlayer(Entity from, double distance) {
		return m_6907_().stream().filter(player -> player.m_20182_().m_82554_(from.m_20182_()) <= distance)
				.min(Comparator.comparingDouble(player -> player.m_20182_().m_82554_(from.m_20182_()))).orElse(null);
	}

	public Player m_45930_(Entity from, double distance) {
		return getNearestPlayer(from, distance);
	}

	public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Only records the sound; Minecraft sends it to nearby players except the one given.
		playedSounds.add(sound);
	}

	public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playedSounds.add(sound);
	}

	/**
	 * Collects the entities within twice the radius, posts ExplosionEvent.Detonate, then hurts
	 * those still listed, more the closer they are. No blocks are broken.
	 */
	public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		Vec3 center = new Vec3(x, y, z);
		Explosion explosion = new Explosion(source, center, radius);
		double reach = radius * 2.0;
		List<Entity> affected = m_6443_(Entity.class, new AABB(x, y, z, x, y, z).m_82400_(reach), entity -> entity != source && entity.m_20182_().m_82554_(center) <= reach);
		NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, affected));
		for (Entity entity : affected) {
			double impact = 1.0 - entity.m_20182_().m_82554_(center) / reach;
			// Uses Minecraft's falloff, but every entity counts as fully exposed, so blocks never
			// shield it, and no knockback is applied.
			entity.hurt(new DamageSource(DamageTypes.EXPLOSION, source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
		}
		return explosion;
	}

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB
	}
}
