// Stand-in for Minecraft's EnderDragonPhase: the dragon's named phases.
package net.minecraft.world.entity.boss.enderdragon.phases;

/**
 * Only four of Minecraft's dragon phases exist here.
 */
public record EnderDragonPhase<T extends DragonPhaseInstance>(String name) {
	public static final EnderDragonPhase<DragonPhaseInstance> HOLDING_PATTERN = new EnderDragonPhase<>("holding_pattern");
	public static final EnderDragonPhase<DragonPhaseInstance> f_31379_ = new EnderDragonPhase<>("landing_approach");
	public static final EnderDragonPhase<DragonPhaseInstance> f_31380_ = new EnderDragonPhase<>("landing");
	public static final EnderDragonPhase<DragonPhaseInstance> f_31387_ = new EnderDragonPhase<>("hover");
}
