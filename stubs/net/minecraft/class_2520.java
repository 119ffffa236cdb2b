// Stand-in for Minecraft's NbtElement: the common type of compounds and lists.
package net.minecraft;

public interface class_2520 {
}
