// Stand-in for Minecraft's CommandRegistryAccess, handed to the command registration callback.
package net.minecraft;

public interface class_7157 {
}
