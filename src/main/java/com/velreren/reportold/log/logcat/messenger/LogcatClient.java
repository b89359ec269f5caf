/*
 * Keeps one process-wide client that binds to MessengerService and sends it command messages
 * through a Messenger. initializeWithTarget must run before getInstance. connect and disconnect
 * record a target state, and the ServiceConnection callbacks compare the actual state with it: a
 * connection that arrives after disconnect was asked for is torn down, and after a system-reported
 * disconnect the client binds again. The state fields and the service messenger are changed under
 * the instance lock. Flush requests carry a reply messenger whose ReplyHandler calls
 * LogRecordSender's retrySend when the service answers with MSG_TAG_CLIENT_SEND.
 */
package com.velreren.reportold.log.logcat.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.velreren.reportold.LogRecordSender;

/**
 *
 * This class is binder client code to establish connection with the
 * MessengerService's Messenger.
 */
public class LogcatClient {

    /**
     * Receives connection changes; onDisconnected gets ERROR_BIND when binding fails, ERROR_BINDER
     * when the service binder dies, and ERROR_UNKNOWN when the system reports a disconnect.
     */
    public interface Listener {
        /**
         * Callback when service connected.
         */
        void onConnected();

        /**
         * Callback when service disconnected.
         */
        void onDisconnected(int error);
    }

    /**
     * Created once by initializeWithTarget and never cleared afterwards; the static synchronized
     * methods guard it with the class lock.
     */
    private static LogcatClient instance;

    private Listener listener;

    @Deprecated
    public synchronized static void initialize(Context context) {
        // Passes a null target package; the target package is only written to the log and is not
        // kept.
        initializeWithTarget(context, null);
    }

