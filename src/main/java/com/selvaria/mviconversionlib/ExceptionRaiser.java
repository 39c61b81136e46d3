/*
 * A Throwable handler that always returns null. For a non-null Throwable it posts a task to the
 * main looper that throws an IllegalStateException wrapping it, so the failure surfaces on the
 * main thread rather than in the calling thread.
 */
package com.selvaria.mviconversionlib;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

public class ExceptionRaiser<T> implements Function<Throwable, T> {
  public T apply(Throwable e) {
    if (e == null) {
      return null;
    } else {
      new Handler(Looper.getMainLooper()).post(() -> {
        throw new IllegalStateException(e);
      });
    }

    return null;
  }

  public <V> Function<Throwable, V> andThen(Function<? super T, ? extends V> after) {
    return null;
  }

  public <V> Function<V, T> compose(Function<? super V, ? extends Throwable> before) {
    return null;
  }
}
