/*
 * Runs a small HTTP server on a free loopback port that answers each request path from `files`
 * with status 200 and its bytes, or a bare 404. Every request is counted per path in `hits`. Tests
 * fill `files`, hand `url()` to the code under test, check `hits` afterwards, and `close()` stops
 * the server.
 */
package com.misanix.photoeditor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Serves the files a test puts in it over HTTP on loopback; anything else is a 404. */
public class LocalFiles implements AutoCloseable {
    /**
     * Keys are request paths with their leading slash, such as "/a.jpg". The map is concurrent
     * because the server thread reads it while the test writes.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalFiles() throws IOException {
        // Port 0 lets the OS choose a free port, which `url()` reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The hit is counted before the lookup, so requests that get a 404 are counted too.
            hits.merge(path, 1, Integer::sum);
            byte[] body = files.get(path);
            // A length of -1 tells HttpServer there is no body, so a 404 sends headers only.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
