package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.notification.NotificationConfig;

/**
 * A collection of notification configs as retrieved from the Backspin Cloud
 */
public class NotificationConfigs extends RootScopeDataCollection<NotificationConfig> {

}
