/*
 * The main auction browser. open counts the matching listings to clamp the requested page, then
 * builds a handler bound to a category, a sort mode and an optional seller filter. rebuild fills
 * slots 0–44 with one page of listings and slots 45–53 with paging and control buttons. A click on
 * a listing slot looks up the UUID that the last rebuild recorded in shown and buys that listing.
 * Other clicks page, cycle the category or sort, drop the seller filter, or open the personal,
 * expired and bank screens. Category and sort change in place only on page 1; the seller filter is
 * fixed for each handler.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

public class AuctionScreenHandler extends MenuHandler {

    /**
     * Control buttons fill slots 46–52, between the previous and next page slots 45 and 53 that
     * click handles.
     */
    private static final int SLOT_CATEGORY = 46;
    private static final int SLOT_SORT = 47;
    private static final int SLOT_INFO = 48;
    private static final int SLOT_HEAD = 49;
    private static final int SLOT_MINE = 50;
    private static final int SLOT_EXPIRED = 51;
    private static final int SLOT_BANK = 52;

    /**
     * These are not final, so changeView can switch category and sort on page 1 without building a
     * new handler.
     */
    private AuctionManager.Category category;
    private AuctionManager.SortMode sort;
    private final String seller; // фильтр по продавцу; null - без фильтра
    /** Лоты на экране, по слотам - нужны, чтобы по клику понять какой предмет. */
    private final UUID[] shown = new UUID[45];

    private AuctionScreenHandler(int syncId, class_1661 inv, class_1277 menu, int page,
                                 AuctionManager.Category category, AuctionManager.SortMode sort, String seller) {
        super(syncId, inv, menu, page);
        this.category = category;
        this.sort = sort;
        this.seller = seller;
    }

    public static void open(class_3222 player, int page, AuctionManager.Category category,
                            AuctionManager.SortMode sort, String seller) {
        // A null or blank seller both mean no filter, so a blank string reaches search, the title
        // and the handler as null.
        String sellerFilter = (seller != null && !seller.isBlank()) ? seller : null;
        // The requested page is clamped against the number of results for this exact filter before
        // the screen is built.
        int actual = clampPage(page, AuctionManager.search(category, sort, sellerFilter).size());
        String title = sellerFilter == null ? "Аукцион" : "Аукцион: " + sellerFilter;
        // The lambda captures the clamped page, so the new handler starts on a page that exists.
        show(player, title(title, actual),
                (syncId, inv, m) -> new AuctionScreenHandler(syncId, inv, m, actual, category, sort, sellerFilter));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        // Paging keeps the current category, sort and seller filter; only the page number changes.
        open(player, newPage, category, sort, seller);
    }

    @Override
    public void rebuild(class_3222 player) {
        List<AuctionManager.Listing> all = AuctionManager.search(category, sort, seller);
        // Listings may have changed since open, so the page is clamped again. If maxPages drops to
        // 2 while on page 3, page becomes 2, and Math.max keeps it at least 1 even when maxPages
        // is 0.
        maxPages = pagesFor(all.size());
        page = Math.max(1, Math.min(page, maxPages));

        // The balance is read once and used for every lot label and both balance lines below.
        long balance = AuctionManager.getBalance(player.method_5667());
        // Page 3 starts at index 90 and covers results 90–134.
        int start = (page - 1) * 45;

        for (int i = 0; i < 45; i++) {
            int idx = start + i;
            // Past the end of the results, both the slot and its shown entry are cleared, so a
            // click there does nothing.
            if (idx >= all.size()) {
                shown[i] = null;
                menu.method_5447(i, class_1799.field_8037);
                continue;
            }
            AuctionManager.Listing l = all.get(idx);
            // The listing ID is kept per slot so that click buys the listing that was drawn, not
            // whatever now sits at that index.
            shown[i] = l.getId();

            // The ownership check comes first, so the player's own lots never show the buy prompt,
            // even when the balance would cover them.
            boolean own = l.getSellerUuid().equals(player.method_5667());
            String action;
            if (own) {
                action = "§8Это ваш лот";
            } else if (balance >= l.getPrice()) {
                action = "§a► Нажмите, чтобы купить";
            } else {
                action = "§c✖ Не хватает кристаллов";
            }
            menu.method_5447(i, Ui.decorate(l.getItemStack(), List.of(
                    "§7Продавец: §e" + l.getSellerName(),
                    "§7Цена: §6" + AuctionManager.money(l.getPrice()),
                    "§7Истекает через: §f" + AuctionManager.timeLeft(l),
                    action)));
        }

        // Slot 22 is the middle of the 45 listing slots; the notice appears only when the whole
        // search is empty, not merely the current page.
        if (all.isEmpty()) {
            menu.method_5447(22, Ui.emptyNotice("§7Лотов пока нет", "§8Выставить предмет из руки:", "§e/ah sell <цена>"));
        }
        Ui.navigation(menu, page, maxPages);

        // категория - клик листает по кругу
        List<String> catLore = new ArrayList<>();
        catLore.add("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        // Every category is listed, and the current one is marked with an arrow.
        for (AuctionManager.Category c : AuctionManager.Category.values()) {
            catLore.add((c == category ? "§a► §f" : "§8   ") + c.getName());
        }
        catLore.add("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        catLore.add("§7ЛКМ §8- дальше   §7ПКМ §8- назад");
        menu.method_5447(SLOT_CATEGORY, Ui.button(class_1802.field_8251, "§b◆ Категория: §f" + category.getName(), catLore.toArray(new String[0])));

        // сортировка - аналогично
        List<String> sortLore = new ArrayList<>();
        sortLore.add("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        for (AuctionManager.SortMode m : AuctionManager.SortMode.values()) {
            sortLore.add((m == sort ? "§a► §f" : "§8   ") + m.getName());
        }
        sortLore.add("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        sortLore.add("§7ЛКМ §8- дальше   §7ПКМ §8- назад");
        menu.method_5447(SLOT_SORT, Ui.button(class_1802.field_8557, "§b◆ Сортировка: §f" + sort.getName(), sortLore.toArray(new String[0])));

        if (seller == null) {
            menu.method_5447(SLOT_INFO, Ui.button(class_1802.field_8788, "§e◆ Лоты другого игрока", "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                    "§7Команда:", "§e/ah player <ник>"));
        } else {
            menu.method_5447(SLOT_INFO, Ui.glow(Ui.button(class_1802.field_8788,
                    "§e◆ Показаны лоты: §f" + seller, "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬", "§a► Нажмите, чтобы показать все лоты")));
        }

        int used = AuctionManager.getPlayerListings(player.method_5667()).size();
        int slots = AuctionManager.getPlayerSlots(player.method_5667());
        menu.method_5447(SLOT_HEAD, Ui.playerHead(player, "§a§l" + player.method_5477().getString(),
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Баланс: §6" + AuctionManager.money(balance),
                "§7Лоты: §e" + used + " §7/ §e" + slots,
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Выставить предмет из руки:",
                "§e/ah sell <цена>"));
        menu.method_5447(SLOT_MINE, Ui.button(class_1802.field_8695, "§6◆ Мои выставленные товары",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Выставлено: §e" + used,
                "§a► Нажмите, чтобы открыть"));

        int expiredCount = AuctionManager.getExpiredListings(player.method_5667()).size();
        class_1799 chest = Ui.button(class_1802.field_8106, "§c◆ Просроченные товары", "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Не проданы за 3 дня: §f" + expiredCount,
                expiredCount > 0 ? "§a► Нажмите, чтобы забрать" : "§8Пока ничего нет");
        menu.method_5447(SLOT_EXPIRED, expiredCount > 0 ? Ui.glow(chest) : chest);

        menu.method_5447(SLOT_BANK, Ui.glow(Ui.button(class_1802.field_8687, "§a◆ Банк / обменник", "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Баланс: §6" + AuctionManager.money(balance),
                "§7Купля и продажа ресурсов",
                "§a► Нажмите, чтобы открыть")));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 actionType) {
        if (slot < 45) {
            UUID id = shown[slot];
            if (id != null) {
                // After the purchase attempt, refresh redraws the lots and the balance either way.
                AuctionManager.buyListing(player, id);
                refresh(player);
            }
            return;
        }
        // Button 1 reverses the cycle direction for the category and sort buttons; any other
        // button moves forward.
        boolean back = button == 1; // ПКМ - в обратную сторону
        switch (slot) {
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            case SLOT_CATEGORY -> {
                AuctionManager.Category[] all = AuctionManager.Category.values();
                // Adding length−1 modulo length steps back one with wrap-around: with 4 categories
                // at ordinal 0, back gives (0+3)%4 = 3 and forward gives 1.
                changeView(player, all[(category.ordinal() + (back ? all.length - 1 : 1)) % all.length], sort);
            }
            case SLOT_SORT -> {
                AuctionManager.SortMode[] all = AuctionManager.SortMode.values();
                changeView(player, category, all[(sort.ordinal() + (back ? all.length - 1 : 1)) % all.length]);
            }
            // seller is final, so clearing the filter opens a new handler on page 1; without a
            // filter this click does nothing.
            case SLOT_INFO -> { if (seller != null) open(player, 1, category, sort, null); }
            case SLOT_MINE -> MyListingsScreenHandler.open(player, 1);
            case SLOT_EXPIRED -> ExpiredScreenHandler.open(player, 1);
            case SLOT_BANK -> BankScreenHandler.open(player, 1);
            default -> {}
        }
    }

    private void changeView(class_3222 player, AuctionManager.Category newCategory, AuctionManager.SortMode newSort) {
        // A view change always lands on page 1. From another page that takes a fresh open, while
        // on page 1 the fields are changed and the current screen is refreshed.
        if (page != 1) {
            open(player, 1, newCategory, newSort, seller);
        } else {
            category = newCategory;
            sort = newSort;
            refresh(player);
        }
    }
}
