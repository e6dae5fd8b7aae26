/*
 * Stand-in for the Wear OS watch-face library's DefaultComplicationDataSourcePolicy: the system
 * data source a slot starts with; -1 is none.
 */
package androidx.wear.watchface.complications;

public class DefaultComplicationDataSourcePolicy {
    public final int systemDataSourceFallback;

    public DefaultComplicationDataSourcePolicy(int systemDataSourceFallback) {
        this.systemDataSourceFallback = systemDataSourceFallback;
    }
}
