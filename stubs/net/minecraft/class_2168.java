// Stand-in for Minecraft's ServerCommandSource: the console (no player, level 4) or a player at their level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        this.level = player == null ? 4 : player.permissionLevel;
    }

    public class_3222 method_44023() {
        return player;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored; in the game a true value can also relay the message to
        // operators.
        method_9213(feedback.get());
    }

    public void method_9213(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else server.print("[Server] " + message.getString());
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