    /**
     * Initialize it for more than once won't be act at all.
     */
    public synchronized static void initializeWithTarget(Context context,
                                                         String targetPackageName) {
        Log.d(TAG, "initialize(" + context + ", targetPackageName="
                + targetPackageName + ")");
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold on to an activity.
            instance = new LogcatClient(context.getApplicationContext());
        } else {
            // A second call keeps the first instance and its context; the Throwable only puts the
            // caller's stack into the log.
            Log.w(TAG, "Don't need to initlize it again.", new Throwable());
        }
    }

    /**
     * Must be initlized first.
     */
    public synchronized static LogcatClient getInstance() {
        // Callers must run initializeWithTarget first, or this throws.
        if (instance == null) {
            throw new RuntimeException(
                    "Please call LogcatClient.initlized(Context) first." , null);
        } else {
            return instance;
        }
    }

    private static final String TAG = "LogRecord/LogcatClient";
    private final Context context;

    private Messenger replyMessenger;
    private ReplyHandler replyHandler;

    private Messenger serviceMessenger;

    /**
     * state is the actual binding state, while targetState is what connect or disconnect last
     * asked for; the service callbacks move state toward targetState.
     */
    private int state = STATE_IDLE;
    private int targetState = STATE_IDLE;

    /**
     * The target state should be set STATE_IDLE/STATE_CONNECTED.
     */

    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Bind call back.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected(" + name + ")"
                    + describeState());

            boolean needDisconnect = false;

            synchronized (LogcatClient.this) {
                try {
                    // Lets a killed service process drop the client to idle with ERROR_BINDER; if
                    // linking fails, it is logged and the connection goes on anyway.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    Log.w(TAG, "onServiceConnected() link death recipient error!", e);
                }
                // If disconnect ran while the bind was still in flight, the target is idle, so
                // this new connection is torn down right after the listener hears of it.
                needDisconnect = targetState == STATE_IDLE;
                serviceMessenger = new Messenger(service);
                state = STATE_CONNECTED;

            }

            Log.d(TAG, "onServiceConnected() mAuthSuccess="
                    + describeState());
            Log.d(TAG, "notifyConnected()" + describeState());
            if (listener != null) {
                listener.onConnected();
            }

            // disconnect runs outside the lock block above and takes the instance lock itself.
            if (needDisconnect) {
                disconnect();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected(" + name + ")"
                    + describeState());

            boolean needConnect = false;

            synchronized (LogcatClient.this) {
                serviceMessenger = null;
                state = STATE_IDLE;

                // After a system-reported loss, bind again only if the caller still wants a
                // connection.
                needConnect = targetState == STATE_CONNECTED;
            }
            notifyDisconnected(LogcatClient.ERROR_UNKNOWN);

            if (needConnect) {
                connect();
            }

        }

    };

    /**
     * Service is killed DeathRecipient
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            Log.d(TAG, "binderDied()" + describeState());
            // Unlike onServiceDisconnected, this path leaves targetState as it is and does not
            // call connect.
            synchronized (LogcatClient.this) {
                serviceMessenger = null;
                state = STATE_IDLE;
            }
            notifyDisconnected(LogcatClient.ERROR_BINDER);
        }

    };

    private static final int ERROR_UNKNOWN = 0;

    private static final int ERROR_BIND = 2;

    private static final int ERROR_BINDER = 3;

    private void notifyDisconnected(int error) {
        Log.d(TAG, "notifyDisconnected()" + describeState());
        if (listener != null) {
            listener.onDisconnected(error);
        }
    }

    private LogcatClient(Context context) {
        this.context = context;
    }

    private synchronized boolean isConnecting() {
        Log.d(TAG, "isConnecting()" + describeState());
        return state == STATE_CONNECTING;
    }

    public synchronized boolean isConnected() {
        Log.d(TAG, "isConnected()" + describeState());
        return state == STATE_CONNECTED;
    }

    private synchronized boolean isIdle() {
        Log.d(TAG, "isIdle()" + describeState());
        return state == STATE_IDLE;
    }

    public void setListener(Listener listener) {
        Log.d(TAG, "setListener(" + listener + ")" + describeState());
        this.listener = listener;
    }

    /**
     * Connect to the server. You should init the LogcatClient first by calling
     * {@link #initializeWithTarget(Context, String)}.
     */
    public synchronized final void connect() {

        // Each call replaces the current listener with a new LoggingListener, so a listener set
        // through setListener before connect does not stay in place.
        setListener(new LoggingListener());

        Log.d(TAG, "connect() begin." + describeState());

        // Only an idle client starts a bind; while connecting or connected, the call just sets
        // targetState below.
        if (isIdle()) {
            // use local service
            state = LogcatClient.STATE_CONNECTING;
            boolean success = false;
            try {
                // The no-argument Handler uses the calling thread's Looper, so connect needs a
                // thread that has one; without one, the constructor throws, and the catch treats
                // that as a failed bind.
                replyHandler = new ReplyHandler();
                replyMessenger = new Messenger(replyHandler);
                success = context.bindService(new Intent(context,
                                MessengerService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Log.w(TAG, "connect() bind service error!", e);
            }

            // A false return from bindService and a thrown exception both end here: state goes
            // back to idle and the listener gets ERROR_BIND, while targetState below is still set
            // to connected.
            if (!success) {
                state = LogcatClient.STATE_IDLE;
                notifyDisconnected(LogcatClient.ERROR_BIND);
            }
        } else if (isConnecting()) {
            // do nothing, wait for connecting be done.
        } else if (isConnected()) {
            // do nothing.
        }

        targetState = LogcatClient.STATE_CONNECTED;
        Log.d(TAG, "connect() end." + describeState());
    }

    /**
     * Disconnect disconnect from the server.
     */
    public synchronized final void disconnect() {

        Log.d(TAG, "disconnect() begin." + describeState());
        if (!isIdle() && (isConnecting() || isConnected())) {
            try {
                // While still connecting, serviceMessenger can be null; the exception that follows
                // is caught and logged, and the unbind below still runs.
                serviceMessenger.getBinder()
                        .unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                Log.w(TAG, "disconnect() unlink death error!", e);
            }
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                Log.w(TAG, "disconnect() unbind error!", e);
            }
            // Set here directly because unbinding does not call onServiceDisconnected;
            // serviceMessenger keeps its old value.
            state = STATE_IDLE;
        }

        targetState = STATE_IDLE;
        Log.d(TAG, "disconnect() end." + describeState());
    }

    private String describeState() {
        return " LogcatClient@" + Integer.toHexString(hashCode())
                + "{mCurrentState=" + state + ", mTargetState="
                + targetState + ", mListener=" + listener
                + ", mService=" + serviceMessenger + "}";
    }

    /**
     * Each command is dropped with a warning unless connected, and a failed send is only printed,
     * so the caller gets no sign of either.
     */
    public void sendStart() {
        if (!isConnected()) {
            Log.w(TAG, "is not connected ");
            return;
        }
        Message msg = Message.obtain(null, MessengerService.MSG_TAG_STARD, 0, 0);
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendStop() {
        if (!isConnected()) {
            Log.w(TAG, "is not connected ");
            return;
        }
        Message msg = Message.obtain(null, MessengerService.MSG_TAG_STOP, 0, 0);
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendKillFlag() {
        if (!isConnected()) {
            Log.w(TAG, "is not connected ");
            return;
        }
        Message msg = Message.obtain(null, MessengerService.MSG_TAG_KILL_FLAG, 0, 0);
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void requestFlush() {
        if (!isConnected()) {
            Log.w(TAG, "is not connected ");
            return;
        }
        Message msg = Message.obtain(null, MessengerService.MSG_TAG_FLUSH, 0, 0);
        // Only the flush request carries replyMessenger, so it is the only one the service
        // answers.
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearQueue() {
        if (!isConnected()) {
            Log.w(TAG, "is not connected ");
            return;
        }
        Message msg = Message.obtain(null, MessengerService.MSG_TAG_CLEAR_QUEUE, 0, 0);
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the thread that called connect and reacts only to the service's flush reply.
     */
    class ReplyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MessengerService.MSG_TAG_CLIENT_SEND:
                    Log.v(TAG, "MSG_TAG_CLIENT_SEND");
                    // The service sends this after its logcat queue has been flushed, so the retry
                    // comes after the flush.
                    LogRecordSender.getInstance().retrySend();
                    break;
                default:
                    super.handleMessage(msg);

            }
        }

    }

}
