/*
 * Tests that drive backup and restore requests through BackupExample.request against a directory
 * in the app cache, checking the returned result code and the face's saved selection as
 * resultFile() reports it. setUp builds a face and selects dial_2 with a battery top slot, so
 * every backup taken here carries that selection. tearDown destroys the engine and resets the
 * shared ModelRegistry, so each test starts from a fresh face.
 */
package service;

import static com.samsung.android.watch.watchface.analogutility.BackupExample.request;
import static com.samsung.android.watch.watchface.analogutility.BackupExample.resultFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.watch.watchface.analogutility.WatchFaceHost;
import com.samsung.android.watch.watchface.data.ModelRegistry;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import belnedor.AnalogWatchFace;
import complication.BatteryComplication;

/**
 * The backup app's requests to BackupAndRestoreService: a backup copies the face's saved selection
 * to the place, a restore puts it back for the running face, and a place without a backup
 * changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class BackupServiceTest {
    /**
     * Backup target under the application's cache directory; a subdirectory of it stands in for a
     * place with no backup.
     */
    private final File place = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup");
    private WatchFaceHost host;

    @Before
    public void setUp() {
        // The 360-pixel size matches the 360dp round screen set by the class's Config qualifiers.
        host = new WatchFaceHost(360, false);
        // These choices differ from the ones the restore test sets later, so a restore that works
        // is visible on the face.
        host.face().onSamplerEntry("dial", "dial_2");
        host.face().onSamplerEntry("complication-top", "comp_battery");
    }

    @After
    public void tearDown() {
        // Destroy the engine before resetting the registry, so the next test does not inherit face
        // state.
        host.engine.onDestroy();
        ModelRegistry.getInstance().reset();
    }

    @Test
    public void backupCopiesTheSelection() throws Exception {
        assertEquals(BackupServiceBase.RESULT_DONE, request(BackupServiceBase.ACTION_BACKUP, place));
        // The backup must be a byte-for-byte copy of the face's result file, stored under
        // AnalogWatchFace.RESULT_FILE_NAME.
        assertEquals(resultFile(), new String(Files.readAllBytes(new File(place, AnalogWatchFace.RESULT_FILE_NAME).toPath())));
    }

    @Test
    public void restorePutsTheBackupBackAndNoBackupChangesNothing() throws Exception {
        request(BackupServiceBase.ACTION_BACKUP, place);
        host.face().onSamplerEntry("dial", "dial_1");
        host.face().onSamplerEntry("complication-top", "comp_steps");

        assertEquals(BackupServiceBase.RESULT_DONE, request(BackupServiceBase.ACTION_RESTORE, place));
        // The restore reaches the face later, so the test idles until dial_2 shows as dial index
        // 1.
        WatchFaceHost.idleUntil(() -> host.face().dial.getDialIndex() == 1);
        assertTrue(host.face().topSlot instanceof BatteryComplication);

        // Snapshot the restored selection, so a failed restore can be shown to leave it untouched.
        String restored = resultFile();
        assertEquals(BackupServiceBase.RESULT_NO_FILE,
                request(BackupServiceBase.ACTION_RESTORE, new File(place, "empty")));
        assertEquals(restored, resultFile());
    }
}
