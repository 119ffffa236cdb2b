/*
 * Builds the Brigadier command trees for the auction. The same tree is registered under two root
 * names, ah and auction, and a separate pay command moves balance between players. Player-facing
 * branches open the auction menu or list the item held in the main hand. The open, close, lot and
 * balance branches are limited to admins and change AuctionManager state. Each executor returns 1
 * on success and 0 when it rejects input or the source is not a player, while AuctionManager keeps
 * the data.
 */
package com.example.auction.command;

import com.example.auction.data.AuctionManager;
import com.example.auction.screen.AuctionScreenHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class AuctionCommands {

    private AuctionCommands() {
    }

    /**
     * Used by every requires() clause here: the source needs permission level 2, and Brigadier
     * hides a node that fails its requirement from suggestions and execution.
     */
    private static boolean admin(class_2168 s) {
        return s.method_9259(2);
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // /ah, /auction (open, close, lot, balans, balance — только для администраторов)
        dispatcher.register(auctionCommand("ah"));
        // auctionCommand builds a fresh tree on each call, so both root names get separate but
        // identical subcommands.
        dispatcher.register(auctionCommand("auction"));
        // Перевод кристаллов другому игроку
        dispatcher.register(class_2170.method_9247("pay")
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1, 1_000_000_000_000L))
                                .executes(ctx -> {
                                    // A non-player source, such as the console, gets 0 with no
                                    // message.
                                    class_3222 sender = ctx.getSource().method_44023();
                                    if (sender == null) return 0;
                                    class_3222 receiver = class_2186.method_9315(ctx, "target");
                                    long amount = LongArgumentType.getLong(ctx, "amount");
                                    // The check compares UUIDs rather than names, so a transfer to
                                    // oneself is refused before any balance is touched.
                                    if (sender.method_5667().equals(receiver.method_5667())) {
                                        sender.method_7353(class_2561.method_43470("§cНельзя переводить кристаллы самому себе!"), false);
                                        return 0;
                                    }
                                    // Whatever makes transferBalance return false, the only
                                    // message shown is the insufficient-balance one.
                                    if (!AuctionManager.transferBalance(sender.method_5667(), receiver.method_5667(), amount)) {
                                        sender.method_7353(class_2561.method_43470("§cНедостаточно кристаллов на балансе!"), false);
                                        return 0;
                                    }
                                    // Both players are messaged only after the transfer has
                                    // succeeded.
                                    sender.method_7353(class_2561.method_43470("§aВы перевели " + AuctionManager.money(amount) + " игроку " + receiver.method_5477().getString()), false);
                                    receiver.method_7353(class_2561.method_43470("§aИгрок " + sender.method_5477().getString() + " перевёл вам " + AuctionManager.money(amount)), false);
                                    return 1;
                                }))));

    }

    private static LiteralArgumentBuilder<class_2168> auctionCommand(String name) {
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247(name);
        // A bare /ah passes null as the seller filter, while the player branch passes the typed
        // name.
        root.executes(ctx -> openMenu(ctx.getSource(), null));
        // word() accepts one unquoted token, and the name is passed on as text without being
        // resolved to a player.
        root.then(class_2170.method_9247("player")
                .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(ctx -> openMenu(ctx.getSource(), StringArgumentType.getString(ctx, "name")))));
        // The parser limits price to the range 1 to MAX_PRICE, so zero and negative prices never
        // reach sellItem.
        root.then(class_2170.method_9247("sell")
                .then(class_2170.method_9244("price", LongArgumentType.longArg(1, AuctionManager.MAX_PRICE))
                        .executes(ctx -> sellItem(ctx.getSource(), LongArgumentType.getLong(ctx, "price")))));
        // Without a target this clears the global closed flag. With a target it clears only that
        // player's flag. Passing true to the feedback call also broadcasts it to operators.
        root.then(class_2170.method_9247("open").requires(AuctionCommands::admin)
                .executes(ctx -> {
                    AuctionManager.setGlobalClosed(false);
                    ctx.getSource().method_9226(() -> class_2561.method_43470("§aАукцион открыт для всех игроков."), true);
                    return 1;
                })
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(ctx -> {
                            class_3222 target = class_2186.method_9315(ctx, "target");
                            AuctionManager.setPlayerClosed(target.method_5667(), false);
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§aАукцион открыт для игрока " + target.method_5477().getString()), true);
                            return 1;
                        })));
        // The global and per-player flags are set independently, and how they combine is decided
        // in canOpenAuction.
        root.then(class_2170.method_9247("close").requires(AuctionCommands::admin)
                .executes(ctx -> {
                    AuctionManager.setGlobalClosed(true);
                    ctx.getSource().method_9226(() -> class_2561.method_43470("§cАукцион закрыт для всех игроков (кроме администраторов)."), true);
                    return 1;
                })
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(ctx -> {
                            class_3222 target = class_2186.method_9315(ctx, "target");
                            AuctionManager.setPlayerClosed(target.method_5667(), true);
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§cАукцион закрыт для игрока " + target.method_5477().getString()), true);
                            return 1;
                        })));
        // The parser accepts a limit from 0 to 10000, including 0, and it is stored per player by
        // UUID.
        root.then(class_2170.method_9247("lot").requires(AuctionCommands::admin)
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9244("slots", IntegerArgumentType.integer(0, 10_000))
                                .executes(ctx -> {
                                    class_3222 target = class_2186.method_9315(ctx, "target");
                                    int count = IntegerArgumentType.getInteger(ctx, "slots");
                                    AuctionManager.setPlayerSlots(target.method_5667(), count);
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("§aЛимит лотов игрока " + target.method_5477().getString() + ": " + count), true);
                                    return 1;
                                }))));
        // The loop runs twice on the same root and attaches an identical subtree under each
        // spelling.
        for (String literal : new String[]{"balans", "balance"}) {
            root.then(class_2170.method_9247(literal).requires(AuctionCommands::admin)
                    .then(class_2170.method_9244("target", class_2186.method_9305())
                            .then(class_2170.method_9244("amount", LongArgumentType.longArg(0, 1_000_000_000_000L))
                                    .executes(ctx -> {
                                        class_3222 target = class_2186.method_9315(ctx, "target");
                                        long amount = LongArgumentType.getLong(ctx, "amount");
                                        // The amount may be 0, and the feedback reports it as the
                                        // player's balance after setBalance.
                                        AuctionManager.setBalance(target.method_5667(), amount);
                                        ctx.getSource().method_9226(() -> class_2561.method_43470("§aБаланс игрока " + target.method_5477().getString() + ": " + AuctionManager.money(amount)), true);
                                        return 1;
                                    }))));
        }
        return root;
    }

    /**
     * Shared by the bare root and the player branch. After the source and access checks, the menu
     * opens on page 1 with the ALL category and the NEWEST sort.
     */
    private static int openMenu(class_2168 source, String sellerFilter) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Эту команду может выполнять только игрок!"));
            return 0;
        }
        // The refusal message covers both a closed auction and a disabled one, because
        // canOpenAuction gives only a yes or no answer.
        if (!AuctionManager.canOpenAuction(player)) {
            player.method_7353(class_2561.method_43470("§cАукцион закрыт для вас или временно отключен!"), false);
            return 0;
        }
        AuctionScreenHandler.open(player, 1, AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, sellerFilter);
        return 1;
    }

    private static int sellItem(class_2168 source, long price) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Эту команду может выполнять только игрок!"));
            return 0;
        }
        class_1799 hand = player.method_6047();
        // An empty hand is rejected before any listing is attempted.
        if (hand.method_7960()) {
            player.method_7353(class_2561.method_43470("§cВозьмите предмет в руку!"), false);
            return 0;
        }
        // A copy of the held stack is listed, and the real stack stays in the hand until
        // createListing returns true.
        if (AuctionManager.createListing(player, hand.method_7972(), price)) {
            // Clearing the main hand only after a successful listing means a refused listing
            // leaves the item with the player.
            player.method_6122(class_1268.field_5808, class_1799.field_8037);
            return 1;
        }
        // sellItem sends no message of its own when createListing returns false.
        return 0;
    }
}
