// Stand-in for Minecraft's PlayerInventory: the 36 main slots, 0-8 being the hotbar.
package net.minecraft;

public final class class_1661 extends class_1277 {
    public class_1661() {
        super(36);
    }

    /** Merges into stacks that the item joins up to the max count, then fills empty slots; the rest stays in stack. */
    public void method_7394(class_1799 stack) {
        int max = stack.method_7909().method_7882();
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 slot = method_5438(i);
            if (!slot.method_7960() && slot.stacksWith(stack) && slot.method_7947() < max) {
                int moved = Math.min(max - slot.method_7947(), stack.method_7947());
                slot.method_7934(-moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (method_5438(i).method_7960()) {
                class_1799 placed = stack.method_7972();
                placed.method_7934(placed.method_7947() - Math.min(max, stack.method_7947()));
                method_5447(i, placed);
                stack.method_7934(placed.method_7947());
            }
        }
    }

    /** The game counts changes here for syncing; this host shows the inventory when asked, so there is nothing to count. */
    public void method_5431() {
    }
}
