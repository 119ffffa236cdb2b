/*
 * Holds the auction house as static in-memory state and writes it to and reads it from one file in
 * the world save. Listings live in an active list until they are bought, withdrawn or pass 72
 * hours; the lazy expiry sweep then moves them into a per-seller expired map, where they wait to
 * be claimed. Balances, slot limits and closure flags sit beside the listings, and every change to
 * them sets a shared dirty flag. The server must call load before use and tick once per server
 * tick, which saves the state periodically only when the dirty flag is set.
 */
package com.example.auction.data;

import com.example.auction.AuctionMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5455;
import net.minecraft.class_7225;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/** Центральное состояние аукциона: лоты, балансы, слоты, закрытия, сохранение на диск. */
public final class AuctionManager {
    /**
     * Listing lifetime in milliseconds: 72 × 3,600,000 = 259,200,000.
     */
    public static final long EXPIRE_TIME_MS = 72L * 60L * 60L * 1000L;
    public static final long START_BALANCE = 1000L;
    public static final int DEFAULT_SLOTS = 5;
    public static final long MAX_PRICE = 1_000_000_000_000L;
    /**
     * Upper clamp for balances set through setBalance. Two such values (at most Long.MAX_VALUE / 2
     * together) can be added without overflowing, which the credit steps in buyListing and
     * transferBalance rely on.
     */
    private static final long MAX_BALANCE = Long.MAX_VALUE / 4L;

    /**
     * Item filter for search. ALL matches everything, and MISC matches whatever none of the four
     * specific categories matches.
     */
    public enum Category {
        ALL("Все товары"),
        WEAPONS("Оружие и инструменты"),
        ARMOR("Броня"),
        BLOCKS("Блоки"),
        FOOD("Еда"),
        MISC("Разное");

        private final String title;

        Category(String title) {
            this.title = title;
        }

        public String getName() {
            return this.title;
        }
    }

    /**
     * Ordering choices for search; each maps to one comparator over creation time or price.
     */
    public enum SortMode {
        NEWEST("Сначала новые"),
        OLDEST("Сначала старые"),
        PRICE_DESC("Сначала дорогие"),
        PRICE_ASC("Сначала дешёвые");

        private final String title;

        SortMode(String title) {
            this.title = title;
        }

        public String getName() {
            return this.title;
        }
    }

    /**
     * One lot. All fields are final, so a listing is never edited after creation; a sale or
     * withdrawal removes the whole object from the collections.
     */
    public static final class Listing {
        private final UUID id;
        private final UUID sellerUuid;
        private final String sellerName;
        private final class_1799 itemStack;
        private final long price;
        private final long creationTime;

        public Listing(UUID id, UUID sellerUuid, String sellerName, class_1799 itemStack, long price, long creationTime) {
            this.id = id;
            this.sellerUuid = sellerUuid;
            this.sellerName = sellerName;
            this.itemStack = itemStack;
            this.price = price;
            this.creationTime = creationTime;
        }

        /**
         * Constructor for a new lot: it gets a random id and the current wall-clock time. The full
         * constructor is kept for restoring saved lots with their original id and time.
         */
        public Listing(UUID sellerUuid, String sellerName, class_1799 itemStack, long price) {
            this(UUID.randomUUID(), sellerUuid, sellerName, itemStack, price, System.currentTimeMillis());
        }

        public UUID getId() { return this.id; }
        public UUID getSellerUuid() { return this.sellerUuid; }
        public String getSellerName() { return this.sellerName; }
        public class_1799 getItemStack() { return this.itemStack; }
        public long getPrice() { return this.price; }
        public long getCreationTime() { return this.creationTime; }

        /**
         * Strictly greater than, so a lot exactly 72 hours old still counts as active. This only
         * reports age; the lot moves to the expired map when checkExpirations runs.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - this.creationTime > EXPIRE_TIME_MS;
        }
    }

    /**
     * Shared mutable state. active keeps insertion order, and expired is keyed by seller UUID. A
     * missing balance or slot entry means the defaults (START_BALANCE, DEFAULT_SLOTS) apply.
     */
    private static final List<Listing> active = new ArrayList<>();
    private static final Map<UUID, List<Listing>> expired = new HashMap<>();
    private static final Map<UUID, Long> balances = new HashMap<>();
    private static final Map<UUID, Integer> slots = new HashMap<>();
    private static final Set<UUID> closedPlayers = new HashSet<>();
    private static boolean globalClosed = false;
    /**
     * Set by every mutating method and cleared only after a successful save, so a failed save is
     * retried at the next timer period.
     */
    private static boolean dirty = false;
    /**
     * Counts tick calls since the last save check.
     */
    private static int saveTimer = 0;

