// Stand-in for Minecraft's NbtCompound: named values; a missing key reads as 0, false, "" or an empty compound or list.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class class_2487 implements class_2520 {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10566(String key, class_2520 element) {
        values.put(key, element);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_25927(String key, UUID value) {
        values.put(key, value.toString());
    }

    public class_2520 method_10580(String key) {
        return values.get(key) instanceof class_2520 element ? element : null;
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public boolean method_10577(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** Throws for a missing or malformed id, as the game does. */
    public UUID method_25926(String key) {
        return UUID.fromString(method_10558(key));
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** The list under the key, or an empty one; the game's element type 10 (compound) is the only one asked for. */
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    public Set<String> method_10541() {
        return values.keySet();
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }
}
