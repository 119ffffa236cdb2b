// Stand-in for Minecraft's DynamicRegistryManager: the server's registries, handed to item stack encoding.
package net.minecraft;

public interface class_5455 {
    interface class_6890 extends class_7225.class_7874 {
    }
}
