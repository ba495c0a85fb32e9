/*
 * Gson adapter for String that also accepts numbers and booleans as text, returns null for JSON
 * null, and skips arrays or objects before throwing IllegalArgumentException.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
            case STRING: {
                // Numbers keep their literal form, so 1.50 stays "1.50" rather than being
                // reformatted.
                return in.nextString();
            }
            case BOOLEAN: {
                return String.valueOf(in.nextBoolean());
            }
            case NULL:
                in.nextNull();
                return null;
        }
        in.skipValue();
        throw new IllegalArgumentException();

    }
}
