// Stand-in for Minecraft's Biome: the registry type of biome tags.
package net.minecraft.world.level.biome;

public class Biome {
}
