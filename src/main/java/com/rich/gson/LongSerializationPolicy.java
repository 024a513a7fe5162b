/*
 * Chooses how a Long is written to JSON: DEFAULT writes it as a number, and STRING writes its
 * decimal text, so 42 becomes "42".
 */
package com.rich.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public enum LongSerializationPolicy {
    DEFAULT {
        @Override
        public JsonElement serialize(Long value) {
            return new JsonPrimitive(value);
        }
    },
    STRING {
        @Override
        public JsonElement serialize(Long value) {
            return new JsonPrimitive(String.valueOf(value));
        }
    };

    public abstract JsonElement serialize(Long value);
}
