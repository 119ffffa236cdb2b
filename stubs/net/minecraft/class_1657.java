// Stand-in for Minecraft's PlayerEntity: name, UUID, inventory and the open menu.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.UUID;

public class class_1657 {
    private final UUID uuid;
    private final String name;
    private final class_1661 inventory = new class_1661();
    /** The open menu, or null while none is. */
    public class_1703 field_7512;
    /** The title that the open menu was shown with. */
    public class_2561 screenTitle;
    private int syncId;

    public class_1657(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public GameProfile method_7334() {
        return new GameProfile(uuid, name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** This host has no hotbar selection: the hand is hotbar slot 0. */
    public class_1799 method_6047() {
        return inventory.method_5438(0);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        inventory.method_5447(0, stack);
    }

    public OptionalInt method_17355(class_3908 factory) {
        field_7512 = factory.createMenu(++syncId, inventory, this);
        screenTitle = factory.method_5476();
        return OptionalInt.of(syncId);
    }
}
