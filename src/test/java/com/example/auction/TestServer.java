package com.example.auction;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Bank;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.class_1792;
import net.minecraft.class_3222;
import net.minecraft.server.Main;

/** The stand-in server over a world folder, started as Main starts it, taking typed lines. */
public final class TestServer {
    public final Path world;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Main host;

    public TestServer(Path world) throws Exception {
        this.world = world;
        start();
    }

    /** Starts the server again over the same world, as after a restart. */
    public void start() throws Exception {
        host = new Main(world, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what they printed. */
    public String run(String... lines) {
        for (String line : lines) host.run(line);
        return take();
    }

    /** What was printed since the last run or take. */
    public String take() {
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    public void tick() {
        host.tick();
    }

    public class_3222 player(String name) {
        return host.player(name);
    }

    public long balance(String name) {
        return AuctionManager.getBalance(player(name).method_5667());
    }

    public int count(String name, class_1792 item) {
        return Bank.countInInventory(player(name), item);
    }
}
