/*
 * Holds a fixed ring of preallocated frames: callers fill or read the current slot through get()
 * and rotate to the next with advance().
 */
package com.welterex.androidsdk.video;

import android.util.Size;

public class CircularFrameBuffer {
    private final Frame[] frames;
    private int index = 0;
    private final int capacity;

    public CircularFrameBuffer(int capacity, Size imageSize) {
        this.capacity = capacity;
        this.frames = new Frame[capacity];
        for(int i = 0; i < this.capacity; i++) {
            this.frames[i] = new Frame(imageSize);
        }
    }

    public void advance() {
        // Wraps back to slot 0 after the last one, so with capacity 3 the index runs 0, 1, 2, 0.
        index = (index + 1) % capacity;
    }

    public Frame get() {
        return frames[index];
    }
}
