// Stand-in for Minecraft's ServerPlayerEntity: what it is sent and drops is printed by the stand-in server.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public int permissionLevel;

    public class_3222(MinecraftServer server, UUID uuid, String name, int permissionLevel) {
        super(uuid, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        server.print("[" + method_5477().getString() + "] " + message.getString());
    }

    public void method_7328(class_1799 stack, boolean retainOwnership) {
        // The drop is only printed; the game spawns an item entity in the world.
        server.print("[Server] " + method_5477().getString() + " drops " + server.describe(stack));
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}
