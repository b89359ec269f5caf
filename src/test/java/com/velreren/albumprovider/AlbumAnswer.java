package com.velreren.albumprovider;

import com.velreren.albumprovider.base.IAlbumCallback;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An IAlbumCallback as a host writes it; the sets answer on a background thread, so it waits. */
public class AlbumAnswer implements IAlbumCallback {
	/**
	 * Counted down once; a second callback changes the fields but cannot re-arm the wait.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	/**
	 * Stays -1 until a callback arrives.
	 */
	public int requestId = -1;
	public List<Album> albums;
	public ApiException error;

	@Override
	public void onSuccess(int requestId, List<Album> data) {
		this.requestId = requestId;
		albums = data;
		done.countDown();
	}

	@Override
	public void onFailure(int requestId, ApiException e) {
		this.requestId = requestId;
		error = e;
		done.countDown();
	}

	public AlbumAnswer await() throws InterruptedException {
		// Fails the test after 20 seconds without an answer. The latch also makes the callback
		// thread's writes visible here.
		if (!done.await(20, TimeUnit.SECONDS)) {
			throw new AssertionError("no answer");
		}
		return this;
	}

	/** The tvQids of the albums received. */
	public String ids() {
		List<String> ids = new ArrayList<>();
		for (Album a : albums) {
			ids.add(a.tvQid);
		}
		return ids.toString();
	}
}
