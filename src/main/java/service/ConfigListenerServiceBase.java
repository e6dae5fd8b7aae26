package service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import faceconfig.ResultFile;
import faceconfig.SettingsFiles;
import logging.Logger;
import watchface2.WatchFaceInfo;

/**
 * The service the companion app on the phone talks to about the registered face. The companion
 * transport binds it and sends each message, a Bundle whose "msgId" names the request, to its
 * Messenger; the answer goes back to the message's replyTo.
 * <ul>
 * <li>"watchface_config_request" is answered with "watchface_config_response": the face's settings
 * xml (each setting with its default and candidates) in "settingsXml" and its current result xml in
 * "resultXml".</li>
 * <li>"watchface_modify_request" writes its "resultXml" to the face's result file, which a running
 * face watches, and is answered with "watchface_modify_response", whose "applied" tells whether the
 * file was written.</li>
 * </ul>
 * Any other message changes nothing and gets no answer. Each answer names the face by
 * "packageName" and "className".
 */
public abstract class ConfigListenerServiceBase extends Service {
    private static final String TAG = "ConfigListenerService";

    /**
     * The registered face: the names of its settings and result files, its package and its
     * service class.
     */
    WatchFaceInfo watchFaceInfo;
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::onMessage));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public void registerWatchFaceInfo(WatchFaceInfo info) {
        watchFaceInfo = info;
    }

    /**
     * @return the answer to a message from the companion, or null when there is none.
     */
    public Bundle handleCompanionMessage(Bundle bundle) {
        String msgId = bundle.getString("msgId");
        if (watchFaceInfo == null) {
            Logger.warn(TAG, "no face registered for " + msgId);
            return null;
        }
        Bundle answer = new Bundle();
        answer.putString("packageName", watchFaceInfo.packageName);
        answer.putString("className", watchFaceInfo.className);
        ResultFile resultFile = new ResultFile(this, watchFaceInfo.resultFileName);
        try {
            if ("watchface_config_request".equals(msgId)) {
                answer.putString("msgId", "watchface_config_response");
                try (InputStream in = SettingsFiles.resolve(this, watchFaceInfo.settingsFileName)) {
                    answer.putString("settingsXml", new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                answer.putString("resultXml", SettingsFiles.toXml(resultFile.read()));
            } else if ("watchface_modify_request".equals(msgId)) {
                answer.putString("msgId", "watchface_modify_response");
                answer.putBoolean("applied", false);
                String resultXml = bundle.getString("resultXml");
                if (resultXml != null) {
                    // Read first, so that only a well-formed selection replaces the file.
                    resultFile.write(SettingsFiles.toXml(SettingsFiles.read(
                            new ByteArrayInputStream(resultXml.getBytes(StandardCharsets.UTF_8)))));
                    answer.putBoolean("applied", true);
                }
            } else {
                Logger.warn(TAG, "unknown msgId:" + msgId);
                return null;
            }
        } catch (IOException | XmlPullParserException e) {
            Logger.error(TAG, msgId + " failed: " + e.getMessage());
        }
        return answer;
    }

    private boolean onMessage(Message msg) {
        Bundle answer = handleCompanionMessage(msg.getData());
        if (answer != null && msg.replyTo != null) {
            Message reply = Message.obtain();
            reply.setData(answer);
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                Logger.error(TAG, "cannot answer " + answer.getString("msgId") + ": " + e.getMessage());
            }
        }
        return true;
    }
}
