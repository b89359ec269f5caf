/*
 * Loads a player feature from a plugin on a dedicated background thread and then forwards player
 * calls to it. The first initialize call starts the loader thread. Each later call either reports
 * success at once, if a feature is already loaded and initialized with result 0, or registers app
 * info with the plugin manager and posts a LoadPluginTask. That task loads the feature, runs its
 * initialize, and posts the outcome to the listener on the main looper. Every delegating method,
 * apart from createVideoOverlay, which reaches the check through createVideoOverlayForView, throws
 * IllegalStateException until the feature reference is set.
 */
package com.velreren.sdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewParent;

import com.velreren.sdk.player.constants.FeatureConstants;
import com.velreren.sdk.plugin.AppInfo;
import com.velreren.sdk.plugin.Result;
import com.velreren.sdk.plugin.server.PluginManager;
import com.velreren.sdk.utils.FeatureConfig;
import com.velreren.video.utils.LogUtils;

import java.util.HashMap;

final class PlayerFeatureProvider
{
  private PluginManager pluginManager;
  private ISdkFeature sdkFeature;
  private Context appContext;
  private boolean initialized = false;
  /**
   * Created with the object but started only on the first initialize, because a thread can be
   * started once; the initialized flag guards this.
   */
  private HandlerThread loaderThread = new HandlerThread("load-playerplugin");
  private Handler loaderHandler;
  /**
   * -1 means not initialized or released, -300 means a load is in progress or failed, 0 means
   * success, and any other value is the plugin's own result code.
   */
  private int initResult = -1;

  public PlayerFeatureProvider() {
  }

  public final synchronized void initialize(Context context, Parameter parameter, PlayerSdk.OnInitializedListener listener)
  {
      if(LogUtils.mIsDebug) {
          LogUtils.d("PlayerSdk/PlayerFeatureProvider", ">> initialize");
      }

      this.appContext = context.getApplicationContext();

      // A null parameter means the load task runs without delay.
      long delayMs = parameter != null ? parameter.mDelayedMilliSec : 0L;

      if(!this.initialized) {
          try {
              this.loaderThread.setPriority(Thread.MAX_PRIORITY);
          } catch (Throwable t) {
              LogUtils.e("PlayerSdk/PlayerFeatureProvider", "tryLoadPlayerPlugin: set priority fail!", t);
          }

          this.loaderThread.start();
          // getLooper waits until the started thread has created its looper, so the handler is
          // ready before any post.
          this.loaderHandler = new Handler(this.loaderThread.getLooper());
          this.initialized = true;
      }

      // Fast path, taken only when a feature exists and its last initialize returned 0; the
      // listener is still called asynchronously on the main thread.
      boolean isSucceed = this.sdkFeature != null && this.initResult == 0;
      if(isSucceed) {
          notifySuccess(Looper.getMainLooper(), listener);
          if (LogUtils.mIsDebug) {
              LogUtils.d("PlayerSdk/PlayerFeatureProvider", "<< initialized");
          }
          return;
      }else {
          String magorVersion = PlayerSdkVersion.getMagorVersion();
          String svnVersion = PlayerSdkVersion.getSvnVersion();
          // Major and svn versions joined with a dot form the version header that AppInfo is built
          // from.
          String versionHeader = magorVersion + "." + svnVersion;

          //指定play插件类型:pluginplayer
          AppInfo appInfo = new AppInfo(versionHeader);
          appInfo.putPluginType("pluginplayer", "default");

          HashMap featureMap = new HashMap();
          FeatureConfig.setFeatureFlags(featureMap, Integer.toString(FeatureConstants.FLAG_SDK));
          String deviceInfo = parameter != null ? parameter.mDeviceInfo : "";
          FeatureConfig.setDeviceInfo(featureMap, deviceInfo);
          appInfo.putExtras(featureMap);
          if (LogUtils.mIsDebug) {
              LogUtils.d("PlayerSdk/PlayerFeatureProvider", new StringBuilder().append("initialize: versionHeader=").append(magorVersion).append(", svnVersion=").append(svnVersion).toString());
          }

          PluginManager.initizlie(context, appInfo);
          this.pluginManager = PluginManager.instance();
          // Drops any load task still waiting out its delay, so of several quick calls only the
          // last one runs, and only the last listener is notified.
          this.loaderHandler.removeCallbacksAndMessages(null);
          this.loaderHandler.postDelayed(new LoadPluginTask(listener, parameter), delayMs);
          if (LogUtils.mIsDebug) {
              LogUtils.d("PlayerSdk/PlayerFeatureProvider", "<< initialize");
          }
      }
  }

  /**
   * Runs on the loader thread and performs the actual plugin load and initialization, reporting
   * the outcome through its listener.
   */
  final class LoadPluginTask implements Runnable {
      private PlayerSdk.OnInitializedListener listener;
      private Parameter parameter;

      public LoadPluginTask(PlayerSdk.OnInitializedListener listener, Parameter parameter) {
          this.listener = listener;
          this.parameter = parameter;
      }

