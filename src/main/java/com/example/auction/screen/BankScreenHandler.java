/*
 * A resource exchange screen that lists Bank.items() 45 per page. Each item shows its single-unit
 * and 64-unit buy and sell amounts, its current price level, its trend and how many the player
 * holds. A click on an item slot is mapped back to an item by recomputing its index from the page.
 * Left button then buys and right button sells, and shift raises the count to 64. The bottom row
 * holds the page buttons, a balance display and a return to the auction's default view.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Bank;

import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

public class BankScreenHandler extends MenuHandler {

    private static final int SLOT_BALANCE = 48;
    private static final int SLOT_BACK = 50;

    private BankScreenHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(syncId, inv, menu, page);
    }

    public static void open(class_3222 player, int page) {
        // The page is clamped against the number of bank items, not against anything
        // player-specific.
        int actual = clampPage(page, Bank.items().size());
        show(player, title("Банк ресурсов / Kerkoin", actual),
                (syncId, inv, m) -> new BankScreenHandler(syncId, inv, m, actual));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        open(player, newPage);
    }

    @Override
    public void rebuild(class_3222 player) {
        List<class_1792> items = Bank.items();
        maxPages = pagesFor(items.size());
        // The page is clamped again in case the item list shrank, and it never goes below 1.
        page = Math.max(1, Math.min(page, maxPages));

        int start = (page - 1) * 45;
        for (int i = 0; i < 45; i++) {
            int idx = start + i;
            if (idx >= items.size()) {
                menu.method_5447(i, class_1799.field_8037);
                continue;
            }
            class_1792 item = items.get(idx);
            // The inventory count is taken fresh on every rebuild, so after each trade the refresh
            // shows the new amount.
            int has = Bank.countInInventory(player, item);

            class_1799 stack = Ui.decorate(new class_1799(item), List.of(
                    "§7Купить 1 шт.: §a" + AuctionManager.money(Bank.buyCost(item, 1)) + " §8(ЛКМ)",
                    "§7Продать 1 шт.: §c" + AuctionManager.money(Bank.sellPayout(item, 1)) + " §8(ПКМ)",
                    "§7Цена сейчас: §f" + Bank.percentOfBase(item),
                    Bank.trend(item),
                    "§8Shift - до 64 шт.: купить " + AuctionManager.money(Bank.buyCost(item, 64))
                            + " / продать " + AuctionManager.money(Bank.sellPayout(item, 64)),
                    "§7У вас в инвентаре: §f" + has));
            menu.method_5447(i, stack);
        }

        Ui.navigation(menu, page, maxPages);
        // The balance and back buttons are written after fillBottom, so nothing it places in the
        // bottom row replaces them.
        Ui.fillBottom(menu);

        menu.method_5447(SLOT_BALANCE, Ui.glow(Ui.button(class_1802.field_8397,
                "§6◆ Ваш баланс: §e" + AuctionManager.money(AuctionManager.getBalance(player.method_5667())),
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7ЛКМ §8- купить 1   §7ПКМ §8- продать 1",
                "§7Shift §8- до 64 шт.")));

        menu.method_5447(SLOT_BACK, Ui.button(class_1802.field_8077, "§c◆ Вернуться на аукцион"));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 actionType) {
        if (slot < 45) {
            // There is no per-slot record here; the item is found by position, for example page 2
            // slot 5 gives index 50 in Bank.items(). This relies on that list keeping the same
            // order between rebuild and click.
            int idx = (page - 1) * 45 + slot;
            if (idx < Bank.items().size()) {
                class_1792 item = Bank.items().get(idx);
                // Shift - сразу до 64 шт.
                boolean shift = actionType == class_1713.field_7794;
                // A shift action type gives a count of 64, otherwise 1, and the shift flag is also
                // passed on to buy and sell.
                int count = shift ? 64 : 1;
                // Only buttons 0 and 1 trade; refresh still runs for any click on an item slot.
                if (button == 0) Bank.buy(player, item, count, shift);
                else if (button == 1) Bank.sell(player, item, count, shift);
                refresh(player);
            }
            return;
        }
        switch (slot) {
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            // Going back always opens the unfiltered auction on page 1 in the ALL category with
            // NEWEST sort, not the view the player came from.
            case SLOT_BACK -> AuctionScreenHandler.open(player, 1, AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, null);
            default -> {}
        }
    }
}
