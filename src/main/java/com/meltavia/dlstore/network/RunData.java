package com.meltavia.dlstore.network;

import androidx.annotation.Keep;

import com.meltavia.dlstore.model.Root;

@Keep
public interface RunData {
    void r(Root data);
    void e(Throwable e);
}
