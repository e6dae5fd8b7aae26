/* Stand-in for the Wear OS complications library's ComplicationDataSourceInfo: a data source. */
package e2;

import android.content.ComponentName;

public class a_2 {
    public final String name;
    public final ComponentName componentName;

    public a_2(String name, ComponentName componentName) {
        this.name = name;
        this.componentName = componentName;
    }

    @Override
    public String toString() {
        return "ComplicationDataSourceInfo{name=" + name + ", componentName=" + componentName + "}";
    }
}
