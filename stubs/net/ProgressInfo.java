/*
 * Stands in for OkGo's Progress under the other name the app uses (see net.Progress).
 */
package net;

public class ProgressInfo extends Progress {
}
