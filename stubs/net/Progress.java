/*
 * Stands in for OkGo's Progress (see http.HttpClient): how much of a download has arrived.
 */
package net;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
    public String filePath;
}
