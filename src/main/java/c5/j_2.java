package c5;

import a5.l_2;
import a5.m_2;
import a5.t_2;

import d5.n_2;

import java.io.EOFException;
import java.io.IOException;

public final class j_2 {

    /**
     * Reads the next JSON element from the given reader.
     *
     * @param reader the reader to read from
     * @return the element read; the null element for an empty input
     */
    public static l_2 a(g5.a_2 reader) {
        // Cleared only once V() returns. An EOFException before that counts as empty input and
        // yields a5.n_2.a; after it, the input was cut short and becomes a t_2.
        boolean streamAvailable = true;
        try {
            reader.V();
            streamAvailable = false;
            return n_2.X.b(reader);
        } catch (EOFException e) {
            // Nothing could be peeked: the input is empty
            if (streamAvailable) {
                return a5.n_2.a;
            }
            throw new t_2(e);
        } catch (g5.d_2 e) {
            throw new t_2(e);
        } catch (IOException e) {
            // Other I/O failures become m_2, not t_2.
            throw new m_2(e);
        } catch (NumberFormatException e) {
            throw new t_2(e);
        }
    }

    /**
     * Writes the given JSON element to the given writer.
     *
     * @param element the element to write
     * @param writer  the writer to write to
     * @throws IOException if writing fails
     */
    public static void b(l_2 element, g5.c_2 writer) throws IOException {
        n_2.X.d(writer, element);
    }
}
