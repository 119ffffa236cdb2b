/*
 * Drives the mod end to end through TestServer: each test types command lines and menu clicks as
 * named players, then checks the printed text, balances, inventory counts and AuctionManager
 * state. A fresh server over a temporary world folder is built before each test. The persistence
 * tests stop it, edit auctionmod.dat as NBT and start it again over the same folder. Menus print
 * as slot lines such as "  53: minecraft:arrow", which the assertions search for.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Bank;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, run from the stand-in server as a user runs it: typed lines and clicks. */
class JobsTest {

    private static final class_1792 DIAMOND = class_1802.field_8477;

    /**
     * JUnit makes a new empty folder for each test, so every server starts over a fresh world.
     */
    @TempDir
    Path world;
    private TestServer s;

    @BeforeEach
    void start() throws Exception {
        s = new TestServer(world);
    }

    @Test
    void auctionMenuCyclesCategoryAndSortAndPagesThroughLots() {
        // Raising Alice's lot limit to 46 lets her list 46 diamonds, one more than a page: page 1
        // fills slots 0-44 and page 2 holds only slot 0.
        s.run("join Alice", "join Bob", "/ah lot Alice 46");
        for (int price = 1; price <= 46; price++) s.run("give Alice diamond", "Alice /ah sell " + price);
        String first = s.run("Bob /auction");
        assertTrue(first.contains("Menu: Аукцион (стр. 1)") && first.contains("\n  53: minecraft:arrow"));
        String second = s.run("Bob click 53");
        assertTrue(second.contains("Menu: Аукцион (стр. 2)") && second.contains("\n  0: minecraft:diamond"));
        assertFalse(second.contains("\n  1: minecraft:diamond"));
        assertTrue(s.run("Bob click 45").contains("Menu: Аукцион (стр. 1)"));

        // Slot 46 steps the category. A plain click moves forward from all goods to weapons and
        // tools, and button 1 moves back, so from all goods it wraps to the last category,
        // miscellaneous.
        assertTrue(s.run("Bob click 46").contains("Категория: §fОружие и инструменты"));
        assertTrue(s.run("Bob click 46 1").contains("Категория: §fВсе товары"));
        assertTrue(s.run("Bob click 46 1").contains("Категория: §fРазное"));
        // Slot 47 steps the sort the same way, from newest to oldest to dearest; button 1 goes
        // back to oldest.
        assertTrue(s.run("Bob click 47").contains("Сортировка: §fСначала старые"));
        String dearest = s.run("Bob click 47");
        // Prices ran from 1 to 46, so dearest-first puts the 46-credit lot in slot 0.
        assertTrue(dearest.contains("Сортировка: §fСначала дорогие") && dearest.contains("\n  0: minecraft:diamond x1 \"diamond\" | §7Продавец: §eAlice | §7Цена: §646 кр."));
        assertTrue(s.run("Bob click 47 1").contains("Сортировка: §fСначала старые"));
    }

    @Test
    void playerFilterShowsOneSellerAndSlot48ClearsIt() {
        s.run("join Alice", "join Carol", "join Bob", "give Alice diamond", "Alice /ah sell 10", "give Carol emerald", "Carol /ah sell 20");
        // The filter matches the lower-case name to Alice, and the title keeps the name as typed.
        String filtered = s.run("Bob /ah player alice");
        assertTrue(filtered.contains("Menu: Аукцион: alice (стр. 1)") && filtered.contains("Продавец: §eAlice"));
        assertFalse(filtered.contains("Продавец: §eCarol"));
        String all = s.run("Bob click 48");
        assertTrue(all.contains("Menu: Аукцион (стр. 1)") && all.contains("Продавец: §eAlice") && all.contains("Продавец: §eCarol"));
    }

    @Test
    void sellListsTheHandAndRefusesEmptyHandLimitAndClosedAuction() {
        s.run("join Alice", "give Alice diamond 2");
        assertTrue(s.run("Alice /ah sell 100").contains("[Alice] §aПредмет выставлен на аукцион за 100 кр.!"));
        UUID alice = s.player("Alice").method_5667();
        // The whole hand stack of 2 goes into one listing, and the hand is left empty.
        assertEquals(2, AuctionManager.getPlayerListings(alice).get(0).getItemStack().method_7947());
        assertTrue(s.player("Alice").method_6047().method_7960());
        assertTrue(s.run("Alice /ah sell 5").contains("§cВозьмите предмет в руку!"));
        // Price 0 fails the command's argument range before the mod runs, so the message comes
        // from the argument type.
        assertTrue(s.run("give Alice diamond", "Alice /ah sell 0").contains("must not be less than 1"));

        // Alice already has one listing, so a limit of 1 refuses the next one. After the limit is
        // raised to 5, closing the auction for her refuses it instead, and the one diamond stays
        // in her inventory throughout.
        assertTrue(s.run("/ah lot Alice 1", "Alice /ah sell 5").contains("лимит выставляемых лотов (1)"));
        assertTrue(s.run("/ah lot Alice 5", "/ah close Alice", "Alice /ah sell 5").contains("Аукцион закрыт для вас"));
        assertEquals(1, s.count("Alice", DIAMOND));
        assertEquals(1, AuctionManager.getPlayerListings(alice).size());
    }

