/*
 * Defines a greeting entity whose annotation ties the entry name "greeting" to a parser that reads
 * content.text. entry() builds data entries of the form {"name": ..., "content": {"text": ...}}.
 * main turns each NAME=TEXT argument into such an entry, packs all of them into a request bundle
 * and looks up the greeting.
 */
package com.prilevik.tobservice.example;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.prilevik.tobservice.annotation.MessageEntity;
import com.prilevik.tobservice.interfaces.IParser;
import com.prilevik.tobservice.interfaces.JsonMessage;
import com.prilevik.tobservice.message.BundleUtils;

/** A caller of the message library: packs NAME=TEXT arguments into a request, finds the greeting. */
public final class GreetingExample {

    @MessageEntity(name = "greeting", parser = GreetingParser.class)
    public static final class Greeting implements JsonMessage {
        public final String text;

        Greeting(String text) {
            this.text = text;
        }
    }

    public static final class GreetingParser implements IParser<Greeting> {
        @Override
        public Greeting parseContent(JsonObject content) {
            return new Greeting(content.get("text").getAsString());
        }
    }

    public static JsonObject entry(String name, String text) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.add("content", new JsonObject());
        entry.getAsJsonObject("content").addProperty("text", text);
        return entry;
    }

    public static void main(String[] args) {
        JsonObject[] entries = new JsonObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // The limit of 2 keeps any later '=' in the text: "a=b=c" gives name "a" and text
            // "b=c", and "a" alone gives empty text.
            String[] pair = args[i].split("=", 2);
            entries[i] = entry(pair[0], pair.length > 1 ? pair[1] : "");
        }
        Bundle request = BundleUtils.asRequest(BundleUtils.zipJson(entries));
        // findIn returns null when no entry carries the greeting's name, which prints "No
        // greeting".
        Greeting greeting = BundleUtils.findIn(request, Greeting.class);
        System.out.println(greeting == null ? "No greeting" : "Greeting: " + greeting.text);
    }
}
