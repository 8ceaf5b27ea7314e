/*
 * Declares one operation that maps a URL string to a generated name string.
 */
package com.ixreren.util.videocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
