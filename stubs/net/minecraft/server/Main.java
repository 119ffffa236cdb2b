// Stand-in for the Minecraft 1.21.1 dedicated server with Fabric Loader. It loads the mods named in fabric.mod.json
// as the loader does, fires the Fabric events, ticks 20 times a second and reads typed lines as the console and as
// players (see the README for the lines it takes).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1277;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

public final class Main {
    private static boolean modsLoaded;

    public final MinecraftServer server;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /** Players who joined during this run, kept with their inventories while they are away. */
    private final Map<String, class_3222> known = new HashMap<>();

    /** Starts a server over the world folder: the mods load once per process, the events fire for each server. */
    public Main(Path world, PrintStream out) throws Exception {
        loadMods();
        Files.createDirectories(world);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
        }, class_2170.class_5364.field_25420);
        server = new MinecraftServer(world, out);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    public static void main(String[] args) throws Exception {
        Main host = new Main(Path.of(args.length > 0 ? args[0] : "world"),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // The end of input stops the server like a typed stop.
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        // Typed lines run on this thread between ticks, as the game runs console commands.
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            host.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (!host.run(line)) return;
            }
            Thread.sleep(Math.max(0L, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }

    /** Fabric Loader's part: each class under entrypoints.main in each fabric.mod.json is created and started once. */
    private static void loadMods() throws Exception {
        if (modsLoaded) return;
        modsLoaded = true;
        // As the game's bootstrap: every item is registered before a mod runs.
        Class.forName(class_1802.class.getName());
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement entry : JsonParser.parseReader(in).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    /** Runs one typed line; false once the server has stopped. */
    public boolean run(String line) {
        String[] w = line.trim().split(" +");
        if (w[0].equals("stop")) {
            ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
            server.print("[Server] Stopped");
            return false;
        }
        try {
            dispatch(line, w);
        } catch (NumberFormatException e) {
            server.print("[Server] Not a number: " + e.getMessage());
        }
        return true;
    }

    private void dispatch(String line, String[] w) {
        class_3222 named = w.length > 1 ? player(w[1]) : null;
        class_3222 acting = w.length > 1 ? player(w[0]) : null;
        if (w[0].startsWith("/")) {
            command(new class_2168(server, null), line.trim().substring(1));
        } else if (w[0].equals("join") && w.length > 1) {
            join(w[1], w.length > 2 && w[2].equals("op"));
        } else if (w[0].equals("leave") && named != null) {
            server.method_3760().online.remove(named.method_5667());
            server.print("[Server] " + w[1] + " left the game");
        } else if (w[0].equals("give") && w.length > 2 && named != null) {
            give(named, w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1);
        } else if (acting != null) {
            act(acting, w, line.trim().substring(w[0].length()).trim());
        } else {
            server.print("[Server] Unknown line or player offline: " + line);
        }
    }

    /** The online player of that name, else null. */
    public class_3222 player(String name) {
        for (class_3222 p : server.method_3760().online.values()) {
            if (p.method_5477().getString().equals(name)) return p;
        }
        return null;
    }

    private void join(String name, boolean op) {
        // Offline mode: the UUID comes from the name, so the same name is the same player after a restart.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 p = known.computeIfAbsent(name, n -> new class_3222(server, uuid, n, 0));
        p.permissionLevel = op ? 4 : 0;
        p.field_7512 = null;
        server.method_3760().online.put(uuid, p);
        server.print("[Server] " + name + " joined the game");
    }

    private void give(class_3222 p, String itemId, int count) {
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            server.print("[Server] Unknown item '" + itemId + "'");
            return;
        }
        class_1792 item = class_7923.field_41178.method_10223(id);
        class_1799 stack = new class_1799(item, count);
        p.method_31548().method_7394(stack);
        if (!stack.method_7960()) p.method_7328(stack, false);
        server.print("[Server] Gave " + count + " " + id + " to " + p.method_5477().getString());
    }

    private void act(class_3222 p, String[] w, String rest) {
        String name = p.method_5477().getString();
        if (rest.startsWith("/")) {
            // Chat opens over a closed menu, as the client closes it before a command can be typed.
            p.field_7512 = null;
            command(new class_2168(server, p), rest.substring(1));
        } else if (w[1].equals("click") && w.length > 2) {
            if (p.field_7512 == null) {
                server.print("[Server] " + name + " has no menu open");
                return;
            }
            boolean shift = w[w.length - 1].equals("shift");
            int button = w.length > 3 && !w[3].equals("shift") ? Integer.parseInt(w[3]) : 0;
            p.field_7512.method_7593(Integer.parseInt(w[2]), button, shift ? class_1713.field_7794 : class_1713.field_7790, p);
        } else if (w[1].equals("inv")) {
            server.print("[" + name + "] Inventory:");
            print(p.method_31548(), 36);
        } else {
            server.print("[Server] Unknown line: " + name + " " + rest);
            return;
        }
        // After each line of a player with a menu open, the menu as the player now sees it.
        if (p.field_7512 instanceof class_1707 menu) {
            server.print("[" + name + "] Menu: " + p.screenTitle.getString());
            print(menu.inventory, 54);
        }
    }

    private void command(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(net.minecraft.class_2561.method_43470(e.getMessage()));
        }
    }

    private void print(class_1277 inventory, int size) {
        for (int i = 0; i < size; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) server.print("  " + i + ": " + server.describe(stack));
        }
    }
}
