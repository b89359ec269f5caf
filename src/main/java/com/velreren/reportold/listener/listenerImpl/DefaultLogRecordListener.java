/*
 * Default ILogRecordListener that answers log-recording events with Toast messages, so the
 * framework has a non-null callback to call. Most callbacks post their Toast to the main looper
 * through a new Handler, so they can be called from any thread. onStartRecordShow instead builds
 * its two Toasts on the caller's thread, so that thread needs a Looper, such as the main thread.
 * onStopRecord shows nothing.
 */
package com.velreren.reportold.listener.listenerImpl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velreren.reportold.listener.ILogRecordListener;

/**
 * 框架必须依赖某些回调，如果不给的话，容易报空指针之类的错误
 */
public class DefaultLogRecordListener implements ILogRecordListener {

    /**
     * Kept for the listener's whole life and used to build every Toast.
     */
    private Context context;

    public DefaultLogRecordListener(Context context){
        this.context = context;
    }
    @Override
    public void onStartRecordShow() {
        // Both long Toasts are queued by the system and shown one after the other.
        Toast.makeText(context, "手动报障已开启，请重现您的软件故障，然后连按5次菜单键提交报障信息", Toast.LENGTH_LONG).show();
        Toast.makeText(context, "如果您不小心开启了此功能，可以连按5次菜单键关闭", Toast.LENGTH_LONG).show();
    }

    /**
     * Stopping a recording produces no message.
     */
    @Override
    public void onStopRecord() {

    }

    @Override
    public void gatherRecordSuccess() {
        // A fresh Handler bound to the main looper, so the Toast is shown on the UI thread
        // whatever thread reports success.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "日志已保存", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void gatherRecordFail(String message) {
        // The message argument is not shown; the user sees only the fixed text.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "无法保存日志", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void feedbackIsNotComplete() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "请等待本次反馈信息上传后，再开始记录，谢谢", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void logServiceTimeout() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "日志服务运行时间太长，已自动关闭", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void noMemoryInDisk() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "SD卡空间不足，请删除一些内容", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void logServiceOnCreate() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The Toast text is the callback's own name, not a user-facing message.
                Toast.makeText(context, "logServiceOnCreate", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
