// Stand-in for the rxlife library: delivers on the main thread and disposes the subscription when
// the activity is destroyed.
package com.rxjava.rxlife;

import android.app.Activity;

import io.reactivex.ObservableConverter;

public class RxLife {
    public static <T> ObservableConverter<T, ObservableLife<T>> as(Activity activity) {
        // rxlife's as() takes a LifecycleOwner or View, not an Activity.
        return upstream -> new ObservableLife<>(upstream, activity);
    }
}
