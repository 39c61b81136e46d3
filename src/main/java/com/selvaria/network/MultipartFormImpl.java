/*
 * Builds a multipart/form-data body from JPEG parts and text fields held in two maps, then uploads
 * it with one blocking HttpURLConnection POST. The add methods collect the parts. post opens the
 * connection and declares a Content-Length worked out by calculateContentLength. It then writes
 * every JPEG part, then every text part, then the closing delimiter. The length calculation and
 * the writers must walk the maps in the same order and produce the same bytes, or the declared
 * length is wrong. The server's reply, or a network failure as a negative code, is wrapped in
 * ResponseImpl.
 */
package com.selvaria.network;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

/**
 * A class to make a Multipart HTTP Form and post it synchronously to an HTTP server.
 * <p>
 * WARNING: Strive to use this in its own thread. This is a blocking class.
 * <p>
 * Example:
 *                 Bitmap bitmap1, bitmap2;
 *
 *                 MultipartForm multipartForm = MultipartForm.create();
 *                 multipartForm.addJpegImage("bitmap1", bitmap1);
 *                 multipartForm.addJpegImage("bitmap2", bitmap2);
 *                 multipartForm.addFormData("field1", "Field 1 Data.");
 *                 multipartForm.addFormData("field2", "Field 2 Data.");
 *                 Response response = multipartForm.post(url);
 * <p>
 * {@link Response} includes methods to test the http response code and retrieve the result as a Bitmap or bytes
 */
class MultipartFormImpl extends MultipartForm {

    /**
     * The boundary is this many random decimal digits placed after the dash prefix.
     */
    private final static int BOUNDARY_DIGITS = 28;
    private final static int JPEG_QUALITY = 95;

    /**
     * One static generator serves every instance's boundary.
     */
    private static Random mRandom = new Random();

    /**
     * The Content-Type header names mPrefix plus the digits as the boundary, while body delimiter
     * lines use mFullPrefix, the longer dash run, because a multipart delimiter is two hyphens
     * followed by the declared boundary.
     */
    private final String mPrefix = "-----------------------------";
    private final String mFullPrefix = "-------------------------------";
    private final String mSuffix = "--";
    /**
     * Multipart framing uses CRLF line endings.
     */
    private final String mEndline = "\r\n";

    private final String mBoundary;
    private final int mTimeoutMs;

    /**
     * Keyed by field name, so adding the same name again replaces the earlier part.
     */
    private HashMap<String, byte[]> mJpegs = new HashMap<>(); // raw image bytes
    private HashMap<String, byte[]> mData = new HashMap<>();
    /**
     * Has two roles: it stays true until the first part is written, so that a CRLF goes before
     * every later part, and once it is false, post refuses a second call.
     */
    private boolean nothingSentYet = true;

