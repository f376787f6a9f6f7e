/*
 * Deprecated notification callback that receives only the notification, with no trigger, and is
 * marked for worker-thread calls.
 */
package com.brinovo.android.backspin.notification.listener;

import android.support.annotation.WorkerThread;

import com.brinovo.android.backspin.common.model.notification.Notification;

/**
 * Notification listener interface.
 */
@Deprecated
public interface OnNotificationListener {
    @WorkerThread
    public void onNotification(Notification notification);
}
