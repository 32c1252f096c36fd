// Stand-in for Minecraft's DamageSources: the level's factory of plain damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
	public DamageSource m_269549_() {
		return new DamageSource(DamageTypes.ON_FIRE, null, null);
	}

	public DamageSource m_269254_() {
		return new DamageSource(DamageTypes.DRAGON_BREATH, null, null);
	}
}
