/*
 * Writes lines to a PrintWriter behind a prefix that grows by two spaces on each indent and
 * shrinks by two on each unindent.
 */
package util;

import java.io.PrintWriter;

/**
 * Indented lines for dumpsys output.
 */
public class DumpPrinter {
    private final PrintWriter out;
    private String prefix = "";

    public DumpPrinter(PrintWriter out) {
        this.out = out;
    }

    public void println(String line) {
        out.println(prefix + line);
    }

    public void newLine() {
        out.println();
    }

    public void indent() {
        prefix += "  ";
    }

    public void unindent() {
        // An unmatched unindent leaves the prefix empty instead of failing.
        if (prefix.length() >= 2) {
            prefix = prefix.substring(2);
        }
    }
}
