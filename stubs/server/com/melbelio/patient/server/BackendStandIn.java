// Part of the backend stand-in for tests and the start: a plain in-process stand-in of the sunflower server.
package com.melbelio.patient.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's URLs stay as written; the JVM proxy setting (http.proxyHost/http.proxyPort) sends every
 * plain-HTTP request here. Requests are dispatched on the path after "/sunflower/" (or the whole path
 * without its leading "/" for other URLs), e.g. "user/api/loginPassword.do".
 */
public class BackendStandIn {

    public static final String BASE = "http://203.0.113.10:8080/sunflower/";

    /** One area of the API answers one request. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    private static final String STOP = "/__standin/stop";
    private static BackendStandIn shared;

    private final int port;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Store store = new Store();
    private HttpServer server;

    public BackendStandIn(int port) {
        this.port = port;
        // Every area of the API, in one place.
        ImageApi.register(this);
        AccountApi.register(this);
        CaseCardApi.register(this);
        ProfileApi.register(this);
        ConsultPayApi.register(this);
        RecordApi.register(this);
        ReservationApi.register(this);
        CommunityApi.register(this);
        DoctorApi.register(this);
        HomeApi.register(this);
        reset();
    }

    /** The shared instance on the configured port, started on first use. */
    public static synchronized BackendStandIn get() {
        if (shared == null) {
            shared = new BackendStandIn(Integer.getInteger("http.proxyPort", 18089));
        }
        shared.start();
        return shared;
    }

    /** Answers {@code path} (relative to BASE); a path ending in "*" answers every path with that prefix. */
    public synchronized void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public Store store() {
        return store;
    }

    /** Reloads every table from the seed and forgets uploads, SMS codes and id counters. */
    public synchronized void reset() {
        store.load(Store.readSeed());
    }

    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = bind();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // A stand-in of another Robolectric sandbox (another class loader) may hold the port: ask it to let go.
    private HttpServer bind() throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(address, 0);
            } catch (BindException e) {
                if (i == 40) {
                    throw e;
                }
                if (i == 0) {
                    try {
                        URL url = new URL("http://127.0.0.1:" + port + STOP);
                        ((HttpURLConnection) url.openConnection(Proxy.NO_PROXY)).getResponseCode();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        if (STOP.equals(ex.getRequestURI().getPath())) {
            reply = Reply.html("bye");
            new Thread(this::stop).start();
        } else {
            try {
                reply = dispatch(new Request(ex));
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
            }
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request at a time, so handlers may use the store freely. */
    synchronized Reply dispatch(Request req) throws Exception {
        Handler h = handlers.get(req.path);
        String best = null;
        for (String key : handlers.keySet()) {
            if (h == null && key.endsWith("*") && req.path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        if (best != null) {
            h = handlers.get(best);
        }
        return h == null ? Reply.notFound() : h.handle(req);
    }

    /** Runs the stand-in alone (cwd = project folder), e.g. for a device whose proxy points here. */
    public static void main(String[] args) {
        System.out.println("backend stand-in on 127.0.0.1:" + get().port);
    }
}
