// Stand-in for Minecraft's Create World screen.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;

public class CreateWorldScreen extends Screen {
}
