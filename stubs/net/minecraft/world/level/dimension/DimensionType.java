// Stand-in for Minecraft's DimensionType: the registry type of dimension type keys.
package net.minecraft.world.level.dimension;

public class DimensionType {
}
