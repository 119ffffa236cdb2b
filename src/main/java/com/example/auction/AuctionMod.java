/*
 * Wires the auction into the server: commands are registered through the command callback, and
 * AuctionManager's data is loaded once the server has started and saved while it is stopping.
 * AuctionManager.tick also runs at the end of every server tick.
 */
package com.example.auction;

import com.example.auction.command.AuctionCommands;
import com.example.auction.data.AuctionManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Точка входа мода: регистрирует команды аукциона и подключает загрузку,
 * сохранение и тик данных аукциона к событиям сервера.
 */
public class AuctionMod implements ModInitializer {

    public static final String MOD_ID = "auctionmod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                AuctionCommands.register(dispatcher));
        ServerLifecycleEvents.SERVER_STARTED.register(AuctionManager::load);
        ServerLifecycleEvents.SERVER_STOPPING.register(AuctionManager::save);
        // Runs once after every server tick, and it is the only periodic hook this class installs.
        ServerTickEvents.END_SERVER_TICK.register(AuctionManager::tick);
    }
}