    @Test
    void clickBuysPaysTheSellerAndRefusesOwnLotAndShortBalance() {
        s.run("join Alice", "join Bob", "give Alice diamond", "Alice /ah sell 100");
        // A player cannot buy their own lot, and Bob's 50 falls short of the 100 price.
        assertTrue(s.run("Alice /ah", "Alice click 0").contains("Вы не можете купить собственный лот"));
        assertTrue(s.run("/ah balance Bob 50", "Bob /ah", "Bob click 0").contains("У вас недостаточно кристаллов!"));
        String bought = s.run("/ah balance Bob 1000", "Bob /ah", "Bob click 0");
        assertTrue(bought.contains("[Bob] Вы купили diamond за 100 кр.!") && bought.contains("[Alice] Ваш предмет diamond куплен за 100 кр.!"));
        assertEquals(900, s.balance("Bob"));
        assertEquals(1100, s.balance("Alice"));
        assertEquals(1, s.count("Bob", DIAMOND));

        // An offline seller is still paid; a full inventory drops the item.
        UUID alice = s.player("Alice").method_5667();
        // Alice leaves before the sale. The diamond Bob bought plus 35 swords fill his 36 main
        // slots, so the bought emerald is dropped. Alice's balance still rises by 30 to 1130, and
        // she gets no message.
        s.run("give Alice emerald", "Alice /ah sell 30", "leave Alice", "give Bob diamond_sword 35");
        String dropped = s.run("Bob /ah", "Bob click 0");
        assertTrue(dropped.contains("Bob drops minecraft:emerald x1"));
        assertFalse(dropped.contains("[Alice]"));
        assertEquals(1130, AuctionManager.getBalance(alice));
    }

    @Test
    void myListingsWithdrawsALot() {
        s.run("join Alice", "give Alice diamond", "Alice /ah sell 100", "Alice /ah");
        // Slot 50 of the auction menu opens the player's own listings.
        String mine = s.run("Alice click 50");
        assertTrue(mine.contains("Menu: Мои лоты (стр. 1)") && mine.contains("\n  0: minecraft:diamond"));
        String withdrawn = s.run("Alice click 0");
        // Once the only lot is withdrawn, the refreshed menu shows the empty notice.
        assertTrue(withdrawn.contains("Вы сняли предмет с аукциона!") && withdrawn.contains("У вас нет выставленных лотов"));
        assertEquals(1, s.count("Alice", DIAMOND));
        assertTrue(AuctionManager.getPlayerListings(s.player("Alice").method_5667()).isEmpty());
        assertTrue(s.run("Alice click 49").contains("Menu: Аукцион (стр. 1)"));
    }

    @Test
    void lotsOlderThan72HoursComeBackAsExpiredAndAreClaimed() throws Exception {
        // stop saves the lot to auctionmod.dat, which is then edited as NBT while the server is
        // down.
        s.run("join Alice", "give Alice diamond", "Alice /ah sell 100", "stop");
        Path file = world.resolve("auctionmod.dat");
        class_2487 root = class_2507.method_30613(file, class_2505.method_53898());
        // The first entry of the active list (a list of compound tags, type 10) gets a listing
        // time one minute past the expiry age.
        root.method_10554("active", 10).method_10602(0).method_10544("time", System.currentTimeMillis() - AuctionManager.EXPIRE_TIME_MS - 60_000L);
        class_2507.method_30614(root, file);
        s.start();

        s.run("join Alice", "join Bob");
        // After the restart, the old lot no longer shows for Bob but appears among Alice's expired
        // goods, which slot 51 opens.
        assertTrue(s.run("Bob /ah").contains("Лотов пока нет"));
        String expired = s.run("Alice /ah", "Alice click 51");
        assertTrue(expired.contains("Menu: Просроченные товары (стр. 1)") && expired.contains("Не продан за 3 дня"));
        assertTrue(s.run("Alice click 0").contains("Вы забрали непроданный товар в инвентарь!"));
        assertEquals(1, s.count("Alice", DIAMOND));
        assertTrue(AuctionManager.getExpiredListings(s.player("Alice").method_5667()).isEmpty());
    }

