// Stand-in for Minecraft's SlotActionType: a plain click (PICKUP) or a shift-click (QUICK_MOVE).
package net.minecraft;

public enum class_1713 {
    field_7790,
    field_7794
}
