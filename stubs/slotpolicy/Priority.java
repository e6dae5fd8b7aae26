/*
 * Stand-in for the Wear OS watch-face library's DefaultComplicationDataSourcePolicy: the system
 * data source a slot starts with; -1 is none.
 */
package slotpolicy;

public class Priority {
    public final int systemDataSource;

    public Priority(int systemDataSource) {
        this.systemDataSource = systemDataSource;
    }
}
