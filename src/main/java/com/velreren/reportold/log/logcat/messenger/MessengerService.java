/*
 * A bound service that exposes a Messenger and turns LogcatClient's command codes into calls on
 * the recording and logging components. IncomingHandler is created in onCreate, which runs on the
 * service's main thread, so commands are handled one at a time in the order they arrive. Only
 * MSG_TAG_FLUSH answers, and only when the sender set replyTo.
 */
package com.velreren.reportold.log.logcat.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.logcat.LogcatController;
import com.velreren.reportold.log.logcat.helper.ServiceHelper;

public class MessengerService extends Service {
    public static final String TAG = "LogRecord/MessengerService";

    /**
     * receive this tag means logcat is started
     */
    public static final int MSG_TAG_STARD = 0x110;
    public static final int MSG_TAG_STOP = 0x111;
    public static final int MSG_TAG_FLUSH = 0x112;
    public static final int MSG_TAG_CLEAR_QUEUE = 0x113;
    public static final int MSG_TAG_KILL_FLAG = 0x114;

    public static final int MSG_TAG_DISCONNECT = 0x116;

    /**
     * Travels the other way, from this service to the client's reply messenger after a flush.
     */
    public static final int MSG_TAG_CLIENT_SEND = 0x117;

    private IncomingHandler handler;
    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new IncomingHandler();
        messenger = new Messenger(handler);
    }

    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (messenger == null) {
            return null;
        }
        // Every bound client gets the same binder, so all clients share one IncomingHandler.
        return messenger.getBinder();
    }

    /**
     * Each case maps one command code to a single call, and the client gets no result back.
     */
    class IncomingHandler extends Handler {
        private MessengerService service;
        private IncomingHandler() {
            service = MessengerService.this;
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TAG_STARD:
                    Log.v(TAG, "MSG_TAG_STARD");
                    ServiceHelper.startRecordingService(
                            service.getApplicationContext(), false);
                    break;
                case MSG_TAG_STOP:
                    Log.v(TAG, "MSG_TAG_STOP");
                    ServiceHelper.stopRecordingService(service.getApplicationContext());
                    break;
                case MSG_TAG_FLUSH:
                    Log.v(TAG, "MSG_TAG_FLUSH");
                    LogManager.getInstance().flushLogcatQueue();
                    // The reply goes out only after flushLogcatQueue returns; without replyTo, no
                    // reply is sent.
                    Messenger clientMessenger = msg.replyTo;
                    if (clientMessenger != null) {
                        try {
                            clientMessenger.send(Message.obtain(null,
                                    MSG_TAG_CLIENT_SEND, 0, 0));
                        } catch (RemoteException e) {
                            // A failed reply is only printed, and the flush has already happened.
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_TAG_CLEAR_QUEUE:
                    Log.v(TAG, "MSG_TAG_CLEAR_QUEUE");
                    LogManager.getInstance().clearLogcatQueue();
                    break;
                case MSG_TAG_KILL_FLAG:
                    Log.v(TAG, "MSG_TAG_KILL_FLAG");
                    // A static flag on LogcatController; this handler only sets it and never
                    // clears it.
                    LogcatController.isKilled = true;
                    break;
                default:
                    // Codes without a case, including MSG_TAG_DISCONNECT, go to the default
                    // Handler, which does nothing with them.
                    super.handleMessage(msg);
            }
        }
    }

}
