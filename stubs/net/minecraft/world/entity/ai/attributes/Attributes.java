// Stand-in for Minecraft's Attributes: maximum health and attack damage.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
	public static final Attribute f_22276_ = new Attribute("max_health", 20.0);
	public static final Attribute f_22281_ = new Attribute("attack_damage", 2.0);
}
