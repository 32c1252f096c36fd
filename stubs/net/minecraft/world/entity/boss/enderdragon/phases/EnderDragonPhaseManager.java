// Stand-in for Minecraft's EnderDragonPhaseManager: holds and switches the dragon's phase.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class EnderDragonPhaseManager {
	private EnderDragonPhase<?> phase = EnderDragonPhase.HOLDING_PATTERN;

	public DragonPhaseInstance m_31415_() {
		EnderDragonPhase<?> current = phase;
		return () -> current;
	}

	public void m_31416_(EnderDragonPhase<?> phase) {
		this.phase = phase;
	}
}
