// Stand-in for Fabric Loader's ModInitializer: the loader (here net.minecraft.server.Main) calls it once at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
