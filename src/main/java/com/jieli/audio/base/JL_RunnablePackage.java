/*
 * Pairs a JL_Handler.JL_Runnable with the arguments it is to run with.
 */
package com.jieli.audio.base;

import java.io.Serializable;

/**
 * JL_Handler 消息里携带的任务和参数。
 */
class JL_RunnablePackage implements Serializable {
    final JL_Handler.JL_Runnable mRunnable;
    /**
     * Holds the caller's array itself, so later changes to it are seen here.
     */
    final Object[] mObjects;

    JL_RunnablePackage(JL_Handler.JL_Runnable runnable, Object[] objects) {
        mRunnable = runnable;
        mObjects = objects;
    }
}
