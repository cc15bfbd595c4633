/*
 * Stands in for OkGo's CacheMode (see HttpClient). Requests are always sent; DEFAULT leaves caching
 * to the HTTP headers, as in OkGo.
 */
package http;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
