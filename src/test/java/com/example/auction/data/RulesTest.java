/*
 * Checks AuctionManager and Bank rules by calling their static methods directly instead of going
 * through menus. A TestServer is built only where players and balances are needed. The tests cover
 * bank pricing and pressure, refusals for lack of money, room or plain items, the text for money
 * and time left, and category matching.
 */
package com.example.auction.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.TestServer;
import com.example.auction.data.AuctionManager.Category;

import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {

    @TempDir
    Path world;

    @Test
    void bankPricesFollowTheWorkedExamplesAndMoveWithPressure() throws Exception {
        TestServer s = new TestServer(world);
        class_1792 wool = class_1802.field_19055; // base 10
        // Two wool cost 12.5 · (2 + 0.004 · 1) = 25.05, which ceils to 26; selling two pays 19,
        // just under 2 · 10.
        assertEquals(19, Bank.sellPayout(wool, 2));
        assertEquals(26, Bank.buyCost(wool, 2));
        assertEquals("§e● Стабильный рынок", Bank.trend(wool));

        s.run("join Alice", "/ah balance Alice 100000");
        class_3222 alice = s.player("Alice");
        // Ten bought at pressure 0: 12.5 · (10 + 0.004 · 45) = 127.25, ceiled.
        Bank.buy(alice, wool, 10, false);
        assertEquals(100_000 - 128, s.balance("Alice"));
        // Each unit bought adds one to the pressure, so ten bought make 10.
        assertEquals(10.0, Bank.pressure(wool), 0.01);
        assertTrue(Bank.trend(wool).contains("дорожает"));
        // Ten sold at pressure 10 pay 10 · (10 + 0.004 · 45) = 101.8, priced before the pressure drops.
        Bank.sell(alice, wool, 10, false);
        // The 101.8 is paid as 101, and selling ten takes the pressure back to 0.
        assertEquals(100_000 - 128 + 101, s.balance("Alice"));
        assertEquals(0.0, Bank.pressure(wool), 0.01);

        class_2487 saved = new class_2487();
        // Saved pressure is read by item id: 600 gives 300% of base, and -300 gives 25%, with the
        // price falling.
        saved.method_10549("minecraft:blue_wool", 600);
        Bank.fromNbt(saved);
        assertEquals("300% от базовой", Bank.percentOfBase(wool));
        saved.method_10549("minecraft:blue_wool", -300);
        Bank.fromNbt(saved);
        assertEquals("25% от базовой", Bank.percentOfBase(wool));
        assertTrue(Bank.trend(wool).contains("дешевеет"));
    }

    @Test
    void bankRefusesWithoutMoneyOrRoomAndTakesOnlyPlainItems() throws Exception {
        TestServer s = new TestServer(world);
        class_1792 diamond = class_1802.field_8477;
        s.run("join Alice", "/ah balance Alice 0");
        class_3222 alice = s.player("Alice");
        Bank.buy(alice, diamond, 1, false);
        assertTrue(s.take().contains("У вас недостаточно кристаллов"));

        // Shift buys as many as the balance affords.
        AuctionManager.setBalance(alice.method_5667(), Bank.buyCost(diamond, 2));
        // The balance covers exactly two, so the 64 requested stop at 2 and the balance reaches 0.
        Bank.buy(alice, diamond, 64, true);
        assertEquals(2, s.count("Alice", diamond));
        assertEquals(0, s.balance("Alice"));

        class_1799 named = new class_1799(diamond);
        named.method_57379(class_9334.field_49631, class_2561.method_43470("Именной"));
        // A renamed diamond in slot 1 does not count as plain. With only two plain diamonds a sale
        // of 3 is refused, and shift sells those two, leaving the named one.
        alice.method_31548().method_5447(1, named);
        Bank.sell(alice, diamond, 3, false);
        assertTrue(s.take().contains("У вас недостаточно предметов!"));
        Bank.sell(alice, diamond, 64, true);
        assertEquals(0, s.count("Alice", diamond));
        assertEquals(1, alice.method_31548().method_5438(1).method_7947());

        // With no room at all, room is reported before money.
        s.run("give Alice diamond_sword 36");
        Bank.buy(alice, class_1802.field_8687, 1, false);
        assertTrue(s.take().contains("Недостаточно места в инвентаре!"));
    }

    @Test
    void moneyAndTimeLeftReadAsTheCommentsSay() {
        // Thousands are separated by spaces.
        assertEquals("1 234 567 кр.", AuctionManager.money(1_234_567L));
        // 90 000 000 ms is 25 hours and 5 400 000 ms is 90 minutes. The extra minute or half
        // minute keeps each value above its boundary while time passes before timeLeft reads the
        // clock, and any time past the end reads as expired.
        assertEquals("1 д. 1 ч.", AuctionManager.timeLeft(lotWithTimeLeft(90_000_000L + 60_000L)));
        assertEquals("1 ч. 30 мин.", AuctionManager.timeLeft(lotWithTimeLeft(5_400_000L + 30_000L)));
        assertEquals("истекло", AuctionManager.timeLeft(lotWithTimeLeft(-1L)));
    }

    @Test
    void categoriesFollowTheItemKind() {
        Map<class_1792, Category> kinds = Map.of(class_1802.field_8802, Category.WEAPONS, class_1802.field_8102, Category.WEAPONS,
                class_1802.field_8547, Category.WEAPONS, class_1802.field_8058, Category.ARMOR,
                class_1802.field_8603, Category.BLOCKS, class_1802.field_8229, Category.FOOD, class_1802.field_8477, Category.MISC);
        kinds.forEach((item, kind) -> {
            for (Category c : Category.values()) {
                // Each item must match ALL and its own category, and no other.
                assertEquals(c == Category.ALL || c == kind, AuctionManager.matchesCategory(new class_1799(item), c), item + " in " + c);
            }
        });
    }

    private static AuctionManager.Listing lotWithTimeLeft(long ms) {
        // The listing time is set so that expiry falls ms after now; a negative ms gives a lot
        // that has already expired.
        return new AuctionManager.Listing(UUID.randomUUID(), UUID.randomUUID(), "Alice", new class_1799(class_1802.field_8477), 1L,
                System.currentTimeMillis() - AuctionManager.EXPIRE_TIME_MS + ms);
    }
}
