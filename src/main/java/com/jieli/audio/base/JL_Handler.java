/*
 * Runs callbacks with arguments on the handler's thread. Each callback and its arguments are
 * wrapped in a JL_RunnablePackage and stored in a message Bundle under a key made from a
 * per-handler counter, then unpacked again in handleMessage. post and postDelayed differ only in
 * whether sendMessage or sendMessageDelayed queues the message.
 */
package com.jieli.audio.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class JL_Handler extends Handler {
    private final String TAG = "JL_Handler";
    /**
     * Counter behind each message's what code and Bundle key; it is read and advanced only through
     * the synchronized getIndex, so concurrent posts get distinct values.
     */
    private int index;

    /*============================================================================================*/
    // 任务
    /*============================================================================================*/
    public interface JL_Runnable {
        void run(Object... objects);
    }

    /*============================================================================================*/
    // 构造函数
    /*============================================================================================*/
    public JL_Handler() {
        index = 0;
    }

    /*============================================================================================*/
    // 发送
    /*============================================================================================*/
    public int post(JL_Runnable runnable, Object... objects) {
        // Returns 0 whatever happens; the counter value used for the message is not handed back.
        return post(new JL_RunnablePackage(runnable, objects));
    }

    private int post(JL_RunnablePackage runnablePackage) {
        int ret = 0;
        Message message = new Message();
        Bundle bundle = new Bundle();
        int i = getIndex();
        bundle.putSerializable(String.valueOf(i), runnablePackage);
        message.what = i;
        message.setData(bundle);
        sendMessage(message);
        return ret;
    }

    /*============================================================================================*/
    // 延时发送
    /*============================================================================================*/
    public int postDelayed(JL_Runnable runnable, long delayMillis, Object... objects) {
        return postDelayed(new JL_RunnablePackage(runnable, objects), delayMillis);
    }

    private int postDelayed(JL_RunnablePackage runnablePackage, long delayMillis) {
        int ret = 0;
        Message message = new Message();
        Bundle bundle = new Bundle();
        int i = getIndex();
        bundle.putSerializable(String.valueOf(i), runnablePackage);
        message.what = i;
        message.setData(bundle);
        sendMessageDelayed(message, delayMillis);
        return ret;
    }

    public synchronized int getIndex() {
        // Post-increment: the first post uses 0, the next 1; past Integer.MAX_VALUE it wraps to
        // negative, and the lookup still matches because key and what come from the same value.
        return index++;
    }

    /*============================================================================================*/
    // 处理消息
    /*============================================================================================*/
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            // Messages with no entry under String.valueOf(what), such as ones sent to this handler
            // by other code, get null here and are skipped.
            JL_RunnablePackage runnablePackage = (JL_RunnablePackage) data.getSerializable(String.valueOf(msg.what));
            if (runnablePackage != null) {
                runnablePackage.mRunnable.run(runnablePackage.mObjects);
            }
        }
    }
}
