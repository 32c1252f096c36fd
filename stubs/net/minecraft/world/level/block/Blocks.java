// Stand-in for Minecraft's Blocks: the blocks the mod and the flat ground use.
package net.minecraft.world.level.block;

public class Blocks {
	public static final Block AIR = new Block("air", false);
	public static final Block f_50016_ = AIR;
	public static final Block STONE = new Block("stone", true);
	public static final Block WATER = new Block("water", false);
	public static final Block f_50080_ = new Block("obsidian", true);
	public static final Block f_50083_ = new Block("fire", false);
	public static final Block f_50752_ = new Block("bedrock", true);
	public static final Block ACACIA_SAPLING = new Block("acacia_sapling", false);
	public static final Block COBWEB = new Block("cobweb", false);
}
