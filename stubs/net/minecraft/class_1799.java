// Stand-in for Minecraft's ItemStack: an item, a count and the components set on it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> changes = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.changes.putAll(changes);
        return copy;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    public boolean method_57826(class_9331<?> type) {
        return changes.containsKey(type) || item != null && item.components.contains(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) {
        // Only values set on this stack are read; the game also returns the item's default
        // components.
        return (T) changes.get(type);
    }

    public <T> void method_57379(class_9331<T> type, T value) {
        changes.put(type, value);
    }

    public class_9326 method_57380() {
        return new class_9326(Map.copyOf(changes));
    }

    /** The custom name, else the item's name (its id's path). */
    public class_2561 method_7964() {
        class_2561 name = method_57824(class_9334.field_49631);
        return name != null ? name : class_2561.method_43470(class_7923.field_41178.method_10221(item).path());
    }

    /** Whether another stack can join this one: the same item with the same components. */
    boolean stacksWith(class_1799 other) {
        return item == other.item && changes.equals(other.changes);
    }

    public class_2520 method_57358(class_7225.class_7874 lookup) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        nbt.method_10569("count", count);
        class_2561 name = method_57824(class_9334.field_49631);
        // Only the custom name is saved; the game also saves every other changed component, under
        // components.
        if (name != null) nbt.method_10582("custom_name", name.getString());
        return nbt;
    }

    /** An empty Optional for anything but a compound with a registered item id. */
    public static Optional<class_1799> method_57360(class_7225.class_7874 lookup, class_2520 element) {
        if (!(element instanceof class_2487 nbt)) return Optional.empty();
        class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
        if (id == null || !class_7923.field_41178.method_10250(id)) return Optional.empty();
        // A missing count gives 0 and so an empty stack; the game's codec reads a missing count as
        // 1.
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), nbt.method_10550("count"));
        String name = nbt.method_10558("custom_name");
        if (!name.isEmpty()) stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        return Optional.of(stack);
    }
}
