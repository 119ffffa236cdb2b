// Stand-in for Minecraft's ScreenHandler: a menu that a player has open.
package net.minecraft;

public abstract class class_1703 {
    /** This host keeps no cursor stack, so a click that reaches the base moves nothing. */
    public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
    }

    /** The stand-in server shows the open menu after each line the player types, so there is nothing to send here. */
    public void method_7623() {
    }
}
