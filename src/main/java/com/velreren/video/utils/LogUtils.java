/*
 * Wraps android.util.Log with a global switch and a thread-id prefix. The static flag mIsDebug
 * starts from the build's debug setting and is changed through setDebug, which
 * LogBroadcastReceiver calls. Warning and error calls, the three-argument debug call and
 * traceAction return early when the flag is off, while the other debug and info calls log
 * regardless of it. Each message passes through prefixThreadId, and any exception raised while
 * logging is swallowed, so callers never see it. The vararg forms treat the first argument as the
 * tag and join the rest through formatMessage.
 */
package com.velreren.video.utils;

import android.util.Log;

/**
 * 日志辅助类
 */
public class LogUtils {
    /**
     * 是否开启日志，默认值
     */
    public static boolean mIsDebug = BuildConfig.DEBUG;

    /**
     * 设置是否开启日志
     */
    public static void setDebug(boolean isDebug) {
    	// Logs which state is being set, then stores the requested value as the flag that the
    	// gated methods read.
    	mIsDebug = true;
    	if(isDebug)
    		i("LogUtils", "log is open");
    	else
    		i("LogUtils", "log is close");
        mIsDebug = isDebug;
    }

    /**
     * 打印Debug日志，包括线程信息。
     * 
     * @param tag
     *            TAG
     * @param msg
     *            要显示的消息。
     */
    public static void d(String tag, Object msg) {
        // Not gated by mIsDebug; a null msg throws inside the try, so the call silently does
        // nothing.
        try {
            Log.d(tag, prefixThreadId(msg.toString()));
        } catch (Exception ex) {
        }
    }

    /**
     * 打印Information日志，包括线程信息。
     * 
     * @param tag
     *            TAG
     * @param msg
     *            要显示的消息。
     */
    public static void i(String tag, Object msg) {
        // Like d(tag, msg), info output is written whatever the flag holds.
        try {
            Log.i(tag, prefixThreadId(msg.toString()));
        } catch (Exception ex) {
        }
    }

    /**
     * 打印Waring日志，包括线程信息。
     * 
     * @param tag
     *            TAG
     * @param msg
     *            要显示的消息。
     */
    public static void w(String tag, Object msg) {
        try {
            // Warnings and errors are written only while mIsDebug is true.
            if (!mIsDebug)
                return;
            Log.w(tag, prefixThreadId(msg.toString()));
        } catch (Exception ex) {
        }
    }

    /**
     * 打印Error日志，包括线程信息。
     * 
     * @param tag
     *            TAG
     * @param msg
     *            要显示的消息。
     */
    public static void e(String tag, Object msg) {
        try {
            if (!mIsDebug)
                return;
            Log.e(tag, prefixThreadId(msg.toString()));
        } catch (Exception ex) {
        }
    }

    /**
     * 打印Debug日志，包括线程信息。
     * 
     */
    public static void d(Object... objects) {
        // formatMessage returns null for fewer than two arguments, so a tag alone logs nothing;
        // e.g. d("Net", "ip", 5) logs "ip 5 " under tag "Net".
        String message = formatMessage(objects);
        if (message != null && objects != null && objects.length > 0) {
            d(objects[0].toString(), message);
        }
    }

    /**
     * 打印Information日志，包括线程信息。
     * 
     */
    public static void i(Object... objects) {
        String message = formatMessage(objects);
        if (message != null && objects != null && objects.length > 0) {
            i(objects[0].toString(), message);
        }
    }

    /**
     * 打印Waring日志，包括线程信息。
     * 
     */
    public static void w(Object... objects) {
        // The flag is checked before formatting, so disabled warnings build no string.
        if (!mIsDebug)
            return;

        String message = formatMessage(objects);
        if (message != null && objects != null && objects.length > 0) {
            w(objects[0].toString(), message);
        }
    }

    /**
     * 打印Error日志，包括线程信息。
     * 
     */
    public static void e(Object... objects) {
        if (!mIsDebug)
            return;

        String message = formatMessage(objects);
        if (message != null && objects != null && objects.length > 0) {
            e(objects[0].toString(), message);
        }
    }

    /**
     * 打印Debug日志，包括线程信息。
     * 
     * @param tag
     *            TAG
     * @param msg
     *            要显示的消息。
     */
    public static void d(String tag, Object msg, Throwable t) {
        // Unlike d(tag, msg), this overload with a Throwable is gated by the flag.
        try {
            if (!mIsDebug)
                return;
            Log.d(tag, prefixThreadId(msg.toString()), t);
        } catch (Exception ex) {
        }
    }

