package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's database (Realm's native library loads only on Android devices, not in
 * Robolectric). It really stores: every open instance shares the same live objects, each
 * transaction writes them all as JSON to default.realm in the app's files folder, and that file
 * is read again when it was replaced (as a restored backup does).
 */
public class Realm {
    private static final Gson GSON = new Gson();
    private static File defaultFile;
    private static Map<Class<?>, List<Object>> objects = new LinkedHashMap<>();
    /**
     * What was last written to or read from the default file, to tell when it was replaced.
     */
    private static String fileContent;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Starts afresh on the app's files folder; the stored data is read on the first
     * getDefaultInstance.
     */
    public static void init(Context context) {
        defaultFile = new File(context.getFilesDir(), "default.realm");
        objects = new LinkedHashMap<>();
        fileContent = null;
    }

    public static Realm getDefaultInstance() {
        if (defaultFile == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        if (defaultFile.exists()) {
            String content = read(defaultFile);
            if (!content.equals(fileContent)) {
                load(content);
            }
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, stored(clazz));
    }

    public void executeTransaction(Transaction transaction) {
        // An exception here skips the write but keeps the in-memory changes; Realm would cancel
        // the transaction instead.
        transaction.execute(this);
        fileContent = toJson();
        write(defaultFile, fileContent);
    }

    /**
     * Makes an object through its no-argument constructor and stores it under the given primary
     * key, which must not be taken yet.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // Unlike Realm, no transaction is required; the object reaches the file only on the next
        // transaction.
        Field key = null;
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field(clazz, field.getName());
            }
        }
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            key.set(object, primaryKeyValue);
            for (E other : stored(clazz)) {
                if (primaryKeyValue.equals(key.get(other))) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            objects.get(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the data to a new file; an existing file is refused with IllegalArgumentException.
     */
    public void writeCopyTo(File destination) {
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file already exists: " + destination.getPath());
        }
        write(destination, toJson());
    }

    /**
     * The data stays with the other open instances.
     */
    public void close() {
    }

    static Field field(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + name);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> List<E> stored(Class<E> clazz) {
        if (!objects.containsKey(clazz)) {
            objects.put(clazz, new ArrayList<>());
        }
        return (List<E>) objects.get(clazz);
    }

    private static String toJson() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> entry : objects.entrySet()) {
            root.add(entry.getKey().getName(), GSON.toJsonTree(entry.getValue()));
        }
        return GSON.toJson(root);
    }

    private static void load(String content) {
        Map<Class<?>, List<Object>> loaded = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(content).getAsJsonObject().entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                List<Object> list = new ArrayList<>();
                for (JsonElement element : (JsonArray) entry.getValue()) {
                    list.add(GSON.fromJson(element, clazz));
                }
                loaded.put(clazz, list);
            }
        } catch (ClassNotFoundException | RuntimeException e) {
            throw new IllegalStateException("Not a valid data file: " + defaultFile, e);
        }
        objects = loaded;
        fileContent = content;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(File file, String content) {
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
