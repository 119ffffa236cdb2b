package com.example.auction.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Server bank that buys and sells a fixed list of items at prices driven by supply and demand.
 *
 * <p>Sells push an item's <i>pressure</i> down, buys push it up. Pressure decays exponentially
 * back to zero with a 6h half-life, so heavy player buying raises the price (and the bank's
 * payout), while heavy selling lowers it. Prices are a clamped linear function of pressure,
 * with the same formula for buying and selling; buying additionally carries the spread
 * {@link #BUY_MARKUP}. Pressure is measured in item units, not money.
 */
public final class Bank {
    /** Buying carries a spread over the sell payout. */
    public static final double BUY_MARKUP = 1.25;

    /** Each pressure point moves the multiplier by this much (capped by MIN/MAX_MULT). */
    private static final double STEP = 0.004;
    private static final double MIN_MULT = 0.25;
    private static final double MAX_MULT = 3.0;
    /** Pressure halves every 6h. */
    private static final double HALF_LIFE_HOURS = 6.0;
    /** Pressure clamp bounds (positive = bought, negative = sold). */
    private static final double MAX_PRESSURE = 550.0;
    private static final double MIN_PRESSURE = -250.0;

    /** Base price per item. Items absent from this map are NOT traded. */
    private static final Map<class_1792, Long> BASE = new LinkedHashMap<>();
    private static final List<class_1792> ITEMS;

    static {
        BASE.put(class_1802.field_27063, 15L);
        BASE.put(class_1802.field_8328, 2L);
        BASE.put(class_1802.field_8894, 40L);
        BASE.put(class_1802.field_8606, 5L);
        BASE.put(class_1802.field_8713, 8L);
        BASE.put(class_1802.field_8054, 20L);
        BASE.put(class_1802.field_8665, 6L);
        BASE.put(class_1802.field_8797, 72L);
        BASE.put(class_1802.field_27071, 45L);
        BASE.put(class_1802.field_27022, 5L);
        BASE.put(class_1802.field_8477, 250L);
        BASE.put(class_1802.field_8603, 2250L);
        BASE.put(class_1802.field_8687, 100L);
        BASE.put(class_1802.field_8733, 900L);
        BASE.put(class_1802.field_8634, 50L);
        BASE.put(class_1802.field_8145, 3L);
        BASE.put(class_1802.field_8494, 1350L);
        BASE.put(class_1802.field_8695, 150L);
        BASE.put(class_1802.field_8773, 450L);
        BASE.put(class_1802.field_8620, 50L);
        BASE.put(class_1802.field_19055, 10L);
        BASE.put(class_1802.field_8759, 12L);
        BASE.put(class_1802.field_8745, 15L);
        BASE.put(class_1802.field_22018, 45000L);
        BASE.put(class_1802.field_22020, 5000L);
        BASE.put(class_1802.field_8662, 25L);
        BASE.put(class_1802.field_8155, 20L);
        BASE.put(class_1802.field_8725, 10L);
        BASE.put(class_1802.field_8793, 90L);
        BASE.put(class_1802.field_8777, 30L);
        BASE.put(class_1802.field_8276, 8L);

        // Immutable snapshot in insertion order, which is the display order.
        ITEMS = List.copyOf(BASE.keySet());
    }

    private Bank() {
    }

    /** Items offered for trade, in display order. */
    public static List<class_1792> items() {
        return ITEMS;
    }

    /** Base price of an item. Untraded items return 10. */
    public static long basePrice(class_1792 item) {
        // buy and sell return early for untraded items, so this default only reaches display
        // callers.
        return BASE.getOrDefault(item, 10L);
    }

    /** {@code [pressure, lastUpdateEpochMillis]}. */
    private static final Map<class_1792, double[]> STATE = new HashMap<>();

    /** Pressure with half-life decay applied up to {@code now}. */
    private static double decayedPressure(double[] s, long now) {
        double hours = (now - s[1]) / 3_600_000.0;
        // For example, 12 hours after the last update, a stored 100 reads as 25.
        return s[0] * Math.pow(0.5, hours / HALF_LIFE_HOURS);
    }

    /** Current (decayed) pressure for an item. */
    public static double pressure(class_1792 item) {
        double[] s = STATE.get(item);
        return s == null ? 0.0 : decayedPressure(s, System.currentTimeMillis());
    }

    private static double mult(double pressure) {
        // The multiplier reaches MAX_MULT at pressure 500 and MIN_MULT at -187.5. Above 500 (up to
        // MAX_PRESSURE 550) the price stays at 3x, but more decay is needed before it falls.
        return Math.max(MIN_MULT, Math.min(MAX_MULT, 1.0 + pressure * STEP));
    }

    /** Current price multiplier for an item (1.0 = base). */
    public static double coefficient(class_1792 item) {
        return mult(pressure(item));
    }

    /** Total bank payout for selling {@code n} items now: Σ base·mult(pressure - 1 - i). */
    public static long sellPayout(class_1792 item, int n) {
        // Each sold item is priced at the pressure after its own sale, so selling n at once pays
        // the same as n single sales. Base 10 at pressure 0, n=2: 10·0.996 + 10·0.992 = 19.88,
        // floored to 19.
        double p = pressure(item);
        double base = basePrice(item);
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            sum += base * mult(p - 1 - i);
        }
        // Flooring the payout and ceiling the cost always round in the bank's favour. The result
        // is at least 1 even for n <= 0.
        return Math.max(1L, (long) Math.floor(sum));
    }

    /** Total price to buy {@code n} items now: Σ base·markup·mult(pressure + i). */
    public static long buyCost(class_1792 item, int n) {
        // Each bought item is priced at the pressure before its own purchase. Base 10 at pressure
        // 0, n=2: 12.5·1.000 + 12.5·1.004 = 25.05, ceiled to 26.
        double p = pressure(item);
        double base = basePrice(item);
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            sum += base * BUY_MARKUP * mult(p + i);
        }
        return Math.max(1L, (long) Math.ceil(sum));
    }

    /** Shift pressure by {@code delta} (positive = bought, negative = sold), clamped. */
    private static void addPressure(class_1792 item, double delta) {
        long now = System.currentTimeMillis();
        double[] s = STATE.computeIfAbsent(item, k -> new double[]{0.0, now});
        // The stored pressure is only valid as of s[1], so it must be decayed to now before the
        // delta is added and the timestamp is reset. Otherwise elapsed decay would be lost or
        // applied twice.
        double p = decayedPressure(s, now) + delta;
        s[0] = Math.max(MIN_PRESSURE, Math.min(MAX_PRESSURE, p));
        s[1] = now;
        AuctionManager.markDirty();
    }

    /** Market trend label from current pressure. */
    public static String trend(class_1792 item) {
        double p = pressure(item);
        // Five pressure points move the price by 2%.
        if (p >= 5) return "§c▲ Много покупают - дорожает";
        if (p <= -5) return "§9▼ Много продают - дешевеет";
        return "§e● Стабильный рынок";
    }

    /** Price relative to base, for display: "112% от базовой". */
    public static String percentOfBase(class_1792 item) {
        // Pressure 30 gives a multiplier of 1.12, shown as "112% от базовой".
        return Math.round(coefficient(item) * 100) + "% от базовой";
    }

    // -- Inventory helpers: plain stacks only (no modified components) --

    private static boolean isPlain(class_1799 stack, class_1792 item) {
        return stack.method_31574(item) && stack.method_57380().method_57848();
    }

    /** How many plain items of this type the player carries (main inventory slots). */
    public static int countInInventory(class_3222 player, class_1792 item) {
        int total = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (isPlain(s, item)) {
                total += s.method_7947();
            }
        }
        return total;
    }

    /** Free room (in items) in the player's main inventory for this item type. */
    private static int freeRoom(class_3222 player, class_1792 item) {
        int max = item.method_7882();
        int room = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (s.method_7960()) {
                room += max;
            } else if (isPlain(s, item)) {
                // Only plain stacks of this item add partial room, matching what countInInventory
                // and sell accept.
                room += max - s.method_7947();
            }
        }
        return room;
    }

    // -- Actions --

    /** Buys {@code count} (or "all affordable" if {@code upTo}) items, capped by free room. */
    public static void buy(class_3222 player, class_1792 item, int count, boolean upTo) {
        if (!BASE.containsKey(item)) {
            return;
        }
        long balance = AuctionManager.getBalance(player.method_5667());
        int room = freeRoom(player, item);
        int n = Math.min(count, room);
        // Shrink until we afford it (price growth per item makes a closed-form inverse messy;
        // a downward loop is simple and runs at most `count` times).
        while (n > 0 && buyCost(item, n) > balance) {
            n--;
        }
        // With upTo any positive amount is accepted. Otherwise only the exact count is.
        boolean enough = upTo ? n > 0 : n == count;
        if (!enough) {
            // Lack of room is reported before lack of money.
            if (room < (upTo ? 1 : count)) {
                player.method_7353(class_2561.method_43470("§cНедостаточно места в инвентаре!"), false);
            } else {
                player.method_7353(class_2561.method_43470("§cУ вас недостаточно кристаллов!"), false);
            }
            return;
        }
        long cost = buyCost(item, n);
        // The cost is fixed at the pre-purchase pressure and charged before items are handed out.
        // Pressure is raised only after that.
        AuctionManager.setBalance(player.method_5667(), balance - cost);
        int left = n;
        while (left > 0) {
            int c = Math.min(left, item.method_7882());
            class_1799 stack = new class_1799(item, c);
            player.method_31548().method_7394(stack);
            // Whatever the insert left in the stack goes to method_7328, so the full n is always
            // delivered.
            if (!stack.method_7960()) {
                player.method_7328(stack, false);
            }
            left -= c;
        }
        addPressure(item, n);
        player.method_7353(class_2561.method_43470("§aВы купили " + n + " шт. за " + AuctionManager.money(cost)), false);
    }

    /** Sells {@code count} (or "all owned" if {@code upTo}) plain items to the bank. */
    public static void sell(class_3222 player, class_1792 item, int count, boolean upTo) {
        if (!BASE.containsKey(item)) {
            return;
        }
        int has = countInInventory(player, item);
        // Without upTo the full count must be present. A count of zero or less is always refused.
        int n = upTo ? Math.min(count, has) : count;
        if (n <= 0 || has < n) {
            player.method_7353(class_2561.method_43470("§cУ вас недостаточно предметов! (подходят только обычные, без названия и чар)"), false);
            return;
        }
        int remaining = n;
        for (int i = 0; i < 36 && remaining > 0; i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (isPlain(s, item)) {
                int take = Math.min(remaining, s.method_7947());
                s.method_7934(take);
                remaining -= take;
            }
        }
        // The slot stacks were changed in place above, with no call through the inventory.
        player.method_31548().method_5431();
        // The payout must be computed before addPressure, which would lower the prices used for
        // it.
        long payout = sellPayout(item, n);
        AuctionManager.setBalance(player.method_5667(), AuctionManager.getBalance(player.method_5667()) + payout);
        addPressure(item, -n);
        player.method_7353(class_2561.method_43470("§aВы продали " + n + " шт. за " + AuctionManager.money(payout)), false);
    }

    // -- Persistence (only pressures of magnitude 0.5 or more; empty tag = clean market) --

    static class_2487 toNbt() {
        class_2487 tag = new class_2487();
        long now = System.currentTimeMillis();
        for (Map.Entry<class_1792, double[]> e : STATE.entrySet()) {
            double p = decayedPressure(e.getValue(), now);
            // Values within 0.5 of zero are dropped, so a quiet market saves as an empty tag.
            if (Math.abs(p) < 0.5) {
                continue; // decayed to noise -> drop
            }
            tag.method_10549(class_7923.field_41178.method_10221(e.getKey()).toString(), p);
        }
        return tag;
    }

    static void fromNbt(class_2487 tag) {
        // Loading replaces all state. Unparseable, unregistered or untraded ids are skipped.
        STATE.clear();
        long now = System.currentTimeMillis();
        for (String key : tag.method_10541()) {
            class_2960 id = class_2960.method_12829(key);
            if (id == null || !class_7923.field_41178.method_10250(id)) {
                continue;
            }
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (BASE.containsKey(item)) {
                // The saved value was already decayed at save time and is stamped with the load
                // time, so time while not loaded never decays pressure.
                STATE.put(item, new double[]{tag.method_10574(key), now});
            }
        }
    }

    static void clear() {
        STATE.clear();
    }
}
