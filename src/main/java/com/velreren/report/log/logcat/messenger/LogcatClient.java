/*
 * Keeps one process-wide client that binds to MessengerService and sends it commands as Messenger
 * messages. Callers initialize it once and call connect(). After the listener hears onConnected,
 * they may call start, stop, flush, clearQueue or sendKillFlag; each of these only logs a warning
 * when not connected. connectionState tracks the actual binding, while targetState records what
 * the caller last asked for. The ServiceConnection callbacks compare the two and call disconnect()
 * or connect() to catch up. A flush carries a reply Messenger, and the service's
 * MSG_TAG_CLIENT_SEND reply makes ClientHandler ask LogUploader to retry pending uploads.
 */
package com.velreren.report.log.logcat.messenger;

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

import com.velreren.report.LogUploader;

/**
 * 对MessengerService的封装
 * 
 * 用于连接，开启，结束，主动上传等操作
 * <p>
 *	LogcatClient仅仅是一个日志服务的管理者
 *
 */
public class LogcatClient {
	/**
	 * Always an application context, because the only constructor call passes
	 * context.getApplicationContext().
	 */
	private final Context context;
	private static LogcatClient instance;
    private Listener listener;
    /**
     * Holds one of the STATE_ constants for the real binding; targetState holds CONNECTED after
     * connect() and IDLE after disconnect().
     */
    private int connectionState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private Messenger serviceMessenger;
    /**
     * Created in connect() and attached as replyTo on flush messages, so the service can answer
     * into clientHandler.
     */
    private Messenger replyMessenger;
    private LogcatClient.ClientHandler clientHandler;


    /**
     * Built without an explicit Looper, so it runs on the Looper of the thread that called
     * connect(), and that thread must have one.
     */
    private class ClientHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessengerService.MSG_TAG_CLIENT_SEND:
                    Log.v(TAG, "MSG_TAG_CLIENT_SEND");
                    // The service sends MSG_TAG_CLIENT_SEND when flushed data is ready, and the
                    // actual upload is left to LogUploader.
                    LogUploader.getInstance().retryPendingUpload();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

	
	private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d(TAG, "onServiceConnected(" + name + ")" + describeState());
            boolean finishDisconnect;
            // Because connect() and disconnect() hold the same monitor, this callback waits for
            // them and reads the targetState they leave behind.
            synchronized (LogcatClient.this) {
                try {
                    // Lets a crash of the service process be reported with reason 3; a failure to
                    // link is only logged and the connection still completes.
                    binder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e1) {
                    Log.w(TAG, "onServiceConnected() link death recipient error!", e1);
                }
                // If disconnect() ran while the bind was pending, the target is IDLE, so the
                // connection is recorded, reported and then torn down at once.
                finishDisconnect = (targetState == STATE_IDLE);
                serviceMessenger = new Messenger(binder);
                connectionState = STATE_CONNECTED;
            }
            Log.d(TAG, "onServiceConnected() mAuthSuccess=" + describeState());

            // Called after leaving the lock, so listener code does not run while the monitor is
            // held.
            notifyConnected();

