// Stand-in for Minecraft's DefaultedRegistry: entries under their ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7922<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    T register(String path, T entry) {
        class_2960 id = new class_2960("minecraft", path);
        byId.put(id, entry);
        ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /**
     * An unknown id gives null in this stub, unlike Minecraft's DefaultedRegistry, which returns
     * its default entry.
     */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }
}
