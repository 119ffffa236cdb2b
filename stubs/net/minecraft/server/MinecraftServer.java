// Stand-in for Minecraft's MinecraftServer: the world folder, the online players and the console that this host
// prints to.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5455;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class MinecraftServer {
    private final Path world;
    private final PrintStream out;
    private final class_3324 players = new class_3324();
    private final class_5455.class_6890 registries = new class_5455.class_6890() {
    };

    public MinecraftServer(Path world, PrintStream out) {
        this.world = world;
        this.out = out;
    }

    public class_3324 method_3760() {
        return players;
    }

    public Path method_27050(class_5218 path) {
        return world.resolve(path.relativePath()).normalize();
    }

    public class_5455.class_6890 method_30611() {
        return registries;
    }

    public void print(String line) {
        out.println(line);
    }

    /** A stack as {@code id xCOUNT "name"}, {@code *} when it glints, then {@code | lore line} for each line. */
    public String describe(class_1799 stack) {
        StringBuilder s = new StringBuilder(class_7923.field_41178.method_10221(stack.method_7909()) + " x"
                + stack.method_7947() + " \"" + stack.method_7964().getString() + "\"");
        if (Boolean.TRUE.equals(stack.method_57824(class_9334.field_49641))) s.append('*');
        class_9290 lore = stack.method_57824(class_9334.field_49632);
        if (lore != null) for (class_2561 line : lore.comp_2400()) s.append(" | ").append(line.getString());
        return s.toString();
    }
}
