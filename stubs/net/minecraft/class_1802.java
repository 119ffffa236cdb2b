// Stand-in for Minecraft's Items: the items that the mod and its menus use, and one of each kind that the auction's
// categories sort (weapon, armour, food) for players to be given. Each registers under its id as it loads.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_27063 = class_7923.field_41178.register("amethyst_shard", new class_1792(64));
    public static final class_1792 field_8328 = class_7923.field_41178.register("netherrack", new class_1747());
    public static final class_1792 field_8894 = class_7923.field_41178.register("blaze_rod", new class_1792(64));
    public static final class_1792 field_8606 = class_7923.field_41178.register("bone", new class_1792(64));
    public static final class_1792 field_8713 = class_7923.field_41178.register("coal", new class_1792(64));
    public static final class_1792 field_8054 = class_7923.field_41178.register("gunpowder", new class_1792(64));
    public static final class_1792 field_8665 = class_7923.field_41178.register("charcoal", new class_1792(64));
    public static final class_1792 field_8797 = class_7923.field_41178.register("coal_block", new class_1747());
    public static final class_1792 field_27071 = class_7923.field_41178.register("copper_block", new class_1747());
    public static final class_1792 field_27022 = class_7923.field_41178.register("copper_ingot", new class_1792(64));
    public static final class_1792 field_8477 = class_7923.field_41178.register("diamond", new class_1792(64));
    public static final class_1792 field_8603 = class_7923.field_41178.register("diamond_block", new class_1747());
    public static final class_1792 field_8687 = class_7923.field_41178.register("emerald", new class_1792(64));
    public static final class_1792 field_8733 = class_7923.field_41178.register("emerald_block", new class_1747());
    public static final class_1792 field_8634 = class_7923.field_41178.register("ender_pearl", new class_1792(16));
    public static final class_1792 field_8145 = class_7923.field_41178.register("flint", new class_1792(64));
    public static final class_1792 field_8494 = class_7923.field_41178.register("gold_block", new class_1747());
    public static final class_1792 field_8695 = class_7923.field_41178.register("gold_ingot", new class_1792(64));
    public static final class_1792 field_8773 = class_7923.field_41178.register("iron_block", new class_1747());
    public static final class_1792 field_8620 = class_7923.field_41178.register("iron_ingot", new class_1792(64));
    public static final class_1792 field_19055 = class_7923.field_41178.register("blue_wool", new class_1747());
    public static final class_1792 field_8759 = class_7923.field_41178.register("lapis_lazuli", new class_1792(64));
    public static final class_1792 field_8745 = class_7923.field_41178.register("leather", new class_1792(64));
    public static final class_1792 field_22018 = class_7923.field_41178.register("netherite_block", new class_1747());
    public static final class_1792 field_22020 = class_7923.field_41178.register("netherite_ingot", new class_1792(64));
    public static final class_1792 field_8662 = class_7923.field_41178.register("prismarine_shard", new class_1792(64));
    public static final class_1792 field_8155 = class_7923.field_41178.register("quartz", new class_1792(64));
    public static final class_1792 field_8725 = class_7923.field_41178.register("redstone", new class_1747());
    public static final class_1792 field_8793 = class_7923.field_41178.register("redstone_block", new class_1747());
    public static final class_1792 field_8777 = class_7923.field_41178.register("slime_ball", new class_1792(64));
    public static final class_1792 field_8276 = class_7923.field_41178.register("string", new class_1747());
    public static final class_1792 field_8251 = class_7923.field_41178.register("compass", new class_1792(64));
    public static final class_1792 field_8557 = class_7923.field_41178.register("clock", new class_1792(64));
    public static final class_1792 field_8788 = class_7923.field_41178.register("oak_sign", new class_1747());
    public static final class_1792 field_8106 = class_7923.field_41178.register("chest", new class_1747());
    public static final class_1792 field_8077 = class_7923.field_41178.register("barrier", new class_1747());
    public static final class_1792 field_8397 = class_7923.field_41178.register("gold_nugget", new class_1792(64));
    public static final class_1792 field_8575 = class_7923.field_41178.register("player_head", new class_1747());
    public static final class_1792 field_8157 = class_7923.field_41178.register("black_stained_glass_pane", new class_1747());
    public static final class_1792 field_8107 = class_7923.field_41178.register("arrow", new class_1792(64));
    public static final class_1792 field_8407 = class_7923.field_41178.register("paper", new class_1792(64));
    /**
     * In the game the sword, bow, trident and chestplate carry default components such as max
     * damage; here none of them registers any, so a component check on them sees only what was set
     * on the stack itself.
     */
    public static final class_1792 field_8802 = class_7923.field_41178.register("diamond_sword", new class_1831());
    public static final class_1792 field_8102 = class_7923.field_41178.register("bow", new class_1811());
    public static final class_1792 field_8547 = class_7923.field_41178.register("trident", new class_1835());
    public static final class_1792 field_8058 = class_7923.field_41178.register("diamond_chestplate", new class_1738());
    public static final class_1792 field_8229 = class_7923.field_41178.register("bread", new class_1792(64, class_9334.field_50075));

    private class_1802() {
    }
}
