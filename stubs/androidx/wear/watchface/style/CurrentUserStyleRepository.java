/* Stand-in for the Wear OS watch-face library's CurrentUserStyleRepository over a style schema. */
package androidx.wear.watchface.style;

public class CurrentUserStyleRepository {
    public final UserStyleSchema schema;

    public CurrentUserStyleRepository(UserStyleSchema schema) {
        this.schema = schema;
    }
}
