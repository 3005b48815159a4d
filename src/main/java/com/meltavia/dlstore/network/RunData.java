/*
 * Callback receiving either a parsed Root result or the failure.
 */
package com.meltavia.dlstore.network;

import androidx.annotation.Keep;

import com.meltavia.dlstore.model.Root;

@Keep
public interface RunData {
    void onSuccess(Root data);
    void onError(Throwable e);
}
