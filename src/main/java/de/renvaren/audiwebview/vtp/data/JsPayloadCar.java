/*
 * Gson shape of a payload that carries only a car id.
 */
package de.renvaren.audiwebview.vtp.data;

import com.google.gson.annotations.SerializedName;

public class JsPayloadCar {
    @SerializedName("carId")
    public String carId;

    public JsPayloadCar() {
    }

}
