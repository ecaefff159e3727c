/*
 * Checks, under Robolectric, how JsonParser turns JSON text into objects of a small class: lists
 * found under a key of a root object, top-level arrays and single objects, and what comes back
 * when the input does not fit.
 */
package com.lanreren.weitongnian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    /**
     * The tests expect each field of this target type to be filled from the JSON key of the same
     * name.
     */
    static class Item {
        String id;
        int count;
    }

    @Test
    public void listUnderKeyIsParsedInOrder() {
        List<Item> items = JsonParser.parseJsonList(
                "{\"ret\":1,\"list\":[{\"id\":\"a\",\"count\":2},{\"id\":\"b\",\"count\":3}]}", Item.class, "list");
        assertEquals(2, items.size());
        assertEquals("a", items.get(0).id);
        assertEquals(3, items.get(1).count);
    }

    @Test
    public void badListElementKeepsTheElementsBeforeIt() {
        List<Item> items = JsonParser.parseJsonList(
                "{\"list\":[{\"id\":\"a\",\"count\":1},{\"id\":\"b\",\"count\":\"x\"},{\"id\":\"c\"}]}", Item.class, "list");
        // The second element's count is a string, so only "a" is expected: parsing stops there and
        // drops both that element and "c" after it.
        assertEquals(1, items.size());
        assertEquals("a", items.get(0).id);
    }

    @Test
    public void missingKeyOrWrongRootGivesEmptyList() {
        assertTrue(JsonParser.parseJsonList("{\"ret\":1}", Item.class, "list").isEmpty());
        // parseJsonList needs an object root and parseJsonArray an array root; the wrong root
        // gives an empty list.
        assertTrue(JsonParser.parseJsonList("[{\"id\":\"a\"}]", Item.class, "list").isEmpty());
        assertTrue(JsonParser.parseJsonArray("{\"list\":[]}", Item.class).isEmpty());
        assertEquals("a", JsonParser.parseJsonArray("[{\"id\":\"a\"}]", Item.class).get(0).id);
    }

    @Test
    public void invalidObjectGivesNull() {
        // "many" cannot fill the int count, so the whole object comes back as null.
        assertNull(JsonParser.parseObject("{\"count\":\"many\"}", Item.class));
        assertEquals("z", JsonParser.parseObject("{\"id\":\"z\"}", Item.class).id);
    }
}
