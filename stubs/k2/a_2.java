/* Stand-in for the Wear OS watch-face library's CurrentUserStyleRepository over a style schema. */
package k2;

public class a_2 {
    public final g_2 schema;

    public a_2(g_2 schema) {
        this.schema = schema;
    }
}
