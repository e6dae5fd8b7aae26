/*
 * Acts as the phone side of the companion link. The companion-config service is bound through
 * Robolectric's shadow application, and two messages are delivered through CompanionTransport: a
 * configuration request, then a modify request carrying settings XML. The test then waits until
 * the running face takes the new top complication, prints each answer sent back and the result
 * file, and destroys the engine.
 */
package com.samsung.android.watch.watchface.analogutility;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import companion.CompanionTransport;

/**
 * Plays the phone's part and no more: with the watch face running, the companion app asks the
 * companion-config service for the face's configuration, then sends a new selection, which the
 * face takes. Run with: mvn -q test -Dtest=CompanionConfigExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class CompanionConfigExample {

    /**
     * Starts the service as the system does and lets the companion transport bind it.
     */
    public static ComponentName startService(Application app) {
        // The component names the service so that a later bind for that component resolves to the
        // binder registered below.
        ComponentName component = new ComponentName(app, CompanionConfigListenerService.class);
        CompanionConfigListenerService service = Robolectric.setupService(CompanionConfigListenerService.class);
        // The binder is registered with the shadow application. A bindService call for this
        // component then receives the set-up service's own binder, with no system involved.
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent().setComponent(component)));
        return component;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatchFaceHost host = new WatchFaceHost(360, false);
        host.setVisible(true);
        ComponentName service = startService(app);
        // Earlier sent messages are cleared so that the loop below prints only this run's answers.
        CompanionTransport.clear();

        Bundle config = new Bundle();
        config.putString("msgId", "watchface_config_request");
        CompanionTransport.deliver(app, service, config);
        Bundle modify = new Bundle();
        modify.putString("msgId", "watchface_modify_request");
        modify.putString("resultXml", "<settings><setting key=\"dial\" value=\"dial_2\"/>"
                + "<setting key=\"complication-top\" value=\"comp_steps\"/></settings>");
        CompanionTransport.deliver(app, service, modify);
        // The face applies the modify request later, not within deliver(). Waiting on the stored
        // override makes the prints below see the new selection.
        WatchFaceHost.idleUntil(() -> "comp_steps".equals(host.face().getStringOverride("complication-top")));

        for (Bundle answer : CompanionTransport.getSentMessages()) {
            System.out.println("answer " + answer.getString("msgId") + " for " + answer.getString("className"));
            // Each answer carries only some of these keys, so only the ones present are printed.
            for (String key : new String[]{"settingsXml", "resultXml", "applied"}) {
                if (answer.containsKey(key)) {
                    System.out.println("  " + key + ": " + answer.get(key));
                }
            }
        }
        // The result file name is the service's fully qualified class name followed by
        // "_result.xml".
        File result = new File(app.getFilesDir(),
                "com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_result.xml");
        System.out.println("result file " + result + ":\n" + new String(Files.readAllBytes(result.toPath())));
        System.out.println("the face now shows dial " + (host.face().dial.getDialIndex() + 1)
                + " and " + host.face().topSlot.getClass().getSimpleName() + " on top");
        host.engine.onDestroy();
    }
}
