/*
 * Runs posted Runnables one after another on a single background looper thread shared through a
 * static instance. The thread is started and its Handler created lazily by the first post or
 * remove call, since every public method goes through that check first.
 */
package com.jieli.audio.media_player;

import android.os.Handler;
import android.os.HandlerThread;

/*
* 用于控制单一线程
*
* */
public class TaskHandleThread extends HandlerThread {
    static TaskHandleThread instance = new TaskHandleThread();

    private Handler mHandler;

    private TaskHandleThread() {
        super("TaskHandleThread");
    }

    private void checkNull() {
        if (mHandler == null) {
            start();//启动线程（  线程被开启
            // getLooper waits until the started thread has prepared its looper, so the Handler is
            // bound to this thread's queue.
            mHandler = new Handler(getLooper());//绑定handler对象
        }
    }

    /**
     * 获取单例对象。
     */
    public static TaskHandleThread getInstance() {
        return instance;
    }

    /**
     * 清除所有任务。
     */
    public void cleanTask() {
        checkNull();
        // Passing null removes every pending callback and message, delayed ones included.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 插入任务。
     */
    public void postTask(Runnable runnable) {
        checkNull();
        mHandler.post(runnable);
    }

    /**
     * 移除任务。
     */
    public void removeTask(Runnable runnable) {
        checkNull();
        mHandler.removeCallbacks(runnable);
    }

    /**
     * 插入带延时的任务。
     */
    public void postTask(Runnable runnable, int delay) {
        checkNull();
        mHandler.postDelayed(runnable, delay);
    }
}