    private AuctionManager() {
    }

    /**
     * Groups digits with spaces, e.g. 1234567 becomes "1 234 567 кр.". Locale.ROOT makes the
     * grouping character a comma before the replace, whatever the server's default locale is.
     */
    public static String money(long amount) {
        return String.format(Locale.ROOT, "%,d", amount).replace(',', ' ') + " кр.";
    }

    /**
     * Remaining time is the lifetime minus the age. From 24 hours left it shows days and hours,
     * e.g. 30 h left gives "1 д. 6 ч."; below that it shows hours and minutes, e.g. 19,200,000 ms
     * gives "5 ч. 20 мин.". Minutes are truncated, not rounded.
     */
    public static String timeLeft(Listing l) {
        long ms = EXPIRE_TIME_MS - (System.currentTimeMillis() - l.getCreationTime());
        if (ms <= 0L) {
            return "истекло";
        }
        long hours = ms / 3_600_000L;
        if (hours >= 24) {
            return hours / 24 + " д. " + hours % 24 + " ч.";
        }
        return hours + " ч. " + (ms / 60_000L) % 60 + " мин.";
    }

    public static void markDirty() {
        dirty = true;
    }

    /**
     * Works on a copy, so the caller's stack (for example, a listing's stored item) is not altered
     * by the insertion. Whatever the inventory insertion leaves in the copy is passed to
     * method_7328, so items that do not fit are not lost.
     */
    public static void giveOrDrop(class_3222 player, class_1799 stack) {
        class_1799 copy = stack.method_7972();
        player.method_31548().method_7394(copy);
        if (!copy.method_7960()) {
            player.method_7328(copy, false);
        }
    }

    /**
     * Lazy expiry sweep. No timer runs it; it runs only from the query, buy and listing-count
     * paths, so a lot can sit past its lifetime in active until one of those is called. It uses an
     * iterator so removal during the loop is allowed.
     */
    private static void checkExpirations() {
        Iterator<Listing> it = active.iterator();
        while (it.hasNext()) {
            Listing l = it.next();
            if (l.isExpired()) {
                it.remove();
                expired.computeIfAbsent(l.getSellerUuid(), k -> new ArrayList<>()).add(l);
                dirty = true;
            }
        }
    }

    /**
     * Returns a fresh list of active lots, filtered and sorted; callers may modify it without
     * touching the shared state.
     */
    public static List<Listing> search(Category category, SortMode sort, String seller) {
        checkExpirations();
        List<Listing> result = new ArrayList<>();
        for (Listing l : active) {
            if (!matchesCategory(l.getItemStack(), category)) continue;
            // A null seller means no filter. Otherwise the match is against the stored display
            // name, ignoring case, so a player renamed after listing is found only by the old
            // name.
            if (seller != null && !l.getSellerName().equalsIgnoreCase(seller)) continue;
            result.add(l);
        }
        // List.sort is stable, so lots with equal price keep their insertion order in active.
        Comparator<Listing> cmp = switch (sort) {
            case NEWEST -> Comparator.comparingLong(Listing::getCreationTime).reversed();
            case OLDEST -> Comparator.comparingLong(Listing::getCreationTime);
            case PRICE_DESC -> Comparator.comparingLong(Listing::getPrice).reversed();
            case PRICE_ASC -> Comparator.comparingLong(Listing::getPrice);
        };
        result.sort(cmp);
        return result;
    }

    /**
     * Used both for the player's own view and for the slot count in createListing. The sweep runs
     * first, so expired lots stop taking up slots.
     */
    public static List<Listing> getPlayerListings(UUID uuid) {
        checkExpirations();
        List<Listing> result = new ArrayList<>();
        for (Listing l : active) {
            if (l.getSellerUuid().equals(uuid)) {
                result.add(l);
            }
        }
        result.sort(Comparator.comparingLong(Listing::getCreationTime));
        return result;
    }

    /**
     * Returns a copy of the player's expired lots, oldest first, or an empty list when there are
     * none. Changes to it do not reach the map.
     */
    public static List<Listing> getExpiredListings(UUID uuid) {
        checkExpirations();
        List<Listing> list = new ArrayList<>(expired.getOrDefault(uuid, List.of()));
        list.sort(Comparator.comparingLong(Listing::getCreationTime));
        return list;
    }

