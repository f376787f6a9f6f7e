/*
 * Scoped model of a level with a number, name, description and a LevelPlan read from the
 * levelPlanDTO key. It also provides JSON key constants and a comparator that orders levels by
 * number.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;

public class Level extends ScopeModel {

    public static final double DEFAULT_LEVEL_HEIGHT_METERS = 3.0;

    /**
     * These equal the JSON keys. Only LevelPlan is applied as a SerializedName; the other keys
     * match the field names that Gson uses by default.
     */
    public static final String LevelNumber = "levelNumber";
    public static final String LevelPlan = "levelPlanDTO";
    public static final String LevelName = "levelName";
    public static final String LevelDescription = "levelDescription";
    /**
     * Orders by levelNumber alone. For example, levels 2, -1 and 0 sort to -1, 0 and 2, and two
     * levels with the same number compare as equal, so a sorted set keeps only one of them.
     */
    public static final Comparator<Level> COMPARATOR_LEVEL_ASCENDING = new Comparator<Level>() {

        @Override
        public int compare(Level l1, Level l2) {
            // Compares explicitly rather than subtracting, which avoids int overflow for widely
            // separated numbers such as Integer.MIN_VALUE and 1.
            return l1.getLevelNumber() < l2.getLevelNumber() ? -1 : l1.getLevelNumber() == l2.getLevelNumber() ? 0 : 1;
        }
    };

    private int levelNumber;

    @SerializedName(LevelPlan)
    private LevelPlan levelPlan;

    private String levelName;

    private String levelDescription;

    @SuppressWarnings("unused")
    public Level() {
    }

    /**
     * Sets id and modifiedAt directly, and the scope id through setScopeId, all of which come from
     * ScopeModel.
     */
    public Level(int id, int scopeId, String modifiedAt, int levelNumber, LevelPlan levelPlan, String levelName, String levelDescription) {
        this();
        this.id = id;
        this.setScopeId(scopeId);
        this.modifiedAt = modifiedAt;
        this.levelNumber = levelNumber;
        this.levelPlan = levelPlan;
        this.levelName = levelName;
        this.levelDescription = levelDescription;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public LevelPlan getLevelPlan() {
        return levelPlan;
    }

    public void setLevelPlan(LevelPlan levelPlan) {
        this.levelPlan = levelPlan;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    @Override
    public String toString() {
        return "Level{" +
                "levelNumber=" + levelNumber +
                ", levelPlan=" + levelPlan +
                ", levelName='" + levelName + '\'' +
                ", levelDescription='" + levelDescription + '\'' +
                '}';
    }

    /**
     * A marker annotation with no members and source retention, so it is dropped at compile time.
     */
    @SuppressWarnings("WeakerAccess")
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }
}
