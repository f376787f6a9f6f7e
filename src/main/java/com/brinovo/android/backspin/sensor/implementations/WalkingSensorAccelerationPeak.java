/*
 * Decides whether the user is walking by tracking peaks in a weighted-average acceleration around
 * 1.0 rather than per-sample thresholds. filterAcceleration appends each sample's deviation to the
 * inherited samples list and passes the raw axes on, while onStep reads the inherited
 * currentWeightedAverage. Above 1.0 it keeps the highest value as a maximum candidate, below 1.0
 * the lowest as a minimum candidate, and a candidate becomes a peak once the signal crosses to the
 * other side. Peaks older than a retention window are dropped, and walking is reported only when
 * recent maxima and minima are numerous enough and far enough apart.
 */
package com.brinovo.android.backspin.sensor.implementations;

import android.hardware.SensorManager;

import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.common.utils.collection.Finder;
import com.brinovo.android.backspin.sensor.config.SensorConfigInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WalkingSensorAccelerationPeak extends WalkingSensor {

  /**
   * Static and mutable, so it is shared by every instance. With numberOfPeaks it sets the peak
   * retention window: kAccelerationPeakMaxInterval * 4 * 0.75, i.e. three max intervals.
   */
  public static double kAccelerationPeakHistoryFactor = 0.75;
  /**
   * Sets how many peaks of one kind must be held, and how many max/min pairs must each clear the
   * threshold.
   */
  public static int numberOfPeaks = 4;

  /**
   * Peaks are appended in time order, so the last entry is the most recent; the staleness check in
   * onStep relies on this.
   */
  protected List<WeightedAverageAcceleration> maxPeaks = new ArrayList<>();
  protected List<WeightedAverageAcceleration> minPeaks = new ArrayList<>();
  /**
   * The most extreme value of the current excursion above 1.0, not yet a peak; null after it has
   * been committed.
   */
  protected WeightedAverageAcceleration maxCandidate;
  protected WeightedAverageAcceleration minCandidate;

  public WalkingSensorAccelerationPeak(SensorManager mSensorManager, SensorConfigInternal pSensorConfig) {
    super(mSensorManager, pSensorConfig);
  }

  @Override
  protected final Acceleration filterAcceleration(double x, double y, double z) {
    // Signed, not absolute: an axis sum of 1.2 gives -0.2.
    double deviation = (1.0 - (x + y + z));
    samples.add(deviation);
    return new Acceleration(x, y, z);
  }

  @Override
  protected final void onStep() {
    final double now = System.currentTimeMillis();
    // Does not return, so the step below can still record a peak.
    if (this.maxPeaks.size() == 0 && this.minPeaks.size() == 0) setWalking(false);
    // Locate next peak.
    if (Math.abs(currentWeightedAverage.weightedAverage - 1.0) > kStandardScoreWalkingThreshold * 0.5) {
      if (currentWeightedAverage.weightedAverage > 1.0) {
        // Replaces the candidate if it is more than one max interval older than the current value,
        // even if the old candidate was higher.
        if (maxCandidate == null || maxCandidate.timestamp - currentWeightedAverage.timestamp < -kAccelerationPeakMaxInterval ||
            maxCandidate.weightedAverage < currentWeightedAverage.weightedAverage) {
          maxCandidate = currentWeightedAverage;
        }
        // Crossing above 1.0 ends the previous excursion below it, so its minimum becomes a peak.
        if (minCandidate != null) {
          minPeaks.add(minCandidate);
          minCandidate = null;
        }
      } else {
        if (minCandidate == null || minCandidate.timestamp - currentWeightedAverage.timestamp < -kAccelerationPeakMaxInterval ||
            minCandidate.weightedAverage > currentWeightedAverage.weightedAverage) {
          minCandidate = currentWeightedAverage;
        }
        if (maxCandidate != null) {
          maxPeaks.add(maxCandidate);
          maxCandidate = null;
        }
      }
    }
    // Remove outdated peaks.
    minPeaks = CollectionUtil.where(minPeaks, new ArrayList<WeightedAverageAcceleration>(), new Finder<WeightedAverageAcceleration>() {
      @Override
      public boolean match(WeightedAverageAcceleration item) {
        // Keeps peaks no older than the retention window measured from now.
        return (now - item.timestamp <= kAccelerationPeakMaxInterval * numberOfPeaks * kAccelerationPeakHistoryFactor);
      }
    });
    maxPeaks = CollectionUtil.where(maxPeaks, new ArrayList<WeightedAverageAcceleration>(), new Finder<WeightedAverageAcceleration>() {
      @Override
      public boolean match(WeightedAverageAcceleration item) {
        return (now - item.timestamp <= kAccelerationPeakMaxInterval * numberOfPeaks * kAccelerationPeakHistoryFactor);
      }
    });
    // Analyze peaks.
    if (minPeaks.size() <= 0 || maxPeaks.size() <= 0) {
      setWalking(false);
      return;
    }
    // Both the newest minimum and the newest maximum must be within one max interval of now,
    // otherwise the motion is treated as stopped.
    if (now - CollectionUtil.last(minPeaks).timestamp > kAccelerationPeakMaxInterval ||
        now - CollectionUtil.last(maxPeaks).timestamp > kAccelerationPeakMaxInterval) {
      setWalking(false);
      return;
    }
    //
    // Both peak lists need at least numberOfPeaks - 1 entries, and one of them numberOfPeaks.
    //
    if ((maxPeaks.size() < numberOfPeaks && minPeaks.size() < numberOfPeaks) ||
        maxPeaks.size() < numberOfPeaks - 1 || minPeaks.size() < numberOfPeaks - 1) {
      setWalking(false);
      return;
    }
    //
    // Sort max. values descending and min. values ascending.
    //
    List<WeightedAverageAcceleration> sortedMax = new ArrayList<>(maxPeaks);
    // Descending by value, so index 0 is the highest maximum.
    Collections.sort(sortedMax, new Comparator<WeightedAverageAcceleration>() {
      @Override
      public int compare(WeightedAverageAcceleration max1, WeightedAverageAcceleration max2) {
        if (max1.weightedAverage > max2.weightedAverage) return -1;
        if (max1.weightedAverage == max2.weightedAverage) return 0;
        return 1;
      }
    });
    List<WeightedAverageAcceleration> sortedMin = new ArrayList<>(minPeaks);
    // Ascending by value, so index 0 is the lowest minimum.
    Collections.sort(sortedMin, new Comparator<WeightedAverageAcceleration>() {
      @Override
      public int compare(WeightedAverageAcceleration min1, WeightedAverageAcceleration min2) {
        if (min1.weightedAverage < min2.weightedAverage) return -1;
        if (min1.weightedAverage == min2.weightedAverage) return 0;
        return 1;
      }
    });
    //
    // Pair the n highest maximum values with the n lowest minimum values in reverse order.
    // If every difference is big enough, then there is a movement, thus we assume that the user is walking.
    //
    boolean moving = true;
    // Indices are clamped to the list size. With three maxima, i=0 pairs index 0 with index 2 and
    // i=3 pairs index 2 with index 0.
    for (int i = 0; i < numberOfPeaks; i++) {
      WeightedAverageAcceleration maxPeak = sortedMax.get(Math.min(i, sortedMax.size() - 1));
      WeightedAverageAcceleration maxPeak2 = sortedMax.get(Math.max(0, Math.min(numberOfPeaks - 1 - i, sortedMax.size() - 1)));
      WeightedAverageAcceleration minPeak = sortedMin.get(Math.min(i, sortedMin.size() - 1));
      WeightedAverageAcceleration minPeak2 = sortedMin.get(Math.max(0, Math.min(numberOfPeaks - 1 - i, sortedMin.size() - 1)));
      // Walking needs every checked max/min pair to differ by at least the threshold; one close
      // pair is enough to clear it.
      if (Math.abs(maxPeak.weightedAverage - minPeak2.weightedAverage) < kStandardScoreWalkingThreshold ||
          Math.abs(maxPeak2.weightedAverage - minPeak.weightedAverage) < kStandardScoreWalkingThreshold) {
        moving = false;
        break;
      }
    }
    setWalking(moving);
  }
}
