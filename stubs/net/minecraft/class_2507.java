// Stand-in for Minecraft's NbtIo: writes a compound to a file and reads it back. The game writes gzip'd binary NBT;
// this host writes the same tree as JSON text, which round-trips and can be read by a person.
package net.minecraft;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_2507 {
    private class_2507() {
    }

    public static void method_30614(class_2487 compound, Path path) throws IOException {
        Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(toJson(compound)));
    }

    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        return (class_2487) fromJson(JsonParser.parseString(Files.readString(path)));
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof class_2487 compound) {
            JsonObject object = new JsonObject();
            compound.values.forEach((key, v) -> object.add(key, toJson(v)));
            return object;
        }
        if (value instanceof class_2499 list) {
            JsonArray array = new JsonArray();
            for (class_2520 element : list) array.add(toJson(element));
            return array;
        }
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        return new JsonPrimitive((String) value);
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            class_2487 compound = new class_2487();
            json.getAsJsonObject().entrySet().forEach(e -> compound.values.put(e.getKey(), fromJson(e.getValue())));
            return compound;
        }
        if (json.isJsonArray()) {
            class_2499 list = new class_2499();
            for (JsonElement e : json.getAsJsonArray()) list.add((class_2520) fromJson(e));
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        // Numbers come back as Gson numbers without the kind they were written as, so int, long
        // and double are told apart only by the getter used to read them, unlike typed game NBT.
        return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString();
    }
}
