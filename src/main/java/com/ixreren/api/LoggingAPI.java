/*
 * Reports a track download to the Rails endpoint. The report is tagged with the client type and,
 * when known, the album or playlist the track came from.
 */
package com.ixreren.api;

import com.ixreren.models.track.Track;
import com.ixreren.util.TrackDownloadReportResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class LoggingAPI extends BaseAPI {
    public LoggingAPI() {
    }

    public Observable<TrackDownloadReportResponse> sendTrackDownloadReport(Track track, String albumId, String playlistId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("device_or_application", deviceOrApplication());
        params.put("track_id", String.valueOf(track.getTrackId()));
        // Null and empty ids are both left out rather than sent blank. Album and playlist may both
        // be present at once.
        if (albumId != null && albumId.length() > 0) {
            params.put("album_id", albumId);
        }
        if (playlistId != null && playlistId.length() > 0) {
            params.put("playlist_id", playlistId);
        }
        return simfyApi.sendTrackDownloadReport(constantsApi.getRailsBaseEndpoint() + "api/track_download.json", params);
    }
}
