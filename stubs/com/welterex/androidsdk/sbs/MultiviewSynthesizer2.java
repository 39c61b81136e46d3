// Stand-in for the SDK's native view synthesiser (MultiviewSynthesizer2). Plain-Java working replacement:
// - populateDisparityMaps: block matching between the two views of a stereo pair at low resolution gives each
//   view a disparity map, and (when null) the convergence (median disparity) and gain (auto depth strength);
// - synthesizeFourViews / toQuadBitmap: four views from one or two views by shifting pixels along their
//   disparity (views 1 and 2 are the stereo pair, 0 and 3 extrapolated), and the 2x2 "quad" frame of them.
// Disparity maps are grey bitmaps: grey = 128 + 1024 * (shift / view width); a shift s at x means the left
// view's pixel x shows in the right view at x + s.
package com.welterex.androidsdk.sbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.Arrays;
import java.util.List;

public class MultiviewSynthesizer2 {

    private static final int MATCH_WIDTH = 128;
    private static final int BLOCK = 8;
    private static final float DISPARITY_SCALE = 1024f;
    private static final float TARGET_SPREAD = 0.03f;

    private MultiviewSynthesizer2() { }

    public static MultiviewSynthesizer2 createMultiviewSynthesizer(Context context) {
        return new MultiviewSynthesizer2();
    }

    /** No neural network here: disparity always comes from stereo matching. */
    public void setUsingNeuralDisparity(boolean usingNeuralDisparity) {
    }

    /** The SDK's debug hook that crashes its native library on purpose. */
    public void nativeCrash() {
        throw new IllegalStateException("MultiviewSynthesizer2 native crash requested");
    }

    /**
     * Gives a stereo pair's views their disparity maps (when missing) and fills a null convergence and
     * gain from them. Returns the same image.
     */
    public MultiviewImage populateDisparityMaps(MultiviewImage image) {
        List<ViewPoint> views = image.getViewPoints();
        if (views.size() >= 2) {
            ViewPoint left = views.get(0);
            ViewPoint right = views.get(1);
            if (left.getDisparity() == null || right.getDisparity() == null) {
                float[] leftToRight = match(left.getAlbedo(), right.getAlbedo());
                float[] rightToLeft = match(right.getAlbedo(), left.getAlbedo());
                left.setDisparity(toBitmap(leftToRight, left.getAlbedo()));
                right.setDisparity(toBitmap(rightToLeft, right.getAlbedo()));
            }
        }
        if (image.getConvergence() == null || image.getGain() == null) {
            float[] disparity = views.isEmpty() || views.get(0).getDisparity() == null
                    ? new float[]{0f} : fromBitmap(views.get(0).getDisparity());
            float[] sorted = disparity.clone();
            Arrays.sort(sorted);
            if (image.getConvergence() == null) {
                image.setConvergence(sorted[sorted.length / 2]);
            }
            if (image.getGain() == null) {
                float spread = sorted[sorted.length * 9 / 10] - sorted[sorted.length / 10];
                // A flat scene keeps the neutral gain.
                image.setGain(spread < 1e-3f ? 1f : Math.max(0.5f, Math.min(2f, TARGET_SPREAD / spread)));
            }
        }
        return image;
    }

    /**
     * Smallest and largest disparity of the first view (fraction of its width): its mono disparity when it
     * holds one (a photo converted from 2D), otherwise its stereo disparity, matching first if needed.
     */
    public Pair<Float, Float> getDisparityMinMax(MultiviewImage image) {
        MultiviewImage copy = new MultiviewImage(image);
        populateDisparityMaps(copy);
        ViewPoint first = copy.getViewPoints().isEmpty() ? null : copy.getViewPoints().get(0);
        Bitmap map = first == null ? null : first.getMonoDisparity() != null ? first.getMonoDisparity() : first.getDisparity();
        if (map == null) {
            return new Pair<>(0f, 0f);
        }
        float[] values = fromBitmap(map);
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        return new Pair<>(min, max);
    }

    /** Depth of field needs the GL synthesiser; the image is returned as it is. */
    public MultiviewImage applyDepthOfField(MultiviewImage image) {
        return image;
    }

    /**
     * Four views at x = 0..3. Four views are kept; a stereo pair becomes views 1 and 2 with 0 and 3
     * shifted outwards along their disparity; a single view is shifted along its disparity (or repeated).
     */
    public MultiviewImage synthesizeFourViews(MultiviewImage image) {
        List<ViewPoint> views = image.getViewPoints();
        if (views.size() >= 4 || views.isEmpty()) {
            return new MultiviewImage(image);
        }
        MultiviewImage result = new MultiviewImage(image);
        result.getViewPoints().clear();
        Bitmap[] out = new Bitmap[4];
        if (views.size() >= 2) {
            populateDisparityMaps(image);
            ViewPoint left = views.get(0);
            ViewPoint right = views.get(1);
            out[0] = shift(left.getAlbedo(), left.getDisparity(), 1f);
            out[1] = left.getAlbedo();
            out[2] = right.getAlbedo();
            out[3] = shift(right.getAlbedo(), right.getDisparity(), 1f);
            for (int i = 0; i < 4; i++) {
                Bitmap disparity = i < 2 ? left.getDisparity() : right.getDisparity();
                result.getViewPoints().add(new ViewPoint(out[i], disparity, i, 0f));
            }
        } else {
            ViewPoint single = views.get(0);
            for (int i = 0; i < 4; i++) {
                Bitmap albedo = single.getDisparity() == null ? single.getAlbedo()
                        : shift(single.getAlbedo(), single.getDisparity(), 1.5f - i);
                result.getViewPoints().add(new ViewPoint(albedo, single.getDisparity(), i, 0f));
            }
        }
        return result;
    }

