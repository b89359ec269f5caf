/*
 * Converts API Album objects into OfflineAlbum records in the ADDING state, applies one set of
 * download settings to a batch of albums, and turns albums into JSON text. AlbumUtils uses the
 * JSON form in its lookup logs.
 */
package com.velreren.video.downloader.utils;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Cast;
import com.velreren.video.database.DownloadDbHelper;
import com.velreren.video.downloader.model.OfflineAlbum;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineAlbumConverter {

    /**
     * The priority rises by one per album in input order, so a start of 10 gives 10, 11, 12.
     */
    public static List<OfflineAlbum> toOfflineAlbums(List<Album> albums,
            String path, String definite, int priority, int offlineType,
            DownloadDbHelper dbHelper) {
        List<OfflineAlbum> offlineAlbums = new ArrayList<OfflineAlbum>();
        for (Album info : albums) {
            OfflineAlbum item = toOfflineAlbum(info, path, definite,
                    priority++, offlineType, dbHelper);
            offlineAlbums.add(item);
        }
        return offlineAlbums;
    }

    public static OfflineAlbum toOfflineAlbum(Album info, String path,
            String definite, int priority, int offlineType, DownloadDbHelper dbHelper) {
        LogUtils.d("Downloader", "toOfflineAlbum()");
        // The new record stores the album's JSON and starts in the ADDING state.
        OfflineAlbum offlineAlbum = OfflineAlbum.getOfflineAlbum("",
                toJsonFromAlbum(info),
                "", "", definite, priority,
                OfflineAlbum.Status.ADDING.getStatus());
        offlineAlbum.setOfflineType(offlineType);
        offlineAlbum.setPath(path);
        return offlineAlbum;
    }

    public static void applyAlbumSettings(List<OfflineAlbum> albums,
            String path, String definite, int priority, int offlineType,
            DownloadDbHelper dbHelper) {
        // Unlike toOfflineAlbums, every album gets the same priority.
        for (OfflineAlbum album : albums) {
            album.setPath(path);
            album.setDefinite(definite);
            album.setPriority(priority);
            album.setOfflineType(offlineType);
        }
    }

    public static String toJsonFromAlbum(Album album) {
        String json = album.buildJson();
        LogUtils.d("Downloader", "toJsonFromAlbumInfo()," + json);
        return json;
    }

    public static String toJsonFromOfflineAlbum(OfflineAlbum offlineAlbum) {
        String json = "";
        try {
            // Adds oneWord and videoPic to the album's own JSON. A JSONException prints its stack
            // trace and returns "".
            JSONObject jsonObject = new JSONObject(offlineAlbum.buildJson());
            jsonObject.put("oneWord", offlineAlbum.getOneWord());
            jsonObject.put("videoPic", offlineAlbum.getVideoPic());
            json = jsonObject.toString();
            LogUtils.d("Downloader", "toJsonFromOfflineAlbum()," + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

   public static Cast parseCast(JSONObject castJson) {
        // A null object gives an empty Cast, and a missing key gives "" through optString.
        Cast cast = new Cast();
        if (castJson == null) {
            return cast;
        }
        cast.director = castJson.optString("director");
        cast.mainActor = castJson.optString("mainActor");
        cast.writer = castJson.optString("writer");
        return cast;
    }

}
