/*
 * Converts JSON text into model objects with one shared Gson instance: a single object, the
 * elements of a named array in a root object, or the elements of a root array. Each method logs or
 * prints a failure and returns null or a list instead of throwing.
 */
package com.lanreren.weitongnian.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhaojin.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonParser {

    private static Gson gson = new Gson();

    /**
     * Returns null instead of throwing when json is not valid JSON for theClass. The error message is
     * logged under "JSON".
     */
    public static <T> T parseObject(String json, Class<T> theClass) {
        T resultObject = null;
        try {
            resultObject = gson.fromJson(json, theClass);
        } catch (Exception e) {
            LogUtils.e("JSON", e.getMessage());
            e.printStackTrace();
        }
        return resultObject;
    }

    /**
     * Expects a root object whose objectName member is an array, so {"items":[{..},{..}]} with
     * objectName "items" gives two entities. A non-object root, a missing member or invalid JSON
     * gives an empty list. An element that fails to convert ends the loop and keeps those already
     * added.
     */
    public static <T> List<T> parseJsonList(String json, Class<T> theClass, String objectName) {
        List<T> list = new ArrayList<T>();
        try {
            JsonElement jsonElement = new com.google.gson.JsonParser().parse(json);
            JsonObject jsonObject = null;
            if (jsonElement.isJsonObject()) {
                jsonObject = jsonElement.getAsJsonObject();
            }
            JsonArray jsonArray = jsonObject.getAsJsonArray(objectName);
            Iterator it = jsonArray.iterator();

            while (it.hasNext()) {
                JsonElement e = (JsonElement) it.next();
                T entity = gson.fromJson(e, theClass);
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Works like parseJsonList but on a root array, and any other root gives an empty list.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> theClass) {
        List<T> list = new ArrayList<T>();
        try {
            JsonElement jsonElement = new com.google.gson.JsonParser().parse(json);
            JsonArray jsonArray = null;
            if (jsonElement.isJsonArray()) {
                jsonArray = jsonElement.getAsJsonArray();
            }
            Iterator it = jsonArray.iterator();

            while (it.hasNext()) {
                JsonElement e = (JsonElement) it.next();
                T entity = gson.fromJson(e, theClass);
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