    /** The 2x2 frame of the four views, row by row, each the size of the first view. */
    public Bitmap toQuadBitmap(MultiviewImage image) {
        MultiviewImage four = synthesizeFourViews(image);
        List<ViewPoint> views = four.getViewPoints();
        int width = views.get(0).getAlbedo().getWidth();
        int height = views.get(0).getAlbedo().getHeight();
        Bitmap quad = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(quad);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < 4; i++) {
            int left = (i % 2) * width;
            int top = (i / 2) * height;
            canvas.drawBitmap(views.get(i).getAlbedo(), null, new Rect(left, top, left + width, top + height), paint);
        }
        return quad;
    }

    /**
     * Disparity of each pixel of a small copy of {@code from} (fraction of the width): the horizontal
     * shift s, per 8x8 block, that best matches {@code to} at x + s (least absolute difference).
     */
    private static float[] match(Bitmap from, Bitmap to) {
        int width = Math.min(MATCH_WIDTH, from.getWidth());
        int height = Math.max(1, Math.round((float) from.getHeight() * width / from.getWidth()));
        int[] a = grey(from, width, height);
        int[] b = grey(to, width, height);
        int maxShift = Math.max(1, width / 8);
        int blocksX = (width + BLOCK - 1) / BLOCK;
        int blocksY = (height + BLOCK - 1) / BLOCK;
        float[] blockShift = new float[blocksX * blocksY];
        for (int by = 0; by < blocksY; by++) {
            for (int bx = 0; bx < blocksX; bx++) {
                long best = Long.MAX_VALUE;
                int bestShift = 0;
                for (int s = -maxShift; s <= maxShift; s++) {
                    long cost = 0;
                    int count = 0;
                    for (int y = by * BLOCK; y < Math.min(height, (by + 1) * BLOCK); y++) {
                        for (int x = bx * BLOCK; x < Math.min(width, (bx + 1) * BLOCK); x++) {
                            int xs = x + s;
                            if (xs < 0 || xs >= width) {
                                continue;
                            }
                            cost += Math.abs(a[y * width + x] - b[y * width + xs]);
                            count++;
                        }
                    }
                    if (count == 0) {
                        continue;
                    }
                    cost = cost * 64 / count;
                    // Ties go to the smaller shift.
                    if (cost < best || (cost == best && Math.abs(s) < Math.abs(bestShift))) {
                        best = cost;
                        bestShift = s;
                    }
                }
                blockShift[by * blocksX + bx] = (float) bestShift / width;
            }
        }
        float[] perPixel = new float[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                perPixel[y * width + x] = blockShift[(y / BLOCK) * blocksX + x / BLOCK];
            }
        }
        return withSize(perPixel, width, height);
    }

    private static float[] withSize(float[] values, int width, int height) {
        float[] result = new float[values.length + 2];
        System.arraycopy(values, 0, result, 2, values.length);
        result[0] = width;
        result[1] = height;
        return result;
    }

    private static int[] grey(Bitmap bitmap, int width, int height) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
        }
        return pixels;
    }

    /** Small disparity array (with its size in front) to a grey map the size of the view. */
    private static Bitmap toBitmap(float[] sized, Bitmap view) {
        int width = (int) sized[0];
        int height = (int) sized[1];
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int grey = Math.max(0, Math.min(255, Math.round(128 + sized[i + 2] * DISPARITY_SCALE)));
            pixels[i] = Color.rgb(grey, grey, grey);
        }
        Bitmap small = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(small, view.getWidth(), view.getHeight(), true);
    }

    private static float[] fromBitmap(Bitmap map) {
        if (map.getWidth() > MATCH_WIDTH) {
            int height = Math.max(1, Math.round((float) map.getHeight() * MATCH_WIDTH / map.getWidth()));
            map = Bitmap.createScaledBitmap(map, MATCH_WIDTH, height, true);
        }
        int[] pixels = new int[map.getWidth() * map.getHeight()];
        map.getPixels(pixels, 0, map.getWidth(), 0, 0, map.getWidth(), map.getHeight());
        float[] values = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            values[i] = (Color.red(pixels[i]) - 128) / DISPARITY_SCALE;
        }
        return values;
    }

    /** The view seen from {@code amount} view steps further along its disparity (backward warp). */
    private static Bitmap shift(Bitmap view, Bitmap disparity, float amount) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap map = disparity.getWidth() == width && disparity.getHeight() == height
                ? disparity : Bitmap.createScaledBitmap(disparity, width, height, true);
        int[] src = new int[width * height];
        int[] dsp = new int[width * height];
        view.getPixels(src, 0, width, 0, 0, width, height);
        map.getPixels(dsp, 0, width, 0, 0, width, height);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float d = (Color.red(dsp[y * width + x]) - 128) / DISPARITY_SCALE * width;
                int sx = Math.max(0, Math.min(width - 1, Math.round(x + amount * d)));
                out[y * width + x] = src[y * width + sx];
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
