// Stand-in for the photo-format SDK's MultiviewImageFlip: mirrors all views of a multiview image.
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;
import android.graphics.Matrix;


public final class MultiviewImageFlip {

    public enum FlipDirection {
        FLIP_NONE,
        FLIP_HORIZONTALLY,
        FLIP_VERTICALLY,
        FLIP_BOTH;

        /** The state after also flipping in {@code direction}: the same flip twice cancels out. */
        public FlipDirection alter(FlipDirection direction) {
            boolean horizontal = isHorizontal() != direction.isHorizontal();
            boolean vertical = isVertical() != direction.isVertical();
            if (horizontal && vertical) {
                return FLIP_BOTH;
            }
            return horizontal ? FLIP_HORIZONTALLY : vertical ? FLIP_VERTICALLY : FLIP_NONE;
        }

        boolean isHorizontal() {
            return this == FLIP_HORIZONTALLY || this == FLIP_BOTH;
        }

        boolean isVertical() {
            return this == FLIP_VERTICALLY || this == FLIP_BOTH;
        }
    }

    private MultiviewImageFlip() { }

    /**
     * Returns a flipped copy. A horizontal flip also reverses the order of the views, because mirroring
     * swaps which eye sees which view.
     */
    public static MultiviewImage flip(MultiviewImage source, FlipDirection direction) {
        MultiviewImage result = new MultiviewImage(source);
        if (direction == FlipDirection.FLIP_NONE) {
            return result;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(direction.isHorizontal() ? -1f : 1f, direction.isVertical() ? -1f : 1f);
        for (int i = 0; i < result.getViewPoints().size(); i++) {
            ViewPoint viewPoint = result.getViewPoints().get(i);
            result.getViewPoints().set(i, new ViewPoint(flipBitmap(viewPoint.getAlbedo(), matrix),
                    flipBitmap(viewPoint.getDisparity(), matrix), flipBitmap(viewPoint.getMonoDisparity(), matrix),
                    viewPoint.getLocation().x, viewPoint.getLocation().y));
        }
        if (direction.isHorizontal()) {
            // Keep the positions in place, move the images.
            int count = result.getViewPoints().size();
            for (int i = 0; i < count / 2; i++) {
                ViewPoint a = result.getViewPoints().get(i);
                ViewPoint b = result.getViewPoints().get(count - 1 - i);
                ViewPoint swappedA = new ViewPoint(b.getAlbedo(), b.getDisparity(), b.getMonoDisparity(), a.getLocation().x, a.getLocation().y);
                ViewPoint swappedB = new ViewPoint(a.getAlbedo(), a.getDisparity(), a.getMonoDisparity(), b.getLocation().x, b.getLocation().y);
                result.getViewPoints().set(i, swappedA);
                result.getViewPoints().set(count - 1 - i, swappedB);
            }
        }
        return result;
    }

    private static Bitmap flipBitmap(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
