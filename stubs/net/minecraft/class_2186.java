// Stand-in for Minecraft's EntityArgumentType: a player named by one word, resolved among the online players.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2186 implements ArgumentType<String> {
    private class_2186() {
    }

    public static class_2186 method_9305() {
        return new class_2186();
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        for (class_3222 player : context.getSource().method_9211().method_3760().online.values()) {
            if (player.method_5477().getString().equalsIgnoreCase(wanted)) return player;
        }
        throw new CommandSyntaxException("No player was found");
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
