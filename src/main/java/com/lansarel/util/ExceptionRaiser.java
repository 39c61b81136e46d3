/*
 * Turns a Throwable handed to it into an exception raised on the main thread, returning null as
 * the function's result.
 */
package com.lansarel.util;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

/**
 * Function that re-throws the given error on the main thread.
 */
public class ExceptionRaiser<T> implements Function<Throwable, T> {
    @Override
    public T apply(Throwable t) {
        if (t == null){
            return null;
        }
        else{
            // Posted so the wrapped error is thrown on the main looper rather than the caller's
            // thread; apply itself returns null at once.
            new Handler(Looper.getMainLooper()).post(() -> {
                throw new IllegalStateException(t);
            });
            return null;
        }
    }

    @Override
    public <V> Function<Throwable, V> andThen(Function<? super T, ? extends V> after) {
        return null;
    }

    @Override
    public <V> Function<V, T> compose(Function<? super V, ? extends Throwable> before) {
        return null;
    }
}
