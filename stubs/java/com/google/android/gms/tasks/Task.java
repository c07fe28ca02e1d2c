package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' Task: already done, succeeded when it has a result; a success
 * listener hears the result on the main looper, and nothing when the task failed.
 */
public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        if (result == null) {
            return this;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
