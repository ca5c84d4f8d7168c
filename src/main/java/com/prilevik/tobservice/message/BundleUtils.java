/*
 * Reads and builds Bundle messages whose payload is a JSON array kept as a string under "data",
 * next to "method", "type" and "value" keys. findIn parses that array and picks the object whose
 * "name" equals the target class's MessageEntity name. It then turns that object's "content" into
 * an instance through the parser class named in the same annotation, created by reflection.
 * zipJson builds such a payload, and asRequest and asResponse tag a bundle in place with type 1 or
 * 2.
 */
package com.prilevik.tobservice.message;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilevik.tobservice.annotation.MessageEntity;
import com.prilevik.tobservice.interfaces.IParser;
import com.prilevik.tobservice.interfaces.JsonMessage;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

public final class BundleUtils {
    static String method(Bundle msg) {
        // A null bundle gives "", but a bundle without a "method" key gives null from getString.
        if (msg == null)
            return "";
        return msg.getString("method");
    }

    static JsonArray data(Bundle msg) {
        String data = msg.getString("data");
        // Any parse failure, including a payload that is not an array, is caught and returned as
        // null, which findIn treats as no match.
        try {
            return JsonParser.parseString(data).getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads "value" with the Bundle getter that matches clazz, so Double.TYPE yields a Float; any
     * class not listed yields null.
     */
    public static <T> Object simpleValue(Bundle msg, Class<T> clazz) {
        if (clazz == Integer.class || clazz == Integer.TYPE) {
            return msg.getInt("value");
        }

        if (clazz == String.class) {
            return msg.getString("value");
        }

        if (clazz == Boolean.class || clazz == Boolean.TYPE) {
            return msg.getBoolean("value");
        }

        if (clazz == Float.class || clazz == Float.TYPE || clazz == Double.TYPE) {
            return msg.getFloat("value");
        }

        if (clazz == Long.class || clazz == Long.TYPE) {
            return msg.getLong("value");
        }
        return null;
    }

    public static Bundle zipJson(JsonObject... content) {
        // A null varargs array gives a bundle with no "data" key at all, while zero arguments give
        // "[]".
        if (content == null) {
            return new Bundle();
        }
        JsonArray array = new JsonArray();
        Arrays.stream(content).forEach(array::add);
        Bundle msg = new Bundle();
        msg.putString("data", array.toString());
        return msg;
    }

    public static Bundle asRequest(Bundle msg) {
        // Mutates and returns the same bundle, so it can wrap zipJson directly.
        msg.putInt("type", 1);
        return msg;
    }

    public static Bundle asResponse(Bundle msg) {
        msg.putInt("type", 2);
        return msg;
    }

    public static String entityName(Class<?> clazz) {
        // Returns "" when clazz has no MessageEntity annotation, which makes findIn return null.
        return Arrays.stream(clazz.getAnnotations())
                .filter(annotation -> annotation instanceof MessageEntity)
                .map(annotation -> (MessageEntity)annotation)
                .map(MessageEntity::name)
                .findFirst()
                .orElse("");
    }

    public static <T> IParser<?> parser(Class<T> clazz) {
        Optional<Class<? extends IParser<?>>> parserClass = Arrays.stream(clazz.getAnnotations())
                .filter(annotation -> annotation instanceof MessageEntity)
                .map(annotation -> (MessageEntity)annotation)
                .map(MessageEntity::parser)
                .findFirst();
        try {
            // newInstance needs an accessible no-argument constructor, and reflection failures are
            // rethrown unchecked.
            return parserClass.isPresent()? parserClass.get().newInstance() : null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T findIn(Bundle msg, Class<T> clazz) {
        JsonArray source = data(msg);
        if (source == null) {
            return null;
        }
        String name = entityName(clazz);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // A lambda cannot assign a local variable, so the result is held here; if several elements
        // match, each set overwrites the last, so the final match wins.
        AtomicReference<T> target = new AtomicReference<>();
        source.forEach(element -> {
            if (element instanceof JsonObject) {
                JsonObject json = (JsonObject) element;
                if (json.has("name")) {
                    String objName = json.get("name").getAsString();
                    if (name.equals(objName)) {
                        JsonObject content = json.get("content").getAsJsonObject();
                        if (content != null) {
                            // A fresh parser is built for every matching element.
                            IParser<?> parser = parser(clazz);
                            if (parser != null) {
                                JsonMessage message = parser.parseContent(content);
                                if (message != null) {
                                    // cast throws ClassCastException if the parser returns a
                                    // message of another type than clazz.
                                    target.set(clazz.cast(message));
                                }
                            }
                        }
                    }
                }
            }
        });

        return target.get();
    }
}
