/*
 * Tests that start the companion-config service and send it phone messages through
 * CompanionTransport, then read the answers it sends back. deliver() posts one message, idles the
 * looper so the service can handle it, and picks the matching answer from the transport's record
 * of sent messages. Because that record is shared, setUp clears it, and the modify test clears it
 * again before each later request. The modify test also needs a running, visible face, and it
 * destroys that face and resets ModelRegistry itself, since the class has no teardown.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.samsung.android.watch.watchface.analogutility.CompanionConfigExample;
import com.samsung.android.watch.watchface.analogutility.CompanionConfigListenerService;
import com.samsung.android.watch.watchface.analogutility.WatchFaceHost;
import com.samsung.android.watch.watchface.data.ModelRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.List;

import companion.CompanionTransport;
import complication.BatteryComplication;
import faceconfig.ResultFile;
import faceconfig.SettingsFiles;
import watchface2.WatchFaceInfo;

/**
 * The companion-config service as the system starts it and the phone reaches it: it registers the
 * face, answers a configuration request, and applies a modify request to the running face.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class ConfigListenerServiceTest {
    /**
     * Face class name; the settings and result file names are built from it with the suffixes
     * _settings.xml and _result.xml.
     */
    private static final String FACE = "com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the answers earlier tests left behind, so lookups by msgId only see this test's
        // messages.
        CompanionTransport.clear();
    }

    /** Delivers a message from the phone and returns the last answer with the given msgId, or null. */
    private Bundle deliver(ComponentName service, String msgId, String resultXml, String answerId) {
        Bundle message = new Bundle();
        message.putString("msgId", msgId);
        message.putString("resultXml", resultXml);
        CompanionTransport.deliver(app, service, message);
        // The service handles the message on the main looper; idling lets its answer be sent
        // before the search.
        WatchFaceHost.idle();
        Bundle answer = null;
        for (Bundle sent : CompanionTransport.getSentMessages()) {
            answer = sent.getString("msgId").equals(answerId) ? sent : answer;
        }
        return answer;
    }

    private static List<SettingsFiles.Setting> read(String xml) throws Exception {
        // Parses a settings or result XML string into its settings, in document order.
        return SettingsFiles.read(new ByteArrayInputStream(xml.getBytes()));
    }

    @Test
    public void onCreateRegistersTheFace() {
        // setupService runs the service's create step, which fills in watchFaceInfo.
        CompanionConfigListenerService service = Robolectric.setupService(CompanionConfigListenerService.class);
        WatchFaceInfo info = ((ConfigListenerServiceBase) service).watchFaceInfo;
        assertEquals(FACE + "_settings.xml", info.settingsFileName);
        assertEquals(FACE + "_result.xml", info.resultFileName);
        assertEquals(app.getPackageName(), info.packageName);
        assertEquals(FACE, info.className);
    }

    @Test
    public void configRequestIsAnsweredWithSettingsAndResult() throws Exception {
        // The saved result picks dial_2, while the settings default is dial_1, so the answer shows
        // both files apart.
        new ResultFile(app, FACE + "_result.xml").write("<settings><setting key=\"dial\" value=\"dial_2\"/></settings>");
        Bundle answer = deliver(CompanionConfigExample.startService(app), "watchface_config_request", null,
                "watchface_config_response");

        assertEquals(FACE, answer.getString("className"));
        List<SettingsFiles.Setting> settings = read(answer.getString("settingsXml"));
        // Five settings come back; the first is the dial, with default dial_1 and candidates
        // dial_1 and dial_2.
        assertEquals(5, settings.size());
        assertEquals("dial_1", settings.get(0).value);
        assertEquals(List.of("dial_1", "dial_2"), settings.get(0).candidates);
        List<SettingsFiles.Setting> result = read(answer.getString("resultXml"));
        assertEquals("dial_2", result.get(0).value);
    }

    @Test
    public void modifyRequestIsAppliedByTheRunningFace() throws Exception {
        // The modify request is applied by a running face, so one is built and shown first.
        WatchFaceHost host = new WatchFaceHost(360, false);
        host.setVisible(true);
        ComponentName service = CompanionConfigExample.startService(app);
        Bundle answer = deliver(service, "watchface_modify_request",
                "<settings><setting key=\"complication-top\" value=\"comp_battery\"/></settings>", "watchface_modify_response");
        assertTrue(answer.getBoolean("applied"));
        WatchFaceHost.idleUntil(() -> host.face().topSlot instanceof BatteryComplication);

        // A malformed selection and an unknown msgId leave the file as it is.
        ResultFile resultFile = new ResultFile(app, FACE + "_result.xml");
        // Keep the applied file's bytes to prove that the two later messages do not touch it.
        byte[] applied = Files.readAllBytes(resultFile.getFile().toPath());
        CompanionTransport.clear();
        // The setting has no value attribute, so the service answers applied=false.
        answer = deliver(service, "watchface_modify_request", "<settings><setting key=\"dial\"></settings>",
                "watchface_modify_response");
        assertFalse(answer.getBoolean("applied"));
        CompanionTransport.clear();
        // With an unknown msgId there is nothing to answer, so the answer id is null and no
        // message is expected.
        deliver(service, "watchface_unknown_request",
                "<settings><setting key=\"complication-top\" value=\"comp_steps\"/></settings>", null);
        assertTrue(CompanionTransport.getSentMessages().isEmpty());
        assertEquals(new String(applied), new String(Files.readAllBytes(resultFile.getFile().toPath())));
        host.engine.onDestroy();
        ModelRegistry.getInstance().reset();
    }
}
