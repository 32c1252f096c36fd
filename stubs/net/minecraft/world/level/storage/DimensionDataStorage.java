// Stand-in for Minecraft's DimensionDataStorage: a level's saved data by name, in files of its data folder.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new HashMap<>();
	private final Path dataFolder;

	public DimensionDataStorage(Path dataFolder) {
		this.dataFolder = dataFolder;
	}

	/** The data by that name: cached, else read from its file, else new. */
	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		return (T) cache.computeIfAbsent(name, key -> {
			Path file = dataFolder.resolve(key + ".dat");
			if (!Files.exists(file))
				return factory.constructor().get();
			try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
				return factory.deserializer().apply(CompoundTag.read(in));
			} catch (IOException e) {
				// A read failure throws here, whereas Minecraft logs it and starts with new data.
				throw new UncheckedIOException(e);
			}
		});
	}

	public void save() {
		cache.forEach((name, data) -> {
			if (!data.isDirty())
				return;
			try {
				Files.createDirectories(dataFolder);
				try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(dataFolder.resolve(name + ".dat")))) {
					data.save(new CompoundTag()).write(out);
				}
			} catch (IOException e) {
				// A failed write also throws here, rather than being logged as in Minecraft.
				throw new UncheckedIOException(e);
			}
			data.setDirty(false);
		});
	}
}
