package com.lansarel;

import android.graphics.Bitmap;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.nio.ByteBuffer;

/**
 * Under NATIVE graphics, starts native graphics on the main thread before the app's threads can
 * (registered in META-INF/services, so every test and the start command take it). The native
 * runtime fills its JNI class cache (JniConstants) on first use through a JNIEnv kept in one
 * global; two threads using it first at once give one of them the other's JNIEnv, and the JVM
 * aborts with "JniConstants: Class not found: java/nio/LongBuffer".
 */
public class NativeGraphicsFirst implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            DefaultNativeRuntimeLoader.injectAndLoad(); // as Robolectric does next; loads once
            // A copy into a buffer reads the buffer's fields through the cache, filling it.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        }
    }
}