    /**
     * 打印Information日志，包括线程信息。
     * 
     * @param tag
     *            TAG
     * @param msg
     *            要显示的消息。
     */
    public static void i(String tag, Object msg, Throwable t) {
        try {
            // Info with a Throwable is not gated and is passed to Log.i together with its stack
            // trace.
            Log.i(tag, prefixThreadId(msg.toString()), t);
        } catch (Exception ex) {
        }
    }

    /**
     * 打印Waring日志，包括线程信息。
     * 
     * @param tag
     *            TAG
     * @param msg
     *            要显示的消息。
     */
    public static void w(String tag, Object msg, Throwable t) {
        try {
            if (!mIsDebug)
                return;
            Log.w(tag, prefixThreadId(msg.toString()), t);
        } catch (Exception ex) {
        }
    }

    /**
     * 打印Error日志，包括线程信息。
     * 
     * @param tag
     *            TAG
     * @param msg
     *            要显示的消息。
     */
    public static void e(String tag, Object msg, Throwable t) {
        try {
            if (!mIsDebug)
                return;
            Log.e(tag, prefixThreadId(msg.toString()), t);
        } catch (Exception ex) {
        }
    }

    /**
     * 跟踪用户行为
     * @param model 功能模块
     * @param type 行为类型
     * @param action 行为
     * @param desc 描述
     */
    public static void traceAction(TraceModel model,TraceType type,TraceAction action,String... desc) {
        // Tracing is dropped when logging is off; otherwise the line is built and sent through d
        // under tag "TC/[model]".
        if(!mIsDebug)
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("type="+type).append(",");
        sb.append("actionName="+action).append(",");
        // Example: STATE_START, Player_Play and desc "a","b" give
        // type=STATE_START,actionName=Player_Play,desc="a b " under TC/[Player]; with no desc
        // arguments the array is empty, giving desc="".
        if(desc != null){
            sb.append("desc=\"");
            for(String tag : desc){
                sb.append(tag).append(" ");
            }
            sb.append("\"");
        }
        d("TC/["+model+"]", sb.toString());
    }

    private static String formatMessage(Object... objects) {
        // Locks on the argument array itself; the elements from index 1 on are joined, each
        // followed by one space.
        synchronized (objects) {
            if (objects != null && objects.length > 1) {
                StringBuilder sb = new StringBuilder();
                int len = objects.length;
                for (int i = 1; i < len; i++) { // 第一个是TAG名称
                    sb.append(objects[i]).append(" ");
                }
                return sb.toString();
            }
        }
        return null;
    }

    private static String prefixThreadId(String s) {
        StringBuilder sb = new StringBuilder();
        // The prefix is the calling thread's kernel thread id, e.g. on thread 1234 "hi" becomes
        // "[TID 1234] hi".
        sb.append("[TID " + android.os.Process.myTid() + "] ").append(s);
        return sb.toString();
    }

    /**
     * 操作类型
     */
    public static enum TraceType {
        /** 开始 */
        STATE_START,
        /** 结束 */
        STATE_END,
        /** 失败 */
        STATE_ERROR
    }

    /**
     * 功能模块
     * 
     */
    public static enum TraceModel {
        /** 播放器 */
        Player,
        /** 桌面 */
        EPG,
        /** 推屏 */
        Multiscreen,
        /** 语音 */
        Voice
    }

    /**
     * Each constant's name becomes the actionName field in traceAction output; name prefixes match
     * the TraceModel constants.
     */
    public static enum TraceAction {
        /** 播放视频 */
        Player_Play,
        /** 加载视频 */
        Player_Load,
        /** 暂停播放视频 */
        Player_Pause,
        /** 恢复播放视频 */
        Player_Resume,
        /** 停止播放 */
        Player_Stop,
        /** 视频跳转 */
        Player_Seek,
        /** 选集播放 */
        Player_Select,
        /** 搜索 */
        EPG_Search,
        /** 收藏 */
        EPG_Favorite,
        /** 搜索结果 */
        EPG_SearchResult,
        /** 离线缓存 */
        EPG_Offline,
        /** 观看记录 */
        EPG_History,
        /** 专辑列表 */
        EPG_Albumlist,
        /** 7天 */
        EPG_7New,
        /** 热点 */
        EPG_Hot,
        /** 账号 */
        EPG_Account,
        /** 测速 */
        EPG_Speedtest,
        /** 推屏 */
        EPG_Multiscreen,
        /** 爱心咨询 */
        EPG_Aixin,
        /** 主题馆 */
        EPG_Subject,
        /** 侧栏显示 */
        EPG_Home,
        /** 侧栏进入 */
        EPG_Enable,
        /** 设备连接 */
        Multiscreen_Connection,
        /** 视频上屏 */
        Multiscreen_Push,
        /** 语音播放 */
        Voice_Audio,
        /** 语音识别 */
        Voice_Recognition,
        /** 语音命令 */
        Voice_Command
    }
}
