// Stand-in for Minecraft's Registries: the item registry, which Items fills as it loads.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>();

    private class_7923() {
    }
}