            if (finishDisconnect) {
                disconnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected(" + name + ")" + describeState());
            boolean finishConnect;
            synchronized (LogcatClient.this) {
                serviceMessenger = null;
                connectionState = STATE_IDLE;
                // True when the caller still wants a connection, so an unexpected drop leads
                // straight to a new bind attempt.
                finishConnect = (targetState == STATE_CONNECTED);
            }

            // 0: 正常断开
            notifyDisconnected(0);

            if (finishConnect) {
                connect();
            }
        }
    };
	    
    
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            Log.d(TAG, "binderDied()" + describeState());
            // Only the state is reset here, without the lock, and listeners receive reason 3.
            connectionState = STATE_IDLE;
            // 3: 服务端Binder死亡
            notifyDisconnected(3);
        }
    };
    

	private static final int STATE_IDLE = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

    private static final String TAG = "LogRecord/LogcatClient";
	/**
	 * @deprecated 等同于initializeWithTarget(context, null)
	 *
	 * @param context
	 */
    @Deprecated
	public static synchronized void initialize(Context context) {
		initializeWithTarget(context, null);
	}
	
	/**
	 * targetPackageName is only logged. A repeated call keeps the first instance and logs a
	 * warning with a stack trace.
	 */
	public static synchronized void initializeWithTarget(Context context,
                                                         String targetPackageName) {
		Log.d(TAG, "initialize(" + context + ", targetPackageName="
				+ targetPackageName + ")");
		if (instance == null) {
			instance = new LogcatClient(context.getApplicationContext());
		} else {
			Log.w(TAG, "Don't need to initlize it again.", new Throwable());
		}
	}
	
	/**
	 * get Singleton instance of class.
	 * 
	 * @return return the instance
	 */
	public synchronized static LogcatClient getInstance() {
		// Throws until initialize or initializeWithTarget has created the instance.
		if(instance == null) throw new RuntimeException("Please call LogcatClient.initlized(Context) first.", null);
		return instance;
	}
	
	private LogcatClient(Context context){
		this.context = context;
    }

    private synchronized boolean isConnecting() {
        Log.d(TAG, "isConnecting()" + describeState());
        return (connectionState == STATE_CONNECTING);
    }

    public synchronized boolean isConnected() {
        Log.d(TAG, "isConnected()" + describeState());
        return (connectionState == STATE_CONNECTED);
    }

    private synchronized boolean isIdle() {
        Log.d(TAG, "isIdle()" + describeState());
        return (connectionState == STATE_IDLE);
    }


    /**
     * Builds the suffix added to each debug log line and reads the fields without locking.
     */
    private String describeState() {
        return " LogcatClient@" + Integer.toHexString(this.hashCode()) + "{mCurrentState="
                + connectionState + ", mTargetState=" + targetState + ", mListener=" + listener
                + ", mService=" + serviceMessenger + "}";
    }

    public void setListener(Listener listener) {
        Log.d(TAG, "setListener(" + listener + ")" + describeState());
        this.listener = listener;
    }

    private void notifyConnected() {
        Log.d(TAG, "notifyConnected()" + describeState());
        if (listener != null) {
            listener.onConnected();
        }
    }

    private void notifyDisconnected(int code) {
        Log.d(TAG, "notifyDisconnected()" + describeState());
        if (listener != null) {
            listener.onDisconnected(code);
        }
    }

    /**
     * Each call replaces the listener with a new LoggingListener. Only from IDLE does it bind;
     * when CONNECTING or CONNECTED it just records the target. If bindService returns false or
     * throws, the state falls back to IDLE and listeners get reason 2. targetState becomes
     * CONNECTED in every case, even after a failed bind.
     */
    public final synchronized void connect() {
        setListener(new LoggingListener());

        Log.d(TAG, "connect() begin." + describeState());
        if (isIdle()) {
            connectionState = STATE_CONNECTING;
            boolean isBind = false;
            try {
                clientHandler = new LogcatClient.ClientHandler();
                this.replyMessenger = new Messenger(clientHandler);
                isBind = context.bindService(new Intent(context, MessengerService.class),
                        connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Log.w(TAG, "connect() bind service error!", e);
            }
            if (!isBind) {
                connectionState = STATE_IDLE;
                // 2: 绑定服务失败
                notifyDisconnected(2);
            }
        } else if (isConnecting()) {

        } else if (isConnected()) {

        }
        targetState = STATE_CONNECTED;
        Log.d(TAG, "connect() end." + describeState());
    }


    /**
     * From CONNECTING or CONNECTED it unlinks the death recipient, unbinds, and returns to IDLE.
     * Each failing step is logged and skipped. While still connecting, serviceMessenger can be
     * null, so the unlink step throws, is caught, and unbinding still runs.
     */
    public final synchronized void disconnect() {
        Log.d(TAG, "disconnect() begin." + describeState());
        if (isIdle()) {

        } else if (isConnecting() || isConnected()) {
            try {
                serviceMessenger.getBinder().unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                Log.w(TAG, "disconnect() unlink death error!", e);
            }
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                Log.w(TAG, "disconnect() unbind error!", e);
            }
            connectionState = STATE_IDLE;
        }
        targetState = STATE_IDLE;
        Log.d(TAG, "disconnect() end." + describeState());
    }

    
    /**
     * Callbacks run on whichever thread raised the event: the main thread for ServiceConnection
     * events, a binder thread for binder death, or the thread that called connect() for a failed
     * bind.
     */
    public static interface Listener {
        /**
         * 表示成功连接上，可以调用flush()方法了。
         */
        void onConnected();

        /**
         * 表示连接断开。
         * 此时需要调用connect()方法来重新连接。
         *
         * @param reason 0 正常断开，2 绑定服务失败，3 Binder死亡
         */
        void onDisconnected(int reason);

    }
    /**
     * Sends MSG_TAG_STARD with no arguments and no replyTo; a RemoteException is printed and the
     * call returns normally.
     */
    public void start(){
    	if(!isConnected()) {
			Log.w(TAG, "is not connected ");
			return;
		}

    	Message message = Message.obtain(null, MessengerService.MSG_TAG_STARD, 0, 0);
    	try {
			serviceMessenger.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Follows the same pattern as start(), but sends MSG_TAG_STOP.
     */
    public void stop(){
    	if(!isConnected()) {
			Log.w(TAG, "is not connected ");
			return;
		}
    	Message message = Message.obtain(null, MessengerService.MSG_TAG_STOP, 0, 0);
    	try {
			serviceMessenger.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    public void sendKillFlag(){
        if(!isConnected()) {
            Log.w(TAG, "is not connected ");
            return;
        }
        // Sends a bare MSG_TAG_KILL_FLAG; the response to it is handled entirely by the service.
        Message message = Message.obtain(null, MessengerService.MSG_TAG_KILL_FLAG, 0, 0);
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void flush(){
    	if(!isConnected()) {
			Log.w(TAG, "is not connected ");
			return;
		}
    	
    	// flush时需带上replyTo，Service才能在数据准备好后回复客户端进行上传
    	Message message = Message.obtain(null, MessengerService.MSG_TAG_FLUSH, 0, 0);
        // replyMessenger is set here, because the CONNECTED state is only reached after connect()
        // has created it.
        message.replyTo = replyMessenger;
        
    	try {
			serviceMessenger.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
     
    }

    /**
     * 清理日志队列
     */
    public void clearQueue(){
    	if(!isConnected()) {
			Log.w(TAG, "is not connected ");
			return;
		}
    	// Sends MSG_TAG_CLEAR_QUEUE without waiting for confirmation, so callers cannot tell
    	// whether the queue was actually cleared.
    	Message message = Message.obtain(null, MessengerService.MSG_TAG_CLEAR_QUEUE, 0, 0);
    	try {
    		serviceMessenger.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }


}