    /**
     * The flags are not exclusive: a stack can satisfy more than one, for example both BLOCKS and
     * FOOD, and then appears under each.
     */
    public static boolean matchesCategory(class_1799 stack, Category category) {
        class_1792 item = stack.method_7909();
        boolean weapon = item instanceof class_1831 || item instanceof class_1811 || item instanceof class_1835;
        boolean armor = item instanceof class_1738;
        boolean block = item instanceof class_1747;
        boolean food = stack.method_57826(class_9334.field_50075);
        return switch (category) {
            case ALL -> true;
            case WEAPONS -> weapon;
            case ARMOR -> armor;
            case BLOCKS -> block;
            case FOOD -> food;
            case MISC -> !weapon && !armor && !block && !food;
        };
    }

    /**
     * Checks access, then the slot limit, then appends the listing. The listing keeps the passed
     * stack object itself; this method does not take the item from the seller's inventory, so the
     * caller must do that once this returns true.
     */
    public static boolean createListing(class_3222 seller, class_1799 stack, long price) {
        if (!canOpenAuction(seller)) {
            seller.method_7353(class_2561.method_43470("§cАукцион закрыт для вас или временно отключен!"), false);
            return false;
        }
        int max = getPlayerSlots(seller.method_5667());
        // Only active lots count toward the limit. With 5 slots and 5 active lots the request is
        // refused, while expired but unclaimed lots do not count.
        int used = getPlayerListings(seller.method_5667()).size();
        if (used >= max) {
            seller.method_7353(class_2561.method_43470("§cУ вас достигнут лимит выставляемых лотов (" + max + ")!"), false);
            return false;
        }
        active.add(new Listing(seller.method_5667(), seller.method_5477().getString(), stack, price));
        dirty = true;
        seller.method_7353(class_2561.method_43470("§aПредмет выставлен на аукцион за " + money(price) + "!"), false);
        return true;
    }

    /**
     * Order matters: the sweep runs first so a lot past its lifetime cannot be bought. Then come
     * the access, existence, own-lot and funds checks. Money moves before the lot leaves active
     * and before the item is handed over.
     */
    public static boolean buyListing(class_3222 buyer, UUID listingId) {
        checkExpirations();
        if (!canOpenAuction(buyer)) {
            buyer.method_7353(class_2561.method_43470("§cАукцион закрыт для вас или временно отключен!"), false);
            return false;
        }
        Listing target = null;
        for (Listing l : active) {
            if (l.getId().equals(listingId)) {
                target = l;
                break;
            }
        }
        if (target == null) {
            buyer.method_7353(class_2561.method_43470("§cЭтот лот больше недоступен!"), false);
            return false;
        }
        if (target.getSellerUuid().equals(buyer.method_5667())) {
            buyer.method_7353(class_2561.method_43470("§cВы не можете купить собственный лот! Снять его можно в разделе «Мои лоты»."), false);
            return false;
        }
        // A balance exactly equal to the price is enough and leaves the buyer at 0.
        long balance = getBalance(buyer.method_5667());
        if (balance < target.getPrice()) {
            buyer.method_7353(class_2561.method_43470("§cУ вас недостаточно кристаллов!"), false);
            return false;
        }
        setBalance(buyer.method_5667(), balance - target.getPrice());
        // The seller is credited even if offline, since only the UUID-keyed map is touched. The
        // price here is at most the buyer's balance, so the sum stays within range before
        // setBalance clamps it.
        setBalance(target.getSellerUuid(), getBalance(target.getSellerUuid()) + target.getPrice());
        active.remove(target);
        dirty = true;
        giveOrDrop(buyer, target.getItemStack());
        buyer.method_7353(class_2561.method_43470("Вы купили ")
                .method_27692(class_124.field_1060)
                .method_10852(target.getItemStack().method_7964())
                .method_10852(class_2561.method_43470(" за " + money(target.getPrice()) + "!")), false);
        // The seller is notified only when a server is available and the lookup by the seller's
        // UUID returns a player; otherwise the sale is silent for them.
        MinecraftServer server = buyer.method_5682();
        if (server != null) {
            class_3222 seller = server.method_3760().method_14602(target.getSellerUuid());
            if (seller != null) {
                seller.method_7353(class_2561.method_43470("Ваш предмет ")
                        .method_27692(class_124.field_1060)
                        .method_10852(target.getItemStack().method_7964())
                        .method_10852(class_2561.method_43470(" куплен за " + money(target.getPrice()) + "!")), false);
            }
        }
        return true;
    }

