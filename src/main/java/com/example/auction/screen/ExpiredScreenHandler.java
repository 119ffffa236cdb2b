/*
 * Lists the player's expired listings 45 per page and lets them claim one by clicking it. rebuild
 * records each shown listing's UUID in shown, and click passes that UUID to
 * AuctionManager.claimExpired and then redraws. The bottom row holds the page buttons and a return
 * to the auction's default view.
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

public class ExpiredScreenHandler extends MenuHandler {

    private static final int SLOT_BACK = 49;

    /**
     * Slot-to-listing IDs from the last rebuild, so a click claims the listing that was drawn in
     * that slot.
     */
    private final UUID[] shown = new UUID[45];

    private ExpiredScreenHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(syncId, inv, menu, page);
    }

    public static void open(class_3222 player, int page) {
        // The page is clamped against this player's expired count only.
        int actual = clampPage(page, AuctionManager.getExpiredListings(player.method_5667()).size());
        show(player, title("Просроченные товары", actual),
                (syncId, inv, m) -> new ExpiredScreenHandler(syncId, inv, m, actual));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        open(player, newPage);
    }

    @Override
    public void rebuild(class_3222 player) {
        List<AuctionManager.Listing> list = AuctionManager.getExpiredListings(player.method_5667());
        maxPages = pagesFor(list.size());
        // Claims shrink the list, so the page is clamped again: if maxPages drops from 2 to 1, a
        // player on page 2 lands on page 1.
        page = Math.max(1, Math.min(page, maxPages));

        int start = (page - 1) * 45;
        for (int i = 0; i < 45; i++) {
            int idx = start + i;
            if (idx >= list.size()) {
                // Empty slots get a null entry, which click treats as nothing to claim.
                shown[i] = null;
                menu.method_5447(i, class_1799.field_8037);
                continue;
            }
            AuctionManager.Listing l = list.get(idx);
            shown[i] = l.getId();
            menu.method_5447(i, Ui.decorate(l.getItemStack(), List.of(
                    "§cНе продан за 3 дня",
                    "§7Была цена: §a" + AuctionManager.money(l.getPrice()),
                    "§a► Нажмите, чтобы забрать")));
        }

        // Slot 22 is the middle of the listing area; the notice appears only when nothing at all
        // has expired.
        if (list.isEmpty()) {
            menu.method_5447(22, Ui.emptyNotice("§7Просроченных товаров нет",
                    "§8Сюда попадают лоты, не проданные за 3 дня"));
        }
        Ui.navigation(menu, page, maxPages);
        Ui.fillBottom(menu);
        menu.method_5447(SLOT_BACK, Ui.button(class_1802.field_8077, "§c◆ Вернуться на аукцион"));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 actionType) {
        if (slot < 45) {
            if (shown[slot] != null) {
                // The claim uses the recorded UUID, and refresh then drops the claimed item from
                // the grid.
                AuctionManager.claimExpired(player, shown[slot]);
                refresh(player);
            }
            return;
        }
        switch (slot) {
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            // The return button uses the same default auction view as the bank screen: ALL,
            // NEWEST, no seller, page 1.
            case SLOT_BACK -> AuctionScreenHandler.open(player, 1, AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, null);
            default -> {}
        }
    }
}
