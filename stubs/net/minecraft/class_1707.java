// Stand-in for Minecraft's GenericContainerScreenHandler: a chest menu over an inventory.
package net.minecraft;

public class class_1707 extends class_1703 {
    public final class_1277 inventory;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1277 inventory, int rows) {
        this.inventory = inventory;
    }
}
