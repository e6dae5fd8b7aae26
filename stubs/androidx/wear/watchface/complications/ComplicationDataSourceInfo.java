/* Stand-in for the Wear OS complications library's ComplicationDataSourceInfo: a data source. */
package androidx.wear.watchface.complications;

import android.content.ComponentName;

public class ComplicationDataSourceInfo {
    public final String name;
    public final ComponentName componentName;

    /**
     * The library's constructor also takes an app name, an icon and a complication type.
     */
    public ComplicationDataSourceInfo(String name, ComponentName componentName) {
        this.name = name;
        this.componentName = componentName;
    }

    @Override
    public String toString() {
        return "ComplicationDataSourceInfo{name=" + name + ", componentName=" + componentName + "}";
    }
}
