// Stand-in for the cloud storage bucket that serves the style transfer models (the model host is
// an outside server). A small HTTP server on 127.0.0.1 answering
// GET <base path>/<model file>?alt=media with the file of that name from a local folder, 404
// otherwise. R.string.style_transfer_model_base_url points at it.
package com.selvaria.fastneuralstyle;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ModelHostStandIn {
    public static final int PORT = 8089;
    private static final String BASE_PATH = "/download/storage/v1/b/" + Constants.BUCKET_NAME + "/o/";

    private final HttpServer mServer;

    public ModelHostStandIn(File modelFolder) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        mServer.createContext(BASE_PATH, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            File model = new File(modelFolder, name);
            if (!"GET".equals(exchange.getRequestMethod()) || name.contains("/") || !model.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(model.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }
}
