package com.velreren.stubs;

import com.velreren.stubs.StubServer.Request;
import com.velreren.stubs.StubServer.Response;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * Stand-in for the video CDN the download engine reads: an HLS playlist per video id
 * (GET /hls/<vid>/index.m3u8) and its TS segments (GET /hls/<vid>/<n>.ts). A video id is hex,
 * as the vendor's vids are; the segment count (2 to 4), sizes and bytes are generated from the
 * id and the segment number, and each segment is sent with its Content-Length. Anything else
 * (another id, file or segment number) answers 404.
 */
final class HlsRoutes {

	private HlsRoutes() {
	}

	static void register(StubServer server) {
		server.route("/hls/", HlsRoutes::handle);
	}

	private static Response handle(Request r) {
		String[] parts = r.path.split("/");
		// "", "hls", vid, file
		if (parts.length != 4 || !parts[2].matches("[0-9a-f]+")) {
			return notFound();
		}
		String vid = parts[2];
		long seed = seed(vid);
		int count = 2 + (int) (seed % 3);
		if (parts[3].equals("index.m3u8")) {
			StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
			for (int n = 0; n < count; n++) {
				if (n == count - 1) {
					sb.append("#EXT-X-DISCONTINUITY\n");
				}
				sb.append("#EXTINF:").append(n == count - 1 ? "6.0" : "10.0").append(",\n");
				sb.append(n).append(".ts?contentlength=").append(size(seed, n)).append('\n');
			}
			sb.append("#EXT-X-ENDLIST\n");
			return new Response(200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (parts[3].matches("\\d{1,4}\\.ts")) {
			int n = Integer.parseInt(parts[3].substring(0, parts[3].length() - 3));
			if (n < count) {
				byte[] bytes = new byte[size(seed, n)];
				new Random(seed * 31 + n).nextBytes(bytes);
				return new Response(200, "video/mp2t", bytes);
			}
		}
		return notFound();
	}

	private static long seed(String vid) {
		CRC32 crc = new CRC32();
		crc.update(vid.getBytes(StandardCharsets.UTF_8));
		return crc.getValue();
	}

	/** Between 140,000 and 199,999 bytes: more than one of the engine's 128 KiB read buffers. */
	private static int size(long seed, int n) {
		return 140000 + (int) ((seed / 7 + n * 7919L) % 60000);
	}

	private static Response notFound() {
		return new Response(404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
	}
}
