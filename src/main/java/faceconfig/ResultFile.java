package faceconfig;

import android.content.Context;
import android.util.AtomicFile;

import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The result file of a face: the current value of each setting, in the app's files dir and in the
 * format of {@link SettingsFiles}. The face writes it on each selection and the companion may
 * rewrite it. It is replaced as a whole, so a reader never sees half a file.
 */
public class ResultFile {
    private final AtomicFile file;

    public ResultFile(Context context, String fileName) {
        file = new AtomicFile(new File(context.getFilesDir(), fileName));
    }

    public File getFile() {
        return file.getBaseFile();
    }

    /**
     * @return the settings in the file, or none while there is no file yet.
     */
    public List<SettingsFiles.Setting> read() throws IOException, XmlPullParserException {
        FileInputStream in;
        try {
            in = file.openRead();
        } catch (FileNotFoundException e) {
            return new ArrayList<>();
        }
        try {
            return SettingsFiles.read(in);
        } finally {
            in.close();
        }
    }

    public void write(String xml) throws IOException {
        FileOutputStream out = file.startWrite();
        try {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            file.finishWrite(out);
        } catch (IOException e) {
            file.failWrite(out);
            throw e;
        }
    }
}
