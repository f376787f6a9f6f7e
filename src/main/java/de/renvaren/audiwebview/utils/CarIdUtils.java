package de.renvaren.audiwebview.utils;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.renvaren.audiwebview.vtp.data.JsPayloadCar;

/**
 * Reads the car id out of the page info the web page hands to the "ha" JavaScript interface.
 */
public final class CarIdUtils {

    private CarIdUtils() {
    }

    /**
     * The car id of a payload such as {"carId":"123"}; null when the payload is empty, not JSON or
     * names no car.
     */
    @Nullable
    public static String parseFromPayload(@Nullable String json) {
        // Gson also gives null for an empty string, which is why the result is checked for null
        // below.
        if (json == null) {
            return null;
        }
        try {
            JsPayloadCar payload = new Gson().fromJson(json, JsPayloadCar.class);
            return payload == null ? null : payload.carId;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
