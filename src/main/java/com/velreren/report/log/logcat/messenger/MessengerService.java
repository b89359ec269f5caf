/*
 * Bound service that takes integer command codes from clients over a Messenger and dispatches them
 * on a Handler. onCreate builds the handler and wraps it in the Messenger, and onBind hands out
 * that Messenger's binder, or null if it was never created. Start and stop go through
 * ServiceHelper with the application context. Flush pauses logcat through LogManager and replies
 * to the sender with MSG_TAG_CLIENT_SEND. Clear empties the LogManager queue, and kill only sets
 * LogcatController's static flag.
 */
package com.velreren.report.log.logcat.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.velreren.report.log.LogManager;
import com.velreren.report.log.logcat.LogcatController;
import com.velreren.report.log.logcat.helper.ServiceHelper;

/**
 * 日志管理服务，当收到客户端Bind请求时，创建Messenger对象并返回
 */
public class MessengerService extends Service {
    public static final String TAG = "LogRecord/MessengerService";

	// 开始记录
    public static final int MSG_TAG_STARD = 0x110;
    // 停止记录
    public static final int MSG_TAG_STOP = 0x111;
    // 主动上传
    public static final int MSG_TAG_FLUSH = 0x112;
    //清理当前队列
    public static final int MSG_TAG_CLEAR_QUEUE = 0x113;
    //主动停止Logcat
    public static final int MSG_TAG_KILL_FLAG = 0x114;
    //断开客户端连接
    public static final int MSG_TAG_DISCONNECT = 0x116;
    //上传log文件
    public static final int MSG_TAG_CLIENT_SEND = 0x117;

    /**
     * Built in onCreate with no explicit Looper, so its messages run on the thread that called
     * onCreate.
     */
    private MessengerService.ServiceHandler handler;
    /**
     * Target we publish for clients to send messages to ServiceHandler.
     */
    private Messenger messenger;
    @Override
    public void onCreate() {
        super.onCreate();
        handler = new MessengerService.ServiceHandler();
        messenger = new Messenger(handler);
    }
    
    class ServiceHandler extends Handler {
    	
    	private MessengerService service;
    	public ServiceHandler() {
    		// Holds the enclosing service so that each case can reach its application context.
    		service = MessengerService.this;
    	}
    	@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TAG_STARD:
            	Log.v(TAG, "MSG_TAG_STARD");
            	ServiceHelper.startRecordingService(service.getApplicationContext(), false);
            	break;
            case MSG_TAG_STOP:
            	Log.v(TAG, "MSG_TAG_STOP");
            	ServiceHelper.stopRecordingService(service.getApplicationContext());
            	break;
            case MSG_TAG_FLUSH:
            	Log.v(TAG, "MSG_TAG_FLUSH");
            	LogManager.getInstance().pauseLogcat();
            	// replyTo is present only if the client set it; without one the flush still pauses
            	// logcat but sends no reply.
            	Messenger replyMessenger = msg.replyTo;
                if (replyMessenger != null) {
                    try {
                        // Asks the client to send the log file; arg1 and arg2 are both 0.
                        replyMessenger.send(Message.obtain(null, MSG_TAG_CLIENT_SEND, 0, 0));
                    } catch (RemoteException e) {
                        // If the client is gone, only the reply is lost; logcat has already been
                        // paused.
                        e.printStackTrace();
                    }
                }
            	break;
            case MSG_TAG_CLEAR_QUEUE:
            	Log.v(TAG, "MSG_TAG_CLEAR_QUEUE");
            	LogManager.getInstance().clearLogcat();
            	break;
            case MSG_TAG_KILL_FLAG:
            	Log.v(TAG, "MSG_TAG_KILL_FLAG");
            	// This only sets the shared static flag; any stopping depends on code that reads
            	// it.
            	LogcatController.isKilled = true;
            	break;
            default:
                // Any other code, including MSG_TAG_DISCONNECT and MSG_TAG_CLIENT_SEND, goes to
                // Handler's default handling.
                super.handleMessage(msg);
            	break;
            }
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
        if(messenger == null) {
        	return null;
        }
        return messenger.getBinder();
	}

}
