// Stand-in for the rxhttp library: how a request uses the response cache.
package rxhttp.wrapper.cahce;

/**
 * Lacks rxhttp's ONLY_CACHE and REQUEST_NETWORK_FAILED_READ_CACHE modes.
 */
public enum CacheMode {
    ONLY_NETWORK,
    READ_CACHE_FAILED_REQUEST_NETWORK,
    NETWORK_SUCCESS_WRITE_CACHE
}
