package faceconfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings files of a face and their XML format. The settings file ships among the app's
 * assets and lists each setting in order with its default value and, where the value is one of a
 * fixed set, its candidates. The result file holds the current value of each setting in the same
 * format, without candidates:
 * <pre>
 * &lt;settings&gt;
 *     &lt;setting key="dial" value="dial_1"&gt;
 *         &lt;candidate id="dial_1"/&gt;
 *         &lt;candidate id="dial_2"/&gt;
 *     &lt;/setting&gt;
 *     &lt;setting key="complication-left" value="none"/&gt;
 * &lt;/settings&gt;
 * </pre>
 */
public class SettingsFiles {

    /**
     * One setting: its key, its value and its candidates (empty when any value is taken).
     */
    public static class Setting {
        public final String key;
        public String value;
        public final List<String> candidates = new ArrayList<>();

        public Setting(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * @return whether the setting takes this value.
         */
        public boolean accepts(String value) {
            return value != null && (candidates.isEmpty() || candidates.contains(value));
        }
    }

    /**
     * Opens the settings file of the given name among the app's assets.
     */
    public static InputStream resolve(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }

    /**
     * Reads the settings of a file in this format, in file order.
     */
    public static List<Setting> read(InputStream in) throws IOException, XmlPullParserException {
        List<Setting> settings = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        Setting setting = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "setting".equals(parser.getName())) {
                setting = new Setting(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                if (setting.key != null) {
                    settings.add(setting);
                }
            } else if (event == XmlPullParser.START_TAG && "candidate".equals(parser.getName()) && setting != null) {
                setting.candidates.add(parser.getAttributeValue(null, "id"));
            } else if (event == XmlPullParser.END_TAG && "setting".equals(parser.getName())) {
                setting = null;
            }
        }
        return settings;
    }

    /**
     * Writes the key and value of each setting in this format, as the result file holds them.
     */
    public static String toXml(List<Setting> settings) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<settings>\n");
        for (Setting setting : settings) {
            xml.append("    <setting key=\"").append(TextUtils.htmlEncode(setting.key)).append('"');
            if (setting.value != null) {
                xml.append(" value=\"").append(TextUtils.htmlEncode(setting.value)).append('"');
            }
            xml.append("/>\n");
        }
        return xml.append("</settings>\n").toString();
    }
}
