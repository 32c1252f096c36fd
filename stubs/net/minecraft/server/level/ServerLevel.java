// Stand-in for Minecraft's ServerLevel: a level of the integrated server, its tick, seed, particles and saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
	private final DimensionDataStorage dataStorage;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
		super(server, dimension);
		this.dataStorage = new DimensionDataStorage(dataFolder);
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public long m_7328_() {
		return m_7654_().seed;
	}

	public Entity getEntity(UUID uuid) {
		for (Entity entity : entities)
			if (entity.getUUID().equals(uuid))
				return entity;
		return null;
	}

	public Entity m_8791_(UUID uuid) {
		return getEntity(uuid);
	}

	public Iterable<Entity> m_8583_() {
		return List.copyOf(entities);
	}

	/** Sends particles to the players of this level; returns how many got them. */
	public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		return m_6907_().size();
	}

	/** One game tick of this level: LevelTickEvent.Pre, each entity's EntityTickEvent.Pre and tick, LevelTickEvent.Post. */
	public void tick() {
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
		for (Entity entity : List.copyOf(entities)) {
			if (entity.isRemoved())
				continue;
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
			entity.m_8119_();
		}
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
	}
}
