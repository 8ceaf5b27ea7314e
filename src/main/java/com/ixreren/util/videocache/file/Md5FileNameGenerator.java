/*
 * Names cached files by the text after the URL's "&TrackID=" marker, so "...&TrackID=42" gives
 * "42".
 */
package com.ixreren.util.videocache.file;

public class Md5FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        url=url.substring(url.indexOf("&TrackID=")+9);

        return url;
    }
}
