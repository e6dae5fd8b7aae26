/*
 * Prints text as items of a tree, prefixing each line with markers built from a stack of indent
 * kinds. Callers push branch or indent entries, call resetFirstLine before an item, and print
 * through printLine or printLines. The first line of an item gets a '+ ' marker and later lines
 * get a plain continuation prefix, while atLineStart lets several printLines calls share one
 * output line.
 */
package app.complication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TreePrinter {
    public final PrintWriter out;
    /**
     * The bottom entry is the INDENT pushed by the constructor, and popIndent never removes it.
     */
    public final Stack<IndentType> indentStack = new Stack<>();

    public boolean compactMode = false;
    public boolean firstLine = true;
    public boolean atLineStart = true;

    public TreePrinter(PrintWriter out) {
        this.out = new PrintWriter(out);
        indentStack.push(IndentType.INDENT);
    }

    public void popIndent() {
        if (indentStack.size() > 1) {
            indentStack.pop();
        }
    }

    public void printLines(String text) {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new StringReader(text));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // Ignore
        }

        for (int i = 0; i < lines.size(); ++i) {
            // For example, "a\nb" printed first with only INDENT on the stack gives "  + a" and
            // then "      b" in the default mode.
            if (atLineStart) {
                beginItem();
            }
            if (i == lines.size() - 1) {
                // last line, do not add newline
                out.print(lines.get(i));
                atLineStart = false;
            } else {
                out.println(lines.get(i));
                atLineStart = true;
            }
        }
    }

    /**
     * A LAST_CHILD on top is printed as '╰ ' instead of its own prefix and then pushed back, so a
     * stack of INDENT and LAST_CHILD gives "  ╰ + ".
     */
    public final void printBranchMarker() {
        IndentType indent = indentStack.peek();
        if (indent == IndentType.LAST_CHILD) {
            indentStack.pop();
        }
        printIndentation();
        if (indent == IndentType.LAST_CHILD) {
            out.print("╰ ");
            indentStack.push(indent);
        }
        out.print("+ ");
    }

    public final void beginItem() {
        if (firstLine) {
            firstLine = false;
            printBranchMarker();
        } else {
            // Continuation lines indent under the item: the default mode adds two blank columns,
            // compact mode a '│ ' column, and both temporary entries are popped again.
            pushBranch(!compactMode);
            pushIndent();
            printIndentation();
            popIndent();
            popIndent();
        }
    }

    public final void printIndentation() {
        for (IndentType indentType : indentStack) {
            out.print(indentType.getPrefix());
        }
    }

    /**
     * An empty text prints just the newline, with no tree prefix.
     */
    public void printLine(String text) {
        printLines(text);
        out.println();
        atLineStart = true;
    }

    public void pushIndent() {
        indentStack.push(IndentType.INDENT);
    }

    public void pushBranch(boolean isLastChild) {
        indentStack.push(isLastChild ? IndentType.LAST_CHILD : IndentType.NORMAL_CHILD);
    }

    public void resetFirstLine() {
        firstLine = true;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public enum IndentType {
        NORMAL_CHILD {
            @Override
            public String getPrefix() {
                return "│ ";
            }
        },
        LAST_CHILD,
        INDENT;

        public String getPrefix() {
            return "  ";
        }
    }
}
