// Stand-in for Minecraft's RegistryWrapper: its WrapperLookup is handed to item stack encoding.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
