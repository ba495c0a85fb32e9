/*
 * Gson adapter that writes Strings unchanged and reads any scalar as text: strings and numbers
 * come back as their literal text, booleans as "true" or "false" and JSON null as null, while
 * arrays and objects are skipped and then rejected with an IllegalArgumentException.
 */
package com.alrerix.package_.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import lombok.SneakyThrows;

public class StringTypeAdapter extends TypeAdapter<String> {
    @Override
    @SneakyThrows
    public void write(JsonWriter out, String value) {
        out.value(value);
    }

    @Override
    @SneakyThrows
    public String read(JsonReader in) {
        switch (in.peek()) {
            case STRING:
            case NUMBER:
                return in.nextString();
            case BOOLEAN:
                return String.valueOf(in.nextBoolean());
            case NULL:
                in.nextNull();
                return null;
            default:
                in.skipValue();
                throw new IllegalArgumentException();
        }
    }
}
