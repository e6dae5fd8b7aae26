/*
 * Stand-in for the Wear OS watch-face library's androidx.wear.watchface.editor.data.EditorStateWireFormat
 * (not served by any registry): the editor state an IEditorObserver receives. Only what
 * editorservice.EditorObserver uses: it is a Parcelable that writes itself into a Parcel and is
 * read back through its CREATOR.
 */
package androidx.wear.watchface.editor.data;

import android.os.Parcel;
import android.os.Parcelable;

public class EditorStateWireFormat implements Parcelable {
    public static final Creator<EditorStateWireFormat> CREATOR = new Creator<EditorStateWireFormat>() {
        @Override
        public EditorStateWireFormat createFromParcel(Parcel source) {
            return new EditorStateWireFormat();
        }

        @Override
        public EditorStateWireFormat[] newArray(int size) {
            return new EditorStateWireFormat[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The stand-in carries no state of its own, so nothing follows the caller's presence flag.
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
