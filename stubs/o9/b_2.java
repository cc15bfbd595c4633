package o9;

/** Stand-in for OkGo's CacheMode under its obfuscated name (the requests here are never cached). */
public enum b_2 {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
