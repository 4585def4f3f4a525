/*
 * Relays lyric-reading events: each of its own LrcReadObserver callbacks hands the inherited
 * postCbEvent a lambda that repeats the same call, with the same argument, on an observer.
 */
package com.jieli.filebrowse.callback;

import android.os.Handler;

import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.filebrowse.interfaces.lrc.LrcReadObserver;

/**
 * 歌词解析监听管理类
 */
public class LrcReadObserverCbManager extends CbBasicHelper<LrcReadObserver> implements LrcReadObserver {

    /**
     * The handler goes straight to the base helper, which decides how it is used for delivery.
     */
    public LrcReadObserverCbManager(Handler cbHandler) {
        super(cbHandler);
    }

    @Override
    public void onLrcReadStart() {
        postCbEvent(observer -> observer.onLrcReadStart());
    }

    @Override
    public void onLrcReadStop(String lrc) {
        postCbEvent(observer -> observer.onLrcReadStop(lrc));
    }

    @Override
    public void onLrcReadFailed(int code) {
        postCbEvent(observer -> observer.onLrcReadFailed(code));
    }
}
