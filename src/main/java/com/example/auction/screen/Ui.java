package com.example.auction.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9290;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

/** Item helpers shared by the menus. */
public final class Ui {

    private Ui() {
    }

    /** A copy of the stack with these lore lines; the given stack (often a listing's own) is never changed. */
    public static class_1799 decorate(class_1799 stack, List<String> lore) {
        class_1799 copy = stack.method_7972();
        List<class_2561> lines = new ArrayList<>();
        for (String line : lore) {
            lines.add(class_2561.method_43470(line));
        }
        copy.method_57379(class_9334.field_49632, new class_9290(lines));
        return copy;
    }

    public static class_1799 button(class_1792 item, String name, String... lore) {
        class_1799 stack = decorate(new class_1799(item), List.of(lore));
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return stack;
    }

    public static class_1799 glow(class_1799 stack) {
        stack.method_57379(class_9334.field_49641, true);
        return stack;
    }

    /** A head showing the player's own skin. */
    public static class_1799 playerHead(class_3222 player, String name, String... lore) {
        class_1799 head = button(class_1802.field_8575, name, lore);
        head.method_57379(class_9334.field_49617, new class_9296(player.method_7334()));
        return head;
    }

    /** The notice shown in slot 22 when a menu has nothing to list. */
    public static class_1799 emptyNotice(String name, String... lore) {
        return button(class_1802.field_8407, name, lore);
    }

    /** Slot 45 goes back a page and slot 53 forward, each only where there is such a page. */
    public static void navigation(class_1277 menu, int page, int maxPages) {
        menu.method_5447(45, page > 1
                ? button(class_1802.field_8107, "§e◀ Предыдущая страница", "§7Страница " + (page - 1) + " из " + maxPages)
                : class_1799.field_8037);
        menu.method_5447(53, page < maxPages
                ? button(class_1802.field_8107, "§eСледующая страница ▶", "§7Страница " + (page + 1) + " из " + maxPages)
                : class_1799.field_8037);
    }

    /** A blank pane in each empty slot of the bottom row; arrows and buttons already there stay. */
    public static void fillBottom(class_1277 menu) {
        for (int i = 45; i < 54; i++) {
            if (menu.method_5438(i).method_7960()) {
                menu.method_5447(i, button(class_1802.field_8157, " "));
            }
        }
    }
}
