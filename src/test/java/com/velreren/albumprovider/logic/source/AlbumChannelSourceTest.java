/*
 * Checks that AlbumChannelSource hands its tags over on the main looper rather than inside
 * getTags. It also checks that the tags are kept per channel id, so a later source of "chn-7"
 * built with null tags receives the very same list instance.
 */
package com.velreren.albumprovider.logic.source;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velreren.albumprovider.base.ITagCallback;
import com.velreren.albumprovider.model.Tag;
import com.velreren.video.api.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumChannelSourceTest {

	static class Answer implements ITagCallback {
		List<Tag> tags;

		@Override
		public void onSuccess(List<Tag> data) {
			tags = data;
		}

		@Override
		public void onFailure(ApiException e) {
		}
	}

	@Test
	public void tagsFromTheSourceThenFromTheCacheOnTheMainThread() {
		List<Tag> tags = Arrays.asList(new Tag("11", "Action", "1"), new Tag("12", "Drama", "1"));
		// Runs first, so the later cache hit can only come from the tagged source.
		new AlbumChannelSource("chn-7", "Film", null).getTags(new Answer()); // no tags: nothing is cached
		Answer first = new Answer();
		new AlbumChannelSource("chn-7", "Film", tags).getTags(first);
		// Still null until the main looper idles, which shows that the delivery is posted.
		assertNull(first.tags);
		ShadowLooper.idleMainLooper();
		assertSame(tags, first.tags);

		// a later source of the same channel, without tags of its own, gets the cached list
		Answer cached = new Answer();
		new AlbumChannelSource("chn-7", "Film", null).getTags(cached);
		ShadowLooper.idleMainLooper();
		assertSame(tags, cached.tags);
	}
}