    /**
     * Builds a string of n characters, each a digit from 0 to 9; for example, n=3 could give
     * "407".
     */
    private static String nRandomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(mRandom.nextInt(10));
        }
        return sb.toString();
    }

    public MultipartFormImpl() {
        mBoundary = nRandomDigits(BOUNDARY_DIGITS);
        // -1 means no timeout, so setupConnection keeps the connection's own defaults.
        mTimeoutMs = -1;
    }

    public MultipartFormImpl(int timeoutMs) {
        mBoundary = nRandomDigits(BOUNDARY_DIGITS);
        mTimeoutMs = timeoutMs;
    }

    /**
     * Mirrors sendJpegs, sendData and finalizeTransmission character for character, with first
     * standing in for nothingSentYet. String lengths match byte counts only while names are
     * single-byte characters, since writeBytes writes one byte per char. Example: a text field
     * with a 3-byte value adds its delimiter line, its disposition line, a 2-char blank line, then
     * 3 + 2 for the value and its CRLF.
     */
    private int calculateContentLength() {
        boolean first = true;
        int length = 0;
        for (String key : mJpegs.keySet()) {
            if (!first) {
                length += mEndline.length(); // begin section
            }
            length += (mFullPrefix + mBoundary + mEndline).length();
            length += ("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"image.jpg\"" + mEndline).length();
            length += ("Content-Type: image/jpeg" + mEndline).length();
            length += ("" + mEndline).length();
            // requireNonNull fails on a part that was added with a null array.
            length += Objects.requireNonNull(mJpegs.get(key)).length + mEndline.length(); // data
            first = false;
        }
        for (String key : mData.keySet()) {
            if (!first) {
                length += mEndline.length(); // begin section
            }
            length += (mFullPrefix + mBoundary + mEndline).length();
            length += ("Content-Disposition: form-data; name=\"" + key + "\"" + mEndline).length();
            length += (mEndline).length();
            length += Objects.requireNonNull(mData.get(key)).length + mEndline.length(); // data
            first = false;
        }
        length += (mFullPrefix + mBoundary + mSuffix + mEndline).length();
        return length;
    }

    @Override
    public void addJpegImage(String name, Bitmap bitmap) {
        ByteArrayOutputStream bitmapByteArray = new ByteArrayOutputStream();
        // Quality 95 on the 0 to 100 scale; the Bitmap is compressed right away, so later changes
        // to it are not sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bitmapByteArray);
        addJpegImage(name, bitmapByteArray.toByteArray());
    }

    @Override
    public void addJpegImage(String name, byte[] jpegByteArray) {
        mJpegs.put(name, jpegByteArray);
    }

    @Override
    public void addFormData(String name, String data) {
        // getBytes() encodes with the platform default charset.
        mData.put(name, data.getBytes());
    }

    private HttpURLConnection setupConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        // Zero or negative values leave the connection's default timeouts in place.
        if (mTimeoutMs > 0) {
            connection.setConnectTimeout(mTimeoutMs);
            connection.setReadTimeout(mTimeoutMs);
        }
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + mPrefix + mBoundary);
        connection.setRequestProperty("Accept", "application/json");
        // Computed before any body bytes are written, from the maps as they stand at this moment.
        connection.setRequestProperty("Content-Length", "" + calculateContentLength());
        return connection;
    }

    private void finalizeTransmission(DataOutputStream os) throws IOException {
        os.writeBytes(mFullPrefix + mBoundary + mSuffix + mEndline);
        os.flush();
    }

    @Override
    public Response post(String urlString) {
        // The send methods set this to false once a part is written.
        if (!nothingSentYet) {
            throw new IllegalStateException("Cannot post more than one time.");
        }

        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL returns null rather than a Response.
            return null;
        }

        ResponseImpl response;
        HttpURLConnection connection = null;
        try {
            connection = setupConnection(url);
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            // JPEG parts go first, then text parts, the same order calculateContentLength counts
            // them in.
            sendJpegs(os);
            sendData(os);
            finalizeTransmission(os);

            // Read response
            int responseCode = connection.getResponseCode();
            // An error reply keeps its body as text: each line is trimmed and the lines are joined
            // with no separator, and a missing error stream gives an empty message. Bytes stay
            // null.
            if (responseCode >= 400) {
                InputStream errorStream = connection.getErrorStream();
                try (BufferedReader br =
                             new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_8))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line.trim());
                    }
                    String lineStr = sb.toString();
                    response = new ResponseImpl(responseCode, lineStr);
                }
            } else {
                // A success reply keeps the raw body bytes for getBytes or getBitmap.
                response = new ResponseImpl(responseCode, getBytes(connection.getInputStream()));
            }
            return response;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new ResponseImpl(-1, "Unreachable or no internet connection.");
        } catch (ConnectException e) {
            return new ResponseImpl(-2, "Failed to connect.");
        } catch (SocketTimeoutException e) {
            return new ResponseImpl(-3, "Timeout.");
        } catch (IOException e) {
            e.printStackTrace();
            return new ResponseImpl(-4, e.getMessage());
        } finally {
            // connection is null only if setupConnection threw before returning.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes one text part per entry; the CRLF before each part after the first ends the previous
     * part's data.
     */
    private void sendData(DataOutputStream os) throws IOException {
        for (String key : mData.keySet()) {
            if (!nothingSentYet) {
                os.writeBytes(mEndline);
            }

            os.writeBytes(mFullPrefix + mBoundary + mEndline);
            os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + mEndline);
            os.writeBytes(mEndline);
            byte[] data = mData.get(key);
            os.write(data, 0, Objects.requireNonNull(data).length);
            os.writeBytes(mEndline);
            nothingSentYet = false;
        }
    }

    private void sendJpegs(DataOutputStream os) throws IOException {
        for (String key : mJpegs.keySet()) {
            if (!nothingSentYet) {
                os.writeBytes(mEndline);
            }

            // send image as a .jpg part
            os.writeBytes(mFullPrefix + mBoundary + mEndline);
            // Every image part declares the same fixed filename, image.jpg.
            os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"image.jpg\"" + mEndline);
            os.writeBytes("Content-Type: image/jpeg" + mEndline);
            os.writeBytes(mEndline);

            byte[] jpeg = mJpegs.get(key);
            os.write(jpeg, 0, Objects.requireNonNull(jpeg).length);
            os.writeBytes(mEndline);
            nothingSentYet = false;
        }
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks and returns all of it.
     */
    private static byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        return bos.toByteArray();
    }

}
