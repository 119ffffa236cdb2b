package com.example.auction.screen;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_747;

/**
 * Base of every menu: a 6-row chest over the 54 slots of {@link #menu}, with slots 0-44 for one
 * page of entries and 45-53 for buttons. Items never move into or out of the menu; a click on one
 * of its slots reaches {@link #click}.
 */
public abstract class MenuHandler extends class_1707 {

    protected final class_1277 menu;
    protected int page;
    protected int maxPages;

    /** Builds a menu's handler over its slots; show calls it when the player opens the menu. */
    protected interface Factory {
        MenuHandler create(int syncId, class_1661 inv, class_1277 menu);
    }

    protected MenuHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(class_3917.field_17327, syncId, inv, menu, 6);
        this.menu = menu;
        this.page = page;
    }

    /** Pages of 45 entries; 0 when there are none. */
    protected static int pagesFor(int count) {
        return (count + 44) / 45;
    }

    /** Keeps the page within 1..pagesFor(count), and at least 1 when there is nothing to show. */
    protected static int clampPage(int page, int count) {
        return Math.max(1, Math.min(page, pagesFor(count)));
    }

    protected static String title(String name, int page) {
        return name + " (стр. " + page + ")";
    }

    /** Opens a new menu for the player; the handler fills it before the player sees it. */
    protected static void show(class_3222 player, String title, Factory factory) {
        class_1277 menu = new class_1277(54);
        player.method_17355(new class_747((syncId, inv, p) -> {
            MenuHandler handler = factory.create(syncId, inv, menu);
            handler.rebuild(player);
            return handler;
        }, class_2561.method_43470(title)));
    }

    /** Fills the menu again and sends its contents to the player. */
    protected void refresh(class_3222 player) {
        rebuild(player);
        method_7623();
    }

    protected void goToPage(class_3222 player, int newPage) {
        if (newPage >= 1 && newPage <= maxPages) {
            reopen(player, newPage);
        }
    }

    public abstract void rebuild(class_3222 player);

    protected abstract void reopen(class_3222 player, int newPage);

    protected abstract void click(class_3222 player, int slot, int button, class_1713 actionType);

    @Override
    public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
        if (slot >= 0 && slot < 54) {
            click((class_3222) player, slot, button, actionType);
        } else if (actionType != class_1713.field_7794) {
            // Plain clicks in the player's own inventory work as usual; a shift-click there would
            // move the item into the menu, so it is dropped.
            super.method_7593(slot, button, actionType, player);
        }
    }
}
