/*
 * Describes a radio beacon in a scope: its uuid, major and minor values, level number,
 * coordinates, transmit power, encryption mode and navigation flag. Its identity is a lowercase
 * uuid-major-minor string, built on first use and cached. equals and hashCode use only that
 * string. The coordinates are also cached as a LatLng on first use. A static helper writes a list
 * of beacons as semicolon-separated text.
 */
package com.brinovo.android.backspin.common.model;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Beacon extends ScopeModel
{

    /**
     * Constant strings equal to the names of the matching fields below.
     */
    public static final String Name = "name";
    public static final String Major = "major";
    public static final String Minor = "minor";
    public static final String TxPower = "txPower";
    public static final String Crypto = "crypto";
    public static final String Navigation = "navigation";
    public static final String LevelNumber = "levelNumber";
    public static final String Uuid = "uuid";
    public static final String TenantId = "tenantId";
    public static final String Latitude = "latitude";
    public static final String Longitude = "longitude";

    /**
     * The three encryption mode strings. getCrypto and setCrypto carry the CryptoValues marker.
     */
    public static final String CRYPTO_NONE = "NONE";
    public static final String CRYPTO_V1 = "V1";
    public static final String CRYPTO_V2 = "V2";

    @Deprecated
    private int tenantId;
    private int levelNumber;
    private String name;
    private int major;
    private int minor;
    private String uuid;
    private double latitude;
    private double longitude;
    /**
     * Boxed, so a missing transmit power stays null rather than 0.
     */
    private Integer txPower;
    private String crypto;
    private boolean navigation;
    /**
     * Both are filled on first use and then reused, so later setter calls do not change them.
     */
    private String beaconIdentifier;
    private LatLng latLng;

    @Deprecated
    public int getTenantId()
    {
        return tenantId;
    }

    @Deprecated
    public void setTenantId(int tenantId)
    {
        this.tenantId = tenantId;
    }

    public int getLevelNumber()
    {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber)
    {
        this.levelNumber = levelNumber;
    }

    public int getMajor()
    {
        return major;
    }

    public void setMajor(int major)
    {
        this.major = major;
    }

    public int getMinor()
    {
        return minor;
    }

    public void setMinor(int minor)
    {
        this.minor = minor;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }


    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * @return LatLng object with the beacon coordinates
     */
    public LatLng getLatLng()
    {
        // Built from the latitude and longitude current at the first call.
        if (latLng == null)
        {
            latLng = new LatLng(latitude, longitude);
        }
        return latLng;
    }

    public Integer getTxPower()
    {
        return txPower;
    }

    public void setTxPower(Integer txPower)
    {
        this.txPower = txPower;
    }

    /**
     * @return Encryption type of this beacon
     */
    @CryptoValues
    public String getCrypto()
    {
        return crypto;
    }

    public void setCrypto(@CryptoValues String crypto)
    {
        this.crypto = crypto;
    }

    public boolean isNavigation()
    {
        return navigation;
    }

    public void setNavigation(boolean navigation)
    {
        this.navigation = navigation;
    }

    /**
     * Marker annotations with no members and source retention, so they are gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CryptoValues
    {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties
    {
    }

    @Override
    public boolean equals(Object o)
    {
        // Beacons compare by identifier only, so two beacons with different names or levels but
        // the same uuid, major and minor are equal.
        if (o != null && o instanceof Beacon)
        {
            Beacon other = (Beacon)o;
            return getBeaconIdentifier().equals(other.getBeaconIdentifier());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return getBeaconIdentifier().hashCode();
    }

    @Override
    public String toString()
    {
        // Lists the main fields, leaving out beaconIdentifier and latLng.
        String result = "id=" + id + ", tenantId=" + tenantId + ", levelNumber=" + levelNumber + ", major=" + major + ", name=" + name + ", uuid=" + uuid + ", latitude=" + latitude + ", longitude=" + longitude + ", txPower=" + txPower + ", crypto=" + crypto + ", navigation=" + navigation;

        return result;
    }

    public String getBeaconIdentifier()
    {
        if (beaconIdentifier == null)
        {
            // Lowercasing makes the identifier ignore uuid case: uuid "ABC", major 1, minor 2
            // gives "abc-1-2". The uuid must be set before the first call.
            beaconIdentifier = uuid.toLowerCase() + "-" + major + "-" + minor;
        }
        return beaconIdentifier;
    }

    public static String csvExport(List<Beacon> beacons)
    {
        String divider = ";";
        // The header has eight columns and ends with a semicolon. Each row likewise ends with a
        // divider before its newline.
        StringBuilder builder = new StringBuilder("name;description;uuid;level;major;minor;latitude;longitude;\n");
        for (Beacon beacon : beacons)
        {
            builder.append(beacon.getName());
            builder.append(divider);
            builder.append(""); // empty description column
            builder.append(divider);
            builder.append(beacon.getUuid());
            builder.append(divider);
            builder.append(beacon.getLevelNumber());
            builder.append(divider);
            builder.append(beacon.getMajor());
            builder.append(divider);
            builder.append(beacon.getMinor());
            builder.append(divider);
            // String.valueOf writes doubles the same way in every locale, so latitude 48.1 is
            // written as 48.1.
            builder.append(String.valueOf(beacon.getLatitude()));
            builder.append(divider);
            builder.append(String.valueOf(beacon.getLongitude()));
            builder.append(divider);
            builder.append("\n");
        }
        return builder.toString();
    }
}
