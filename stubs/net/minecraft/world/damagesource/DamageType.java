// Stand-in for Minecraft's DamageType: the registry type of damage type keys.
package net.minecraft.world.damagesource;

public class DamageType {
}
