// Stand-in for Minecraft's DamageSource: a damage type with its causing entity.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final ResourceKey<DamageType> type;
	private final Entity causingEntity;

	public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
		this.type = type;
		this.causingEntity = causingEntity;
	}

	/** The entity responsible: a projectile's owner, an attacker. */
	public Entity getEntity() {
		return causingEntity;
	}

	public Entity m_7639_() {
		return causingEntity;
	}

	public boolean m_276093_(ResourceKey<DamageType> key) {
		return type.equals(key);
	}

	/** The message id, the type's name in camel case: indirect_magic gives indirectMagic. */
	public String m_19385_() {
		String[] words = type.location().path().split("_");
		StringBuilder id = new StringBuilder(words[0]);
		for (int i = 1; i < words.length; i++)
			id.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
		return id.toString();
	}
}
