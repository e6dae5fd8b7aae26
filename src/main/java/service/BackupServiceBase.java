package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ResultReceiver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import belnedor.AnalogWatchFace;
import faceconfig.ResultFile;
import logging.Logger;

/**
 * The service the backup app starts to back up and restore the face's saved selection, the result
 * file that {@link ResultFile} keeps in the app's files. A request names its job by its action
 * and the backup place, a directory, by {@link #EXTRA_PATH}; the answer, one of the RESULT_ codes,
 * goes to the {@link ResultReceiver} in {@link #EXTRA_RECEIVER}. A restore replaces the result
 * file as a whole, so the settings store of a running face reads the restored selection.
 */
public class BackupServiceBase extends Service {
    private static final String TAG = "BackupServiceBase";

    public static final String ACTION_BACKUP = "com.samsung.android.watch.watchface.action.BACKUP";
    public static final String ACTION_RESTORE = "com.samsung.android.watch.watchface.action.RESTORE";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_RECEIVER = "receiver";

    public static final int RESULT_DONE = 0;
    /** There was nothing to copy: no selection saved yet, or no backup at the place. */
    public static final int RESULT_NO_FILE = 1;
    public static final int RESULT_FAILED = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ResultFile resultFile = new ResultFile(this, AnalogWatchFace.RESULT_FILE_NAME);
        File backup = new File(intent.getStringExtra(EXTRA_PATH), AnalogWatchFace.RESULT_FILE_NAME);
        boolean restore = ACTION_RESTORE.equals(intent.getAction());
        int result = RESULT_NO_FILE;
        try {
            if (!restore && resultFile.getFile().exists()) {
                backup.getParentFile().mkdirs();
                Files.copy(resultFile.getFile().toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
                result = RESULT_DONE;
            } else if (restore && backup.exists()) {
                resultFile.write(new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8));
                result = RESULT_DONE;
            }
        } catch (IOException e) {
            Logger.error(TAG, intent.getAction() + " failed: " + e.getMessage());
            result = RESULT_FAILED;
        }
        Logger.info(TAG, intent.getAction() + " " + backup + " result:" + result);
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        if (receiver != null) {
            receiver.send(result, null);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
