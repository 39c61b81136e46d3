// Stand-in for the remote depth and decoding web services that Web2d3dServiceForm,
// Web2d3dServiceForm2 and HeicDecoder post to: a small HTTP server on this machine. It answers a
// posted JPEG with a PNG disparity map made from the photo's luminance; HEVC depth decoding has no
// decoder here, so that endpoint answers 501. Start it where a run needs the services; the
// "selvaria.depth.service.url" system property (default http://127.0.0.1:8765) points the app at it.
package com.selvaria.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class DepthServiceServer {

    public static final int DEFAULT_PORT = 8765;

    private final HttpServer mServer;

    public DepthServiceServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/decode_hevc", exchange ->
                respond(exchange, 501, "No HEVC decoder on this machine.".getBytes(StandardCharsets.UTF_8)));
        mServer.createContext("/", this::estimateDepth);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void estimateDepth(HttpExchange exchange) throws IOException {
        byte[] jpeg = findJpegPart(readAll(exchange.getRequestBody()));
        Bitmap photo = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (photo == null) {
            respond(exchange, 400, "No JPEG image in the form.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = (299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000;
            pixels[i] = 0xFF000000 | (grey << 16) | (grey << 8) | grey;
        }
        Bitmap disparity = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        disparity.compress(Bitmap.CompressFormat.PNG, 100, png);
        respond(exchange, 200, png.toByteArray());
    }

    /** The bytes of the first part sent as image/jpeg, between its blank line and the next boundary. */
    private static byte[] findJpegPart(byte[] body) {
        int header = indexOf(body, "Content-Type: image/jpeg\r\n\r\n".getBytes(StandardCharsets.US_ASCII), 0);
        if (header < 0) {
            return null;
        }
        int start = header + "Content-Type: image/jpeg\r\n\r\n".length();
        int end = indexOf(body, "\r\n--".getBytes(StandardCharsets.US_ASCII), start);
        byte[] part = new byte[(end < 0 ? body.length : end) - start];
        System.arraycopy(body, start, part, 0, part.length);
        return part;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            out.write(chunk, 0, read);
        }
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
