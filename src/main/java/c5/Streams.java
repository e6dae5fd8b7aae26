package c5;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;

public final class Streams {

    /**
     * Reads the next JSON element from the given reader.
     *
     * @param reader the reader to read from
     * @return the element read; the null element for an empty input
     */
    public static JsonElement parse(JsonReader reader) {
        // Cleared only once peek() returns. An EOFException before that counts as empty input and
        // yields JsonNull.INSTANCE; after it, the input was cut short and becomes a
        // JsonSyntaxException.
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // Nothing could be peeked: the input is empty
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            // Other I/O failures become JsonIOException, not JsonSyntaxException.
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Writes the given JSON element to the given writer.
     *
     * @param element the element to write
     * @param writer  the writer to write to
     * @throws IOException if writing fails
     */
    public static void write(JsonElement element, JsonWriter writer) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(writer, element);
    }
}