    /**
     * Removing inside the for-each is fine because the method returns at once. The sweep is not
     * run here, so a lot past its lifetime but still in active can still be withdrawn. A listing
     * id owned by someone else gets the same "unavailable" message as a missing one.
     */
    public static boolean withdraw(class_3222 player, UUID listingId) {
        for (Listing l : active) {
            if (l.getId().equals(listingId) && l.getSellerUuid().equals(player.method_5667())) {
                active.remove(l);
                dirty = true;
                giveOrDrop(player, l.getItemStack());
                player.method_7353(class_2561.method_43470("§aВы сняли предмет с аукциона!"), false);
                return true;
            }
        }
        player.method_7353(class_2561.method_43470("§cЭтот лот больше недоступен!"), false);
        return false;
    }

    /**
     * Claims one expired lot of the calling player. The emptied per-seller list stays in the map,
     * so the map never shrinks.
     */
    public static boolean claimExpired(class_3222 player, UUID listingId) {
        List<Listing> list = expired.get(player.method_5667());
        if (list != null) {
            for (Listing l : list) {
                if (l.getId().equals(listingId)) {
                    list.remove(l);
                    dirty = true;
                    giveOrDrop(player, l.getItemStack());
                    player.method_7353(class_2561.method_43470("§aВы забрали непроданный товар в инвентарь!"), false);
                    return true;
                }
            }
        }
        player.method_7353(class_2561.method_43470("§cЭтот товар больше недоступен!"), false);
        return false;
    }

    public static long getBalance(UUID uuid) {
        return balances.getOrDefault(uuid, START_BALANCE);
    }

    /**
     * Clamps into [0, MAX_BALANCE], so a negative amount becomes 0 and overflow-sized amounts
     * become MAX_BALANCE; it always marks the state dirty.
     */
    public static void setBalance(UUID uuid, long amount) {
        balances.put(uuid, Math.max(0L, Math.min(MAX_BALANCE, amount)));
        dirty = true;
    }

    /**
     * Rejects zero, negative and uncovered amounts and returns false without changes. With from
     * equal to to, the debit is written first and then the credit re-reads it, so the net effect
     * is none.
     */
    public static boolean transferBalance(UUID from, UUID to, long amount) {
        if (amount <= 0L) return false;
        long fromBalance = getBalance(from);
        if (fromBalance < amount) return false;
        setBalance(from, fromBalance - amount);
        setBalance(to, getBalance(to) + amount);
        return true;
    }

    public static int getPlayerSlots(UUID uuid) {
        return slots.getOrDefault(uuid, DEFAULT_SLOTS);
    }

    /**
     * Negative counts become 0, and 0 blocks all new listings for that player.
     */
    public static void setPlayerSlots(UUID uuid, int count) {
        slots.put(uuid, Math.max(0, count));
        dirty = true;
    }

    public static boolean isAdmin(class_3222 player) {
        return player.method_5687(2);
    }

    /**
     * Admins (method_5687 with 2) bypass both the global and the per-player closure; the global
     * closure is checked before the per-player set.
     */
    public static boolean canOpenAuction(class_3222 player) {
        if (isAdmin(player)) return true;
        if (globalClosed) return false;
        return !closedPlayers.contains(player.method_5667());
    }

    public static void setGlobalClosed(boolean closed) {
        globalClosed = closed;
        dirty = true;
    }

    public static void setPlayerClosed(UUID uuid, boolean closed) {
        if (closed) {
            closedPlayers.add(uuid);
        } else {
            closedPlayers.remove(uuid);
        }
        dirty = true;
    }

    /**
     * The data file sits under the directory that method_27050 returns for field_24188.
     */
    private static Path file(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("auctionmod.dat");
    }

    /**
     * Saves at most once every 1200 calls, and only when something changed since the last
     * successful save.
     */
    public static void tick(MinecraftServer server) {
        if (++saveTimer >= 1200) {
            saveTimer = 0;
            if (dirty) save(server);
        }
    }

