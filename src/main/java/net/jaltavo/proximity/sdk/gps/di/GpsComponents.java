/*
 * Holds the single static GpsComponent. getComponent returns null until init runs, and init builds
 * the component only on its first call, so the arguments of later calls are ignored.
 */
package net.jaltavo.proximity.sdk.gps.di;

import android.content.Context;

import de.greenrobot.event.EventBus;

import net.jaltavo.proximity.sdk.core.ICore;

public class GpsComponents {

    private static GpsComponent component;

    public static GpsComponent getComponent() {
        return component;
    }

    public static void init(Context context, ICore core, EventBus bus) {
        if(component != null)
            return;
        component = GpsComponentImpl.builder()
                .setModule(new GpsProvidersModule(context, core, bus))
                .build();
    }

}
