/*
 * Stores three per-world mode flags as SavedData. On a ServerLevel, get loads or creates the
 * record named DATA_NAME in that level's own data storage, so each dimension keeps its own copy.
 * save and read store each flag under its field name. Anywhere else, get returns one shared
 * in-memory instance.
 */
package net.mcreator.onenighttodie.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;

public class OnenighttodieModVariables {
	public static class WorldVariables extends SavedData {
		public static final String DATA_NAME = "onenighttodie_worldvars";
		/**
		 * The three flags are independent booleans; nothing in this class keeps exactly one of
		 * them true.
		 */
		public boolean is_normal_mode_active = false;
		public boolean is_extreme_mode_active = false;
		public boolean is_ultra_extreme_mode_active = false;

		/**
		 * Called by the storage factory for an existing save; a key missing from the tag reads as
		 * false through getBoolean.
		 */
		public static WorldVariables load(CompoundTag tag) {
			WorldVariables data = new WorldVariables();
			data.read(tag);
			return data;
		}

		public void read(CompoundTag nbt) {
			is_normal_mode_active = nbt.getBoolean("is_normal_mode_active");
			is_extreme_mode_active = nbt.getBoolean("is_extreme_mode_active");
			is_ultra_extreme_mode_active = nbt.getBoolean("is_ultra_extreme_mode_active");
		}

		@Override
		public CompoundTag save(CompoundTag nbt) {
			nbt.putBoolean("is_normal_mode_active", is_normal_mode_active);
			nbt.putBoolean("is_extreme_mode_active", is_extreme_mode_active);
			nbt.putBoolean("is_ultra_extreme_mode_active", is_ultra_extreme_mode_active);
			return nbt;
		}

		/**
		 * This only marks the data dirty, so the storage writes it at the next save.
		 */
		public void syncData(LevelAccessor world) {
			this.setDirty();
		}

		/**
		 * Client-side copy, shared by every non-server level; it is never loaded from or written
		 * to disk here.
		 */
		static WorldVariables clientSide = new WorldVariables();

		public static WorldVariables get(LevelAccessor world) {
			if (world instanceof ServerLevel level) {
				// The Factory pairs the no-argument constructor for a world with no saved record
				// with load for one that has a record.
				return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(WorldVariables::new, WorldVariables::load), DATA_NAME);
			} else {
				return clientSide;
			}
		}
	}
}