    /**
     * Expired lots are written as one flat list; the seller UUID inside each lot is enough to
     * regroup them on load. Any exception is logged and leaves dirty set, so the next timer period
     * tries again.
     */
    public static void save(MinecraftServer server) {
        try {
            class_5455.class_6890 registries = server.method_30611();
            class_2487 root = new class_2487();
            class_2499 activeTag = new class_2499();
            for (Listing l : active) activeTag.add(writeListing(l, registries));
            root.method_10566("active", activeTag);
            class_2499 expiredTag = new class_2499();
            for (List<Listing> list : expired.values()) {
                for (Listing l : list) expiredTag.add(writeListing(l, registries));
            }
            root.method_10566("expired", expiredTag);
            class_2487 balTag = new class_2487();
            for (Map.Entry<UUID, Long> e : balances.entrySet()) balTag.method_10544(e.getKey().toString(), e.getValue());
            root.method_10566("balances", balTag);
            class_2487 slotTag = new class_2487();
            for (Map.Entry<UUID, Integer> e : slots.entrySet()) slotTag.method_10569(e.getKey().toString(), e.getValue());
            root.method_10566("slots", slotTag);
            class_2487 closedTag = new class_2487();
            for (UUID id : closedPlayers) closedTag.method_10556(id.toString(), true);
            root.method_10566("closedPlayers", closedTag);
            root.method_10556("globalClosed", globalClosed);
            root.method_10566("bank", Bank.toNbt());
            Path target = file(server);
            // Writes to a sibling temporary file and then moves it over the target, so a failed
            // write does not replace the existing file with a partial one.
            Path tmp = target.resolveSibling("auctionmod.dat.tmp");
            class_2507.method_30614(root, tmp);
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
            dirty = false;
        } catch (IOException | RuntimeException e) {
            AuctionMod.LOGGER.error("Не удалось сохранить данные аукциона", e);
        }
    }

    /**
     * Resets every collection and flag before reading, so a missing file yields a fresh auction
     * with default balances and slots. If reading fails partway, the parts already read stay
     * loaded and the error is only logged.
     */
    public static void load(MinecraftServer server) {
        active.clear();
        expired.clear();
        balances.clear();
        slots.clear();
        closedPlayers.clear();
        globalClosed = false;
        Bank.clear();
        dirty = false;
        Path target = file(server);
        if (!Files.exists(target)) return;
        try {
            class_5455.class_6890 registries = server.method_30611();
            class_2487 root = class_2507.method_30613(target, class_2505.method_53898());
            class_2499 activeTag = root.method_10554("active", 10);
            for (int i = 0; i < activeTag.size(); i++) {
                Listing l = readListing(activeTag.method_10602(i), registries);
                if (l != null) active.add(l);
            }
            class_2499 expiredTag = root.method_10554("expired", 10);
            for (int i = 0; i < expiredTag.size(); i++) {
                Listing l = readListing(expiredTag.method_10602(i), registries);
                // Regroups the flat saved expired list by each lot's seller UUID.
                if (l != null) expired.computeIfAbsent(l.getSellerUuid(), k -> new ArrayList<>()).add(l);
            }
            class_2487 balTag = root.method_10562("balances");
            // A key that is not a valid UUID makes UUID.fromString throw, which ends the load at
            // that point through the catch below.
            for (String key : balTag.method_10541()) balances.put(UUID.fromString(key), balTag.method_10537(key));
            class_2487 slotTag = root.method_10562("slots");
            for (String key : slotTag.method_10541()) slots.put(UUID.fromString(key), slotTag.method_10550(key));
            class_2487 closedTag = root.method_10562("closedPlayers");
            for (String key : closedTag.method_10541()) closedPlayers.add(UUID.fromString(key));
            globalClosed = root.method_10577("globalClosed");
            Bank.fromNbt(root.method_10562("bank"));
        } catch (IOException | RuntimeException e) {
            AuctionMod.LOGGER.error("Не удалось загрузить данные аукциона", e);
        }
    }

    /**
     * Serializes one lot. The item is encoded through the registry lookup so that readListing can
     * decode it with the same lookup.
     */
    private static class_2487 writeListing(Listing l, class_7225.class_7874 lookup) {
        class_2487 c = new class_2487();
        c.method_25927("id", l.getId());
        c.method_25927("seller", l.getSellerUuid());
        c.method_10582("sellerName", l.getSellerName());
        c.method_10544("price", l.getPrice());
        c.method_10544("time", l.getCreationTime());
        c.method_10566("item", l.getItemStack().method_57358(lookup));
        return c;
    }

    /**
     * Returns null when the item does not decode or a field throws. load skips such entries with a
     * warning, so one broken lot does not stop the others from loading.
     */
    private static Listing readListing(class_2487 c, class_7225.class_7874 lookup) {
        try {
            Optional<class_1799> stack = class_1799.method_57360(lookup, c.method_10580("item"));
            if (stack.isEmpty()) return null;
            return new Listing(c.method_25926("id"), c.method_25926("seller"), c.method_10558("sellerName"),
                    stack.get(), c.method_10537("price"), c.method_10537("time"));
        } catch (RuntimeException e) {
            AuctionMod.LOGGER.warn("Пропущен повреждённый лот аукциона", e);
            return null;
        }
    }
}
