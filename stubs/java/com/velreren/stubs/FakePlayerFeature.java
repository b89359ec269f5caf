package com.velreren.stubs;

import android.content.Context;
import android.view.ViewParent;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaProfile;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.ISdkFeature;
import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.IVideoOverlayFactory;
import com.velreren.sdk.player.OnFeedbackFinishedListener;
import com.velreren.sdk.player.Parameter;
import com.velreren.sdk.player.SdkVideo;
import com.velreren.sdk.player.VideoSurfaceView;
import com.velreren.sdk.plugin.server.PluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor player plugin ("pluginplayer"): its SDK feature (ISdkFeature) and the
 * player, overlay and profile objects it hands out. {@link #install(Context)} plays installing the
 * plugin: it writes the plugin description that PluginManager reads. No playback happens.
 */
public class FakePlayerFeature implements ISdkFeature {

	/** the feature the plugin loader created last, so a caller can see what reached the plugin */
	public static volatile FakePlayerFeature last;

	public Context context;
	public String deviceInfo;
	public String user;
	public boolean released;
	public final List<String> feedbacks = new ArrayList<String>();

	public FakePlayerFeature() {
		last = this;
	}

	/** Installs the plugin for pluginplayer/default, offering feature 2 (the SDK feature). */
	public static void install(Context context) throws Exception {
		File dir = new File(new File(context.getFilesDir(), PluginManager.PLUGIN_DIR), "pluginplayer");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "default.json"))) {
			out.write(("{\"minHostVersion\":\"2.0\",\"features\":{\"2\":\"" + FakePlayerFeature.class.getName() + "\"}}")
					.getBytes("UTF-8"));
		}
	}

	@Override
	public int initialize(Context context, Parameter parameter) {
		if (context == null) {
			return -301;
		}
		this.context = context;
		this.deviceInfo = parameter != null ? parameter.getDeviceInfo() : null;
		return 0;
	}

	@Override
	public IMediaPlayer createMediaPlayer() {
		return new Player(this);
	}

	@Override
	public String getPlayerCoreVersion() {
		return "stand-in-core-1.0";
	}

	@Override
	public int login(String qyid) {
		if (qyid == null || qyid.isEmpty()) {
			return -1;
		}
		user = qyid;
		return 0;
	}

	@Override
	public void logout() {
		user = null;
	}

	@Override
	public void release() {
		released = true;
		user = null;
	}

	@Override
	public IVideoOverlayFactory getVideoOverlayFactory() {
		return new IVideoOverlayFactory() {
			@Override
			public IVideoOverlay createVideoOverlay(Context context, ViewParent parent, VideoSurfaceView surfaceView) {
				return new Overlay(parent, surfaceView);
			}
		};
	}

	/** Copies the media as the plugin would hand it back, with the vid kept. */
	@Override
	public IMedia correctMedia(IMedia media) {
		if (media == null) {
			return null;
		}
		return new SdkVideo(media.getAlbumId(), media.getTvId(), media.getVid(), media.isVip());
	}

	@Override
	public void sendFeedback(IMedia media, ISdkError error, OnFeedbackFinishedListener listener) {
		feedbacks.add((media != null ? media.getTvId() : null) + ":" + (error != null ? error.getCode() : null));
	}

	@Override
	public IMediaProfile getMediaProfile() {
		return new Profile(deviceInfo);
	}

	public static final class Player implements IMediaPlayer {
		public final FakePlayerFeature feature;

		Player(FakePlayerFeature feature) {
			this.feature = feature;
		}
	}

	public static final class Overlay implements IVideoOverlay {
		public final ViewParent parent;
		public final VideoSurfaceView surfaceView;

		Overlay(ViewParent parent, VideoSurfaceView surfaceView) {
			this.parent = parent;
			this.surfaceView = surfaceView;
		}
	}

	public static final class Profile implements IMediaProfile {
		public final String deviceInfo;

		Profile(String deviceInfo) {
			this.deviceInfo = deviceInfo;
		}
	}
}
