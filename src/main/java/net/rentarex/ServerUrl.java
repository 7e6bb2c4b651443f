package net.rentarex;

/**
 * The fdm.server setting (a system property such as http://127.0.0.1:18080). When it is set,
 * every http(s)://host/path?query becomes &lt;server&gt;/host/path?query, so all the app's servers
 * are reached on one machine, told apart by the first path segment. Unset, or for any other kind
 * of URL (file:, about:, relative), the URL is returned as written.
 */
public final class ServerUrl {

    public static final String PROPERTY = "fdm.server";

    private ServerUrl() {
    }

    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.regionMatches(true, 0, "https://", 0, 8) ? 8
                : url.regionMatches(true, 0, "http://", 0, 7) ? 7 : -1;
        if (start < 0) {
            return url;
        }
        return (server.endsWith("/") ? server : server + "/") + url.substring(start);
    }
}
