/*
 * Adapts an OnNotificationListener to the NotificationListener interface by passing each
 * notification on to the wrapped listener and dropping the trigger argument.
 */
package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.model.notification.Notification;
import com.brinovo.android.backspin.notification.listener.NotificationListener;
import com.brinovo.android.backspin.notification.listener.NotificationTrigger;
import com.brinovo.android.backspin.notification.listener.OnNotificationListener;

public final class ApiNotificationListener implements NotificationListener {

    /**
     * Set only by the constructor and may be null.
     */
    private OnNotificationListener mOldListener;

    public OnNotificationListener getOldListener() {
        return this.mOldListener;
    }

    public ApiNotificationListener(OnNotificationListener oldListener) {
        this.mOldListener = oldListener;
    }

    @Override
    public void onNotification(Notification notification, NotificationTrigger trigger) {
        // When no listener was given, the notification is ignored rather than throwing.
        if (this.mOldListener != null) this.mOldListener.onNotification(notification);
    }

}