      public final void run() {
          if(LogUtils.mIsDebug) {
              LogUtils.d("PlayerSdk/PlayerFeatureProvider", new StringBuilder().append(">> loadPluginPlayerFeature: mSdkFeature=").append(sdkFeature).toString());
          }

          // 默认初始化为失败，播放插件加载成功后由插件回调真实的值
          initResult = -300;
          // The plugin is loaded only once. After release the same feature object is reused, and
          // only its initialize is repeated.
          if(sdkFeature == null) {
              try {
                  Result result = pluginManager.loadFeature("pluginplayer", FeatureConstants.FLAG_SDK);
                  // A result without data leaves the feature null, which is reported below as
                  // failure -302.
                  if(result.getData() != null) {
                      sdkFeature = (ISdkFeature)result.getData();
                  }
              } catch (Exception ex) {
                  LogUtils.e("PlayerSdk/PlayerFeatureProvider", "loadPluginPlayerFeature() fail!", ex);
              }
          }

          if(sdkFeature != null) {
              // The plugin's own return value replaces -300; 0 means success.
              initResult = sdkFeature.initialize(appContext, parameter);
          }

          // -302 is reported when no feature could be obtained; otherwise any non-zero plugin
          // result is passed to onFailed unchanged.
          if(sdkFeature == null) {
              notifyFailed(Looper.getMainLooper(), this.listener, -302);
          }else if(initResult != 0) {
              notifyFailed(Looper.getMainLooper(), this.listener, initResult);
          }else {
              notifySuccess(Looper.getMainLooper(), this.listener);
          }

          if(LogUtils.mIsDebug) {
              LogUtils.d("PlayerSdk/PlayerFeatureProvider", new StringBuilder().append("<< loadPluginPlayerFeature: mSdkFeature=").append(sdkFeature).toString());
          }
      }
  }

  /**
   * Each public player method checks that the feature is loaded, then delegates directly to it.
   */
  public final IMediaPlayer createMediaPlayer() {
      ensureLoaded();
      return this.sdkFeature.createMediaPlayer();
  }

  public final String getPlayerCoreVersion() {
    ensureLoaded();
    return this.sdkFeature.getPlayerCoreVersion();
  }

  public final int login(String qyid) {
    ensureLoaded();
    return this.sdkFeature.login(qyid);
  }

  public final void logout() {
    ensureLoaded();
    this.sdkFeature.logout();
  }

  public final void release() {
    ensureLoaded();
    this.sdkFeature.release();
    // Resetting to -1 disables the fast path, so the next initialize posts a new task that reruns
    // the plugin's initialize.
    this.initResult = -1;
  }

  public final IVideoOverlay createVideoOverlay(ViewParent container) {
    // Wraps a new surface view built on the application context, which is set only by initialize.
    return createVideoOverlayForView(container , new VideoSurfaceView(this.appContext));
  }

  public final IVideoOverlay createVideoOverlayForView(ViewParent container , VideoSurfaceView videoSurfaceView) {
    ensureLoaded();
    IVideoOverlayFactory factory = this.sdkFeature.getVideoOverlayFactory();
    IVideoOverlay overlay = null;
    // Returns null when the plugin supplies no overlay factory.
    if (factory != null) {
      overlay = factory.createVideoOverlay(this.appContext, container,videoSurfaceView);
    }
    return overlay;
  }

  public final IMedia correctMedia(IMedia media) {
    ensureLoaded();
    return this.sdkFeature.correctMedia(media);
  }

  public final void sendFeedback(IMedia media, ISdkError sdkError, OnFeedbackFinishedListener listener) {
    ensureLoaded();
    this.sdkFeature.sendFeedback(media, sdkError, listener);
  }

  public final IMediaProfile getMediaProfile() {
    ensureLoaded();
    return this.sdkFeature.getMediaProfile();
  }

  /**
   * Checks only that the feature reference exists, not initResult, so calls still go through after
   * the plugin's initialize returned a non-zero code.
   */
  private void ensureLoaded() {
    if (this.sdkFeature == null) {
      throw new IllegalStateException("Qiyi player plugin has not been loaded success.");
    }
  }

    /**
     * Posting through a Handler makes the callback run later on the given looper, here always the
     * main one; a null looper or listener skips the callback.
     */
    private static void notifySuccess(final Looper looper, final PlayerSdk.OnInitializedListener listener) {
    if(LogUtils.mIsDebug) {
      LogUtils.d("PlayerSdk/PlayerFeatureProvider", new StringBuilder().append("notifySuccess(looper=").append(looper).append(", listener=").append(listener).append(")").toString());
    }

    if(looper != null && listener != null) {
        (new Handler(looper)).post(new Runnable() {
            public final void run() {
                listener.onSuccess();
            }
        });
    }

  }

  private static void notifyFailed(final Looper looper, final PlayerSdk.OnInitializedListener listener, final int what) {
    if(LogUtils.mIsDebug) {
      LogUtils.d("PlayerSdk/PlayerFeatureProvider", new StringBuilder().append("notifyFailed(looper=").append(looper).append(", listener=").append(listener).append(", what=").append(what).append(", extra=").append(0).append(")").toString());
    }
    if(looper != null && listener != null) {
        (new Handler(looper)).post(new Runnable() {
            // The extra value passed to onFailed is always 0.
            private int extra = 0;
            public final void run() {
                listener.onFailed(what, this.extra);
            }
        });
    }

  }
}
