// Stand-in for Minecraft's TickTask: work to run once the server reaches a tick.
package net.minecraft.server;

public record TickTask(int tick, Runnable runnable) {
}
