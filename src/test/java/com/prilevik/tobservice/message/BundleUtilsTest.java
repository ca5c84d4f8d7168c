/*
 * Checks BundleUtils against hand-built bundles and against entries from GreetingExample.entry. It
 * covers reading the method and value keys, packing entries into a JSON array under data, tagging
 * requests and responses with type, and finding an entity by its annotated name.
 */
package com.prilevik.tobservice.message;

import static com.prilevik.tobservice.example.GreetingExample.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.prilevik.tobservice.example.GreetingExample.Greeting;

import org.junit.Test;

public class BundleUtilsTest {

    @Test
    public void readsMethodAndValue() {
        Bundle msg = new Bundle();
        msg.putString("method", "ping");
        msg.putInt("value", 7);
        assertEquals("ping", BundleUtils.method(msg));
        // A null bundle gives an empty method string, not null.
        assertEquals("", BundleUtils.method(null));
        assertEquals(7, BundleUtils.simpleValue(msg, int.class));
    }

    @Test
    public void readsValueOfEachListedType() {
        Bundle msg = new Bundle();
        msg.putString("value", "text");
        assertEquals("text", BundleUtils.simpleValue(msg, String.class));
        msg.putBoolean("value", true);
        assertEquals(true, BundleUtils.simpleValue(msg, Boolean.class));
        msg.putFloat("value", 1.5f);
        // A float stored under value is expected back when double.class is asked for.
        assertEquals(1.5f, BundleUtils.simpleValue(msg, double.class));
        msg.putLong("value", 9L);
        assertEquals(9L, BundleUtils.simpleValue(msg, long.class));
        // With a long under value, asking for the boxed Double.class is expected to give null.
        assertNull(BundleUtils.simpleValue(msg, Double.class));
    }

    @Test
    public void buildsRequestAndResponse() {
        Bundle msg = BundleUtils.zipJson(entry("a", "1"), entry("b", "2"));
        // The entries' JSON is joined, in the order given, into one array string.
        assertEquals("[" + entry("a", "1") + "," + entry("b", "2") + "]", msg.getString("data"));
        // Both calls return the same bundle and overwrite type: 1 for a request, then 2 for a
        // response.
        assertSame(msg, BundleUtils.asRequest(msg));
        assertEquals(1, msg.getInt("type"));
        assertSame(msg, BundleUtils.asResponse(msg));
        assertEquals(2, msg.getInt("type"));
        // A null entry array yields a bundle with no keys at all.
        assertTrue(BundleUtils.zipJson((JsonObject[]) null).isEmpty());
    }

    @Test
    public void findsLastMatchingEntity() {
        // Two entries share the greeting name, and the later one, "last", is expected to win.
        Bundle msg = BundleUtils.zipJson(entry("greeting", "first"), entry("b", "2"), entry("greeting", "last"));
        assertEquals("last", BundleUtils.findIn(msg, Greeting.class).text);
    }

    @Test
    public void findsNothingWithoutMatchAnnotationOrArray() {
        assertNull(BundleUtils.findIn(BundleUtils.zipJson(entry("b", "2")), Greeting.class));
        // String carries no MessageEntity annotation, so even a matching entry name finds nothing.
        assertNull(BundleUtils.findIn(BundleUtils.zipJson(entry("greeting", "hi")), String.class));
        Bundle msg = new Bundle();
        // A data value that is an object rather than an array gives null.
        msg.putString("data", "{}");
        assertNull(BundleUtils.findIn(msg, Greeting.class));
    }
}
