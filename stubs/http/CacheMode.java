/*
 * Stands in for OkGo's CacheMode (see HttpClient). The stand-in keeps no cache: every mode
 * goes to the network.
 */
package http;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
