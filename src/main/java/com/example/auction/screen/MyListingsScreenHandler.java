/*
 * Lists the player's own active listings, 45 to a page, and withdraws the one clicked. open clamps
 * the requested page against the current count before show builds the handler. rebuild refills the
 * slots and records each shown listing's id in shown, and click reads those ids. After a
 * withdrawal, refresh rebuilds and resends the same menu, while the page arrows and the back
 * button open a new menu through reopen.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

/**
 * «Мои лоты»: the player's own active listings; clicking one withdraws it back to the inventory.
 */
public class MyListingsScreenHandler extends MenuHandler {

    private static final int SLOT_BACK = 49;

    /** Listing ids per slot, taken at rebuild time so a withdrawal targets the listing that was shown. */
    private final UUID[] shown = new UUID[45];

    private MyListingsScreenHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(syncId, inv, menu, page);
    }

    public static void open(class_3222 player, int page) {
        // With 46 listings pagesFor gives 2, so a request for page 5 opens page 2; with none it
        // opens page 1.
        int actual = clampPage(page, AuctionManager.getPlayerListings(player.method_5667()).size());
        show(player, title("Мои лоты", actual),
                (syncId, inv, m) -> new MyListingsScreenHandler(syncId, inv, m, actual));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        open(player, newPage);
    }

    @Override
    public void rebuild(class_3222 player) {
        List<AuctionManager.Listing> list = AuctionManager.getPlayerListings(player.method_5667());
        maxPages = pagesFor(list.size());
        // Withdrawals and sales shrink the list between rebuilds.
        page = Math.max(1, Math.min(page, maxPages));

        // Page 2 starts at index 45, so its slot 0 shows the 46th listing.
        int start = (page - 1) * 45;
        for (int i = 0; i < 45; i++) {
            int idx = start + i;
            if (idx >= list.size()) {
                // A null id makes a click on this emptied slot do nothing.
                shown[i] = null;
                menu.method_5447(i, class_1799.field_8037);
                continue;
            }
            AuctionManager.Listing l = list.get(idx);
            shown[i] = l.getId();
            menu.method_5447(i, Ui.decorate(l.getItemStack(), List.of(
                    "§7Цена: §6" + AuctionManager.money(l.getPrice()),
                    "§7Истекает через: §f" + AuctionManager.timeLeft(l),
                    "§c► Нажмите, чтобы снять с аукциона")));
        }

        if (list.isEmpty()) {
            menu.method_5447(22, Ui.emptyNotice("§7У вас нет выставленных лотов",
                    "§8Выставить предмет из руки:", "§e/ah sell <цена>"));
        }
        // The arrows go in first so that fillBottom keeps them, and the back button is set last,
        // replacing the pane fillBottom put in slot 49.
        Ui.navigation(menu, page, maxPages);
        Ui.fillBottom(menu);
        menu.method_5447(SLOT_BACK, Ui.button(class_1802.field_8077, "§c◆ Вернуться на аукцион"));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 actionType) {
        if (slot < 45) {
            if (shown[slot] != null) {
                // withdraw receives the id recorded at the last rebuild; refresh then rebuilds
                // from the shorter list, and that can move the page back.
                AuctionManager.withdraw(player, shown[slot]);
                refresh(player);
            }
            return;
        }
        switch (slot) {
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            case SLOT_BACK -> AuctionScreenHandler.open(player, 1, AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, null);
            default -> {}
        }
    }
}