    @Test
    void bankBuysAndSellsByClickAtMovingPrices() {
        // The first bank item sits in slot 0 of the bank menu, which slot 52 opens.
        class_1792 shard = Bank.items().get(0);
        s.run("join Alice", "/ah balance Alice 100000", "Alice /ah");
        assertTrue(s.run("Alice click 52").contains("Menu: Банк ресурсов"));
        // Each cost is read just before its own click because every purchase raises the price, so
        // the second read already includes the first unit's effect.
        long one = Bank.buyCost(shard, 1);
        s.run("Alice click 0");
        long many = Bank.buyCost(shard, 64);
        // Shift with button 0 buys 64 at once, for 65 in all; button 1 sells one, and shift with
        // button 1 sells the rest.
        s.run("Alice click 0 0 shift");
        assertEquals(65, s.count("Alice", shard));
        long balance = 100_000 - one - many;
        assertEquals(balance, s.balance("Alice"));
        assertTrue(Bank.buyCost(shard, 1) > one);

        long payout = Bank.sellPayout(shard, 1);
        s.run("Alice click 0 1");
        assertEquals(balance + payout, s.balance("Alice"));
        long all = Bank.sellPayout(shard, 64);
        s.run("Alice click 0 1 shift");
        assertEquals(0, s.count("Alice", shard));
        assertEquals(balance + payout + all, s.balance("Alice"));
        assertTrue(s.run("Alice click 50").contains("Menu: Аукцион (стр. 1)"));
    }

    @Test
    void payMovesBalanceAndRefusesSelfAndOverdraft() {
        s.run("join Alice", "join Bob");
        String paid = s.run("Alice /pay Bob 300");
        assertTrue(paid.contains("[Alice] §aВы перевели 300 кр. игроку Bob") && paid.contains("[Bob] §aИгрок Alice перевёл вам 300 кр."));
        assertTrue(s.run("Alice /pay Alice 5").contains("§cНельзя переводить кристаллы самому себе!"));
        // After paying 300 Alice has 700, so 701 is refused and neither balance moves.
        assertTrue(s.run("Alice /pay Bob 701").contains("§cНедостаточно кристаллов на балансе!"));
        assertEquals(700, s.balance("Alice"));
        assertEquals(1300, s.balance("Bob"));
    }

    @Test
    void adminCommandsAreForOpsAndTheConsoleOnly() {
        // Bob is not an operator, so his close and balance commands change nothing; lines with no
        // player name run as the console.
        s.run("join Bob", "join Carol", "join Admin op", "Bob /ah close", "Bob /ah balance Bob 99999");
        assertEquals(1000, s.balance("Bob"));
        assertTrue(s.run("Bob /ah").contains("Menu: Аукцион"));

        assertTrue(s.run("/ah close").contains("[Server] §cАукцион закрыт для всех игроков (кроме администраторов)."));
        assertTrue(s.run("Bob /ah").contains("Аукцион закрыт для вас"));
        assertTrue(s.run("Admin /ah").contains("Menu: Аукцион"));
        // Reopening for everyone and then closing for Bob alone shuts out only Bob, until the
        // console reopens it for him.
        s.run("/ah open", "Admin /ah close Bob");
        assertTrue(s.run("Bob /ah").contains("Аукцион закрыт для вас"));
        assertTrue(s.run("Carol /ah").contains("Menu: Аукцион"));
        assertTrue(s.run("/ah open Bob", "Bob /ah").contains("Menu: Аукцион"));

        // balans works as another spelling of balance.
        s.run("Admin /ah lot Bob 3", "/ah balans Bob 5");
        assertEquals(3, AuctionManager.getPlayerSlots(s.player("Bob").method_5667()));
        assertEquals(5, s.balance("Bob"));
        s.run("/ah balance Bob 7");
        assertEquals(7, s.balance("Bob"));
    }

    @Test
    void dataIsSavedEveryMinuteAndOnStopAndADamagedLotIsSkippedOnLoad() throws Exception {
        s.run("join Alice", "join Bob", "give Alice diamond", "Alice /ah sell 100", "/ah balance Bob 42", "/ah close Bob", "/ah lot Alice 7");
        Path file = world.resolve("auctionmod.dat");
        // 1200 ticks is one minute at 20 ticks a second, which is when the periodic save writes
        // the file.
        for (int tick = 0; tick < 1200; tick++) s.tick();
        assertTrue(Files.exists(file));
        // The payment made after that save is kept only because stop saves again: 1000 - 8 = 992
        // and 42 + 8 = 50.
        s.run("Alice /pay Bob 8", "stop");

        class_2487 root = class_2507.method_30613(file, class_2505.method_53898());
        class_2499 active = root.method_10554("active", 10);
        // The damaged entry comes from a second read, so renaming its item id leaves the original
        // entry in root untouched.
        class_2487 damaged = class_2507.method_30613(file, class_2505.method_53898()).method_10554("active", 10).method_10602(0);
        damaged.method_10562("item").method_10582("id", "minecraft:no_such_item");
        active.add(damaged);
        class_2507.method_30614(root, file);

        s.start();
        s.run("join Alice", "join Bob");
        UUID alice = s.player("Alice").method_5667();
        assertEquals(1, AuctionManager.getPlayerListings(alice).size());
        assertEquals(992, s.balance("Alice"));
        assertEquals(50, s.balance("Bob"));
        // The lot limit and the per-player close both survive the restart.
        assertEquals(7, AuctionManager.getPlayerSlots(alice));
        assertTrue(s.run("Bob /ah").contains("Аукцион закрыт для вас"));
    }
}
