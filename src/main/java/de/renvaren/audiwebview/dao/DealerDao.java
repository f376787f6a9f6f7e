/*
 * Reads campaign data from the static configuration supplied by ConfigLoader and turns it into one
 * DealerModel per dealer id. Each model holds every campaign that lists that dealer, along with
 * the earliest start and latest end across those campaigns. Two queries build on that conversion,
 * and both emit through RxJava observables. The first keeps dealers whose merged window contains
 * the current time, measures their distance to a given location, sorts by distance and truncates
 * the list; the second finds one dealer by id. Only the distance query calls
 * subscribeStaticConfigSubject before reading the config observable.
 */
package de.renvaren.audiwebview.dao;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import de.renvaren.audiwebview.config.ConfigLoader;
import de.renvaren.audiwebview.config.data.Campaign;
import de.renvaren.audiwebview.config.data.CampaignData;
import de.renvaren.audiwebview.config.data.Dealer;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.geofences.models.CampaignModel;
import de.renvaren.audiwebview.geofences.models.DealerModel;
import de.renvaren.audiwebview.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class DealerDao {

    /**
     * Orders dealers by ascending distance to the user, using explicit comparisons so that equal
     * distances return 0.
     */
    private static Comparator<DealerModel> mDistanceToUserComparator = new Comparator<DealerModel>() {
        @Override
        public int compare(DealerModel dealer1, DealerModel dealer2) {
            if (dealer1.getDistanceToUser() < dealer2.getDistanceToUser()) {
                return -1;
            } else if (dealer1.getDistanceToUser() > dealer2.getDistanceToUser()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Supplies the static configuration observable that both queries start from.
     */
    private ConfigLoader mConfigLoader;

    /**
     * Data access object used to read static configuration
     *
     * @param configLoader config loader
     */
    public DealerDao(@NonNull ConfigLoader configLoader) {
        mConfigLoader = configLoader;
    }

    /**
     * Merges campaigns by dealer id, so a dealer listed in several campaigns yields a single
     * model; a null or empty campaign list gives an empty list rather than an error.
     */
    private static Observable<List<DealerModel>> convertCampaignDataToDealerData(@NonNull final CampaignData campaignData) {
        if (campaignData.getCampaigns() == null || campaignData.getCampaigns().size() == 0) {
            return Observable.just(new ArrayList<DealerModel>());
        }

        // Keyed by dealer id. The output order is whatever the map's values yield, so callers that
        // need a specific order must sort the result themselves.
        Map<String, DealerModel> dealersMap = new ArrayMap<>();
        for (Campaign campaign : campaignData.getCampaigns()) {
            // Built once per campaign and shared by every dealer that campaign lists; start and
            // end dates are turned into timestamps by Utils.
            CampaignModel campaignModel = new CampaignModel(
                    campaign.getKey(),
                    campaign.getCampaignName(),
                    campaign.getCampaignDescription(),
                    Utils.convertStringDateToUnixTimestamp(campaign.getStartDate()),
                    Utils.convertStringDateToUnixTimestamp(campaign.getEndDate()),
                    campaign.getResultURL());

            for (Dealer tmpDealerData : campaign.getDealers()) {
                // If the dealer was already seen in an earlier campaign, the new campaign is
                // appended and the dealer's window is widened instead of a new model being
                // created.
                if (dealersMap.containsKey(tmpDealerData.getId())) {
                    DealerModel tmpDealerModel = dealersMap.get(tmpDealerData.getId());

                    // Add the current campaign to the list
                    tmpDealerModel.addCampaignToList(campaignModel);

                    // Set campaign start and end timestamps
                    long currentCampaignStartTimestamp = campaignModel.getStartUnixTimestamp();
                    long currentCampaignEndTimestamp = campaignModel.getEndUnixTimestamp();
                    long modelCampaignStartUnixTimestamp = tmpDealerModel.getCampaignStartUnixTimestamp();
                    long modelCampaignEndUnixTimestamp = tmpDealerModel.getCampaignEndUnixTimestamp();
                    // Keeps the earliest start and the latest end. For example, campaign A running
                    // 100–200 and campaign B running 150–300 give a dealer window of 100–300, so
                    // any gap between campaigns also counts as inside the window.
                    tmpDealerModel.setCampaignStartUnixTimestamp(currentCampaignStartTimestamp < modelCampaignStartUnixTimestamp ? currentCampaignStartTimestamp : modelCampaignStartUnixTimestamp);
                    tmpDealerModel.setCampaignEndUnixTimestamp(currentCampaignEndTimestamp > modelCampaignEndUnixTimestamp ? currentCampaignEndTimestamp : modelCampaignEndUnixTimestamp);
                } else {
                    // Add the current campaign to the list
                    List<CampaignModel> campaignModels = new ArrayList<>();
                    campaignModels.add(campaignModel);

                    // A dealer without a geofence gets latitude and longitude 0. Distance starts
                    // at 0 and is overwritten by the distance query. Radius and dwell come from
                    // the campaign data, so every dealer shares them.
                    DealerModel dealerModel = new DealerModel(
                            tmpDealerData.getId(),
                            tmpDealerData.getName(),
                            tmpDealerData.getGeofence() != null ? tmpDealerData.getGeofence().getLatitude() : 0,
                            tmpDealerData.getGeofence() != null ? tmpDealerData.getGeofence().getLongitude() : 0,
                            0,
                            campaignData.getGeofenceRadius(),
                            campaignModel.getStartUnixTimestamp(),
                            campaignModel.getEndUnixTimestamp(),
                            campaignData.getGeofenceDwell());
                    dealerModel.setCampaignModelList(campaignModels);

                    dealersMap.put(tmpDealerData.getId(), dealerModel);
                }
            }
        }

        // Copies the map values into an independent list for emission.
        List<DealerModel> results = new ArrayList<>(dealersMap.values());
        return Observable.just(results);
    }

    /**
     * Emits at most numberOfResults dealers with an active window, nearest to userLocation first.
     */
    public Observable<List<DealerModel>> selectDealersWithActiveCampaignsOrderedByDistanceToUser(final int numberOfResults, @NonNull final Location userLocation) {
        // Invoked before the observable is read; selectDealerById does not make this call.
        mConfigLoader.subscribeStaticConfigSubject();
        return mConfigLoader.getStaticConfigObservable()
                .flatMap(new Func1<StaticConfig, Observable<List<DealerModel>>>() {
                    @Override
                    public Observable<List<DealerModel>> call(StaticConfig staticConfig) {
                        return convertCampaignDataToDealerData(staticConfig.getStaticData().getCampaignData());
                    }
                })
                // Select only active campaigns
                .map(new Func1<List<DealerModel>, List<DealerModel>>() {
                    @Override
                    public List<DealerModel> call(List<DealerModel> dealerModels) {
                        // Current time in seconds, compared against the campaign timestamps below.
                        long currentUnixTimestamp = TimeUnit.MILLISECONDS.toSeconds(new Date().getTime());

                        List<DealerModel> result = new ArrayList<>();
                        for (DealerModel dealerModel : dealerModels) {
                            // Both bounds are strict, so a dealer whose window starts or ends
                            // exactly now is dropped. With now = 150, a window of 100–200 is kept
                            // and a window of 150–200 is not.
                            if (dealerModel.getCampaignStartUnixTimestamp() < currentUnixTimestamp && dealerModel.getCampaignEndUnixTimestamp() > currentUnixTimestamp) {
                                result.add(dealerModel);
                            }
                        }

                        return result;
                    }
                })
                // Order by distance to user
                .map(new Func1<List<DealerModel>, List<DealerModel>>() {
                    @Override
                    public List<DealerModel> call(List<DealerModel> dealerModels) {
                        for (DealerModel dealerModel : dealerModels) {
                            // Builds a temporary Location from the dealer coordinates, using the
                            // dealer id as its provider name; distanceTo gives meters.
                            Location temp = new Location(dealerModel.getId());
                            temp.setLatitude(dealerModel.getLatitude());
                            temp.setLongitude(dealerModel.getLongitude());
                            // Mutates the models in place, which the comparator then reads.
                            dealerModel.setDistanceToUser(temp.distanceTo(userLocation));
                        }

                        // Sorts ascending by the distance just computed.
                        Collections.sort(dealerModels, mDistanceToUserComparator);

                        // Clamps the count: 10 dealers with numberOfResults 3 returns 3, and 2
                        // dealers returns 2. numberOfResults must not be negative or subList
                        // throws. The result is a view over the sorted list.
                        int numberOfRemainingItems = dealerModels.size() > numberOfResults ? numberOfResults : dealerModels.size();
                        return dealerModels.subList(0, numberOfRemainingItems);
                    }
                });
    }

    /**
     * Select a dealer by id
     */
    public Observable<DealerModel> selectDealerById(@NonNull final String dealerId) {

        // Rebuilds every dealer model on each config emission and scans them linearly. It emits
        // null when no id matches.
        return mConfigLoader.getStaticConfigObservable()
                .flatMap(new Func1<StaticConfig, Observable<List<DealerModel>>>() {
                    @Override
                    public Observable<List<DealerModel>> call(StaticConfig staticConfig) {
                        return convertCampaignDataToDealerData(staticConfig.getStaticData().getCampaignData());
                    }
                })
                .map(new Func1<List<DealerModel>, DealerModel>() {
                    @Override
                    public DealerModel call(List<DealerModel> dealerModels) {
                        for (DealerModel dealerModel : dealerModels) {
                            if (dealerModel.getId().equals(dealerId)) {
                                return dealerModel;
                            }
                        }

                        return null;
                    }
                });
    }

}
