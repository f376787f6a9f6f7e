/*
 * Callback that receives a notification plus the trigger behind it; the annotation marks it for
 * worker-thread calls.
 */
package com.brinovo.android.backspin.notification.listener;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.common.model.notification.Notification;

/**
 * Notification listener interface.
 */
public interface NotificationListener {
    @WorkerThread
    public void onNotification(Notification notification, NotificationTrigger trigger);
}
