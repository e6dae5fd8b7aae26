package com.samsung.android.watch.watchface.analogutility;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.ResultReceiver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import belnedor.AnalogWatchFace;
import service.BackupServiceBase;

/**
 * Plays the backup app's part and no more: it starts BackupAndRestoreService with a backup
 * request, changes the selection on a running face, restores, and prints the result file before
 * and after and what the face shows. Run with: mvn -q test -Dtest=BackupExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class BackupExample {

    @Test
    public void run() throws Exception {
        File place = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup");
        WatchFaceHost host = new WatchFaceHost(360, false);
        host.face().onSamplerEntry("dial", "dial_2");
        host.face().onSamplerEntry("complication-top", "comp_battery");
        System.out.println("result file at backup:\n" + resultFile());
        System.out.println("backup answer: " + request(BackupServiceBase.ACTION_BACKUP, place));

        host.face().onSamplerEntry("dial", "dial_1");
        host.face().onSamplerEntry("complication-top", "comp_steps");
        System.out.println("result file before restore:\n" + resultFile());
        int answer = request(BackupServiceBase.ACTION_RESTORE, place);
        System.out.println("restore answer: " + answer);
        WatchFaceHost.idleUntil(() -> host.face().dial.getDialIndex() == 1);
        System.out.println("result file after restore:\n" + resultFile());
        System.out.println("the face shows dial " + (host.face().dial.getDialIndex() + 1)
                + ", top slot " + host.face().topSlot.getClass().getSimpleName());
        assertEquals(BackupServiceBase.RESULT_DONE, answer);
        host.engine.onDestroy();
    }

    /**
     * Starts the service as the backup app would, with a request for the place, and returns its answer.
     */
    public static int request(String action, File place) {
        int[] answer = {-1};
        Intent intent = new Intent(action).putExtra(BackupServiceBase.EXTRA_PATH, place.getPath())
                .putExtra(BackupServiceBase.EXTRA_RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, android.os.Bundle resultData) {
                        answer[0] = resultCode;
                    }
                });
        Robolectric.buildService(BackupAndRestoreService.class, intent).create().startCommand(0, 1).destroy();
        return answer[0];
    }

    public static String resultFile() throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                AnalogWatchFace.RESULT_FILE_NAME).toPath()));
    }
}
