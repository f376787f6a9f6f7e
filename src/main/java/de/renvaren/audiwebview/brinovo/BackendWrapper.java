/*
 * Wraps an indoor-positioning SDK and the VTP car and dealer lookups behind RxJava observables, so
 * callers can ask about a car's dealer, how far away it is, and whether indoor navigation to the
 * car is possible. init logs in for a user token, starts the SDK with it, and loads the venue for
 * the default dealer. The SDK's callback fills the shared fields mVenues, mBackendInitialized and
 * mDefaultRootVenue. Venues are matched to dealers through the vtp_dealer_id custom field. Later
 * calls load a different venue when the car's dealer is not the current one, and switch back to
 * the default venue before sending feedback. init must run first, because it sets the activity and
 * the location manager that every other method uses.
 */
package de.renvaren.audiwebview.brinovo;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.ConnectionConfig;
import com.brinovo.android.backspin.api.DataLoadedListener;
import com.brinovo.android.backspin.api.DataLoadedResultListener;
import com.brinovo.android.backspin.api.RootVenuesLoadedListener;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.network.url.BackspinServerType;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.brinovo.data.BrinovoCredentials;
import de.renvaren.audiwebview.location.LocationDataManager;
import de.renvaren.audiwebview.vtp.data.Car;
import de.renvaren.audiwebview.vtp.data.CarImages;
import de.renvaren.audiwebview.vtp.data.Dealer;
import de.renvaren.audiwebview.vtp.data.ImageGroup;
import de.renvaren.audiwebview.vtp.data.ImageWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class BackendWrapper {

    /**
     * Status codes returned by the navigation support checks; the Javadoc of
     * getNavigationSupportAtDealer explains when each one applies.
     */
    public static final int NO_NAVIGATION_PATH = 1;
    public static final int NO_INDOOR_CAR_LOCATION = 2;
    public static final int INDOOR_NAVIGATION_AVAILABLE = 3;
    /**
     * Result codes emitted by the credential mapping in init; the subscriber there ignores them.
     */
    public static final int VALID_BRINOVO_CREDENTIALS = 11;
    public static final int INVALID_BRINOVO_CREDENTIALS = 10;

    public static final String FEEDBACK_EVENT_TYPE = "feedback";
    public static final String RATING_KEY = "rating";
    public static final String RECOMMENDATION_KEY = "recommendation";
    public static final String COMMENTS_KEY = "comments";
    public static final String ROOT_VENUE_VTP_DEALER_ID_KEY = "vtp_dealer_id";

    /**
     * Compared with a strict less-than against the meter distance in isUserAtDealershipObservable.
     */
    public static final int DISTANCE_TO_DEALER_TRESHOLD = 500;  // 500 meters
    /**
     * Stays null until the SDK's root-venues callback in init runs; getRootVenueByDealerId and
     * loadRootVenue read it.
     */
    private List<RootVenue> mVenues;
    /**
     * Set in the same callback before the default venue's data is loaded, so true does not mean
     * that venue data or assets are ready.
     */
    private boolean mBackendInitialized = false;
    /**
     * Null when init has not finished or no venue carries the default dealer id;
     * setDefaultVenueAndSendFeedback then returns without sending anything.
     */
    private RootVenue mDefaultRootVenue;
    private MainActivity mMainActivity;
    private LocationDataManager mLocationDataManager;

    /**
     * Returns at once and does the work asynchronously. The credentials observable uses the
     * adapter from BrinovoClient, which subscribes on the io scheduler, so the mapping and the SDK
     * init below run on that thread.
     */
    public void init(@NonNull final MainActivity activity, @NonNull final String apiKey,
                     @NonNull final BackspinServerType backspinServerType,
                     @NonNull final String defaultDealerId, @NonNull LocationDataManager locationDataManager) {
        mMainActivity = activity;
        mLocationDataManager = locationDataManager;

        // The subscription is not stored, so it cannot be cancelled. A failed login reaches the
        // empty onError and leaves isInitialized false.
        mMainActivity.getBrinovoClient()
                .getBrinovoCredentialsObservable()
                .map(new Func1<BrinovoCredentials, Integer>() {
                    @Override
                    public Integer call(BrinovoCredentials brinovoCredentials) {
                        // Without a token the SDK is never initialized, so isInitialized stays
                        // false and no venue gets loaded.
                        if (brinovoCredentials.getToken() == null) {
                            return INVALID_BRINOVO_CREDENTIALS;
                        }
                        final ConnectionConfig config1;

                        // CUSTOM takes the backend URL from the app's settings instead of one derived
                        // from the server type.
                        if (backspinServerType == BackspinServerType.CUSTOM) {
                            config1 = new ConnectionConfig(
                                    apiKey,
                                    activity.getString(R.string.brinovo_custom_server_url))
                                    .setUserToken(brinovoCredentials.getToken());
                        } else {
                            config1 = new ConnectionConfig(
                                    apiKey,
                                    backspinServerType)
                                    .setUserToken(brinovoCredentials.getToken());
                        }

                        // Initialization is asynchronous: VALID_BRINOVO_CREDENTIALS is returned as
                        // soon as it starts, before any venue has arrived.
                        BackspinSdk.init(activity,
                                config1,
                                new RootVenuesLoadedListener() {
                                    @Override
                                    public void onRootVenuesLoaded(List<RootVenue> rootVenues) {
                                        mBackendInitialized = true;
                                        mVenues = rootVenues;

                                        // Needs mVenues, which is assigned on the line above, so
                                        // this lookup must stay after that assignment.
                                        mDefaultRootVenue = getRootVenueByDealerId(defaultDealerId);

                                        if (mDefaultRootVenue != null) {
                                            // The default venue's data, and then its assets, are
                                            // loaded only if a matching venue exists. Errors at
                                            // both stages are ignored.
                                            BackspinSdk.Data.load(mDefaultRootVenue, new DataLoadedListener() {
                                                @Override
                                                public void onSuccess() {
                                                    // Enables the event type that sendFeedback later
                                                    // creates events for.
                                                    BackspinSdk.Analytics.getConfig().enable(FEEDBACK_EVENT_TYPE);
                                                    BackspinSdk.Assets.loadAssets(new DataLoadedResultListener<List<Asset>>() {
                                                        @Override
                                                        public void onSuccess(List<Asset> assets) {
                                                        }

                                                        @Override
                                                        public void onError(DataError dataError) {
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(DataError dataError) {
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(DataError dataError) {
                                    }
                                });
                        return VALID_BRINOVO_CREDENTIALS;
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }

    /**
     * Scans the list in order and returns the first venue whose custom fields hold vtp_dealer_id
     * equal to dealerId. If two venues share an id, the earlier one wins. Returns null for an
     * empty list or when nothing matches. mVenues must already be set by init's callback.
     */
    private RootVenue getRootVenueByDealerId(String dealerId) {
        if (mVenues.isEmpty()) {
            return null;
        }

        for (RootVenue venue : mVenues) {
            // equals is called on the stored value, so a null dealerId matches nothing; for
            // example, get("vtp_dealer_id").equals(null) is false.
            if (venue.getCustomFields() != null && venue.getCustomFields().containsKey(ROOT_VENUE_VTP_DEALER_ID_KEY)
                    && venue.getCustomFields().get(ROOT_VENUE_VTP_DEALER_ID_KEY).equals(dealerId)) {
                return venue;
            }
        }
        return null;
    }


    /**
     * Becomes true once the venue list has arrived, even if loading the default venue later fails.
     */
    public boolean isInitialized() {
        return mBackendInitialized;
    }


    private Observable<Car> getCarByIdObservable(@NonNull String carId) {
        return mMainActivity.getVtpClient().getCarForIdObservable(carId);
    }

    /**
     * Takes images only from the first CarImages entry; for a car with three entries, only the
     * image group of entry 0 is returned. Yields an empty list when the car is null, has no
     * images, or that entry has no image group.
     */
    public Observable<List<ImageWrapper>> getCarImagesById(String carId) {
        return getCarByIdObservable(carId)
                .map(new Func1<Car, List<ImageWrapper>>() {
                    @Override
                    public List<ImageWrapper> call(Car car) {
                        if (car != null) {
                            List<CarImages> carImages = car.getImages();

                            if (carImages != null && carImages.size() > 0) {
                                ImageGroup imageGroup = carImages.get(0).getImageGroup();
                                if (imageGroup != null) {
                                    return imageGroup.getImages();
                                }
                            }
                        }
                        return new ArrayList<ImageWrapper>();
                    }
                });
    }

    /**
     * The phone comes from the dealer location embedded in the car when present. Otherwise it
     * costs a second VTP request for the dealer, keyed by the car's dealer key.
     */
    @Nullable
    public Observable<String> getDealerPhoneObservable(@NonNull String carId) {
        return mMainActivity.getVtpClient().getCarForIdObservable(carId)
                .flatMap(new Func1<Car, Observable<String>>() {
                    @Override
                    public Observable<String> call(Car car) {
                        if (car.getHypermediaDealerLocation() != null && car.getHypermediaDealerLocation().getDealerLocation() != null) {
                            // Fist try to request the dealers phone from embedded data
                            return Observable.just(car.getHypermediaDealerLocation().getDealerLocation().getPhone());
                        } else if (car.getDealer() != null) {
                            // If no embedded data request to request the Dealer Data using VTP
                            return getPhoneFromDealerDataObservable(car.getDealer().getKey());
                        } else {
                            // Return NULL
                            return null;
                        }
                    }
                });
    }

    /**
     * Each subscription triggers a separate dealer lookup through the VTP client.
     */
    private Observable<String> getPhoneFromDealerDataObservable(@NonNull String dealerId) {
        return mMainActivity.getVtpClient().getDealerForIdObservable(dealerId)
                .map(new Func1<Dealer, String>() {
                    @Override
                    public String call(Dealer dealer) {
                        return dealer.getPhone();
                    }
                });
    }

    /**
     * Same lookup as getPhoneFromDealerDataObservable, returning the dealer's position instead of
     * its phone.
     */
    private Observable<LatLng> getPositionFromDealerDataObservable(@NonNull String dealerId) {
        return mMainActivity.getVtpClient().getDealerForIdObservable(dealerId)
                .map(new Func1<Dealer, LatLng>() {
                    @Override
                    public LatLng call(Dealer dealer) {
                        return dealer.getPosition();
                    }
                });
    }

    /**
     * defer postpones the asset lookup until subscription, so it sees whatever assets the SDK has
     * loaded by then. Any exception from the lookup chain is delivered to onError rather than
     * thrown here.
     */
    public Observable<IndoorLocation> getCarIndoorLocationByIdObservable(@NonNull final String carId) {
        return Observable.defer(new Func0<Observable<IndoorLocation>>() {
            @Override
            public Observable<IndoorLocation> call() {
                return Observable.just(BackspinSdk.Assets.getAssetByExternalId(carId).getPosition().getIndoorLocation());
            }
        });
    }

    /**
     * Uses the same source order as getDealerPhoneObservable: the embedded dealer location first,
     * then a VTP dealer request.
     */
    public Observable<LatLng> getDealerPositionObservable(@NonNull String carId) {
        return mMainActivity.getVtpClient().getCarForIdObservable(carId)
                .flatMap(new Func1<Car, Observable<LatLng>>() {
                    @Override
                    public Observable<LatLng> call(Car car) {
                        if (car.getHypermediaDealerLocation() != null && car.getHypermediaDealerLocation().getDealerLocation() != null) {
                            // Fist try to request the dealers position from embedded data
                            return Observable.just(car.getHypermediaDealerLocation().getDealerLocation().getPosition());
                        } else if (car.getDealer() != null) {
                            // If no embedded data request to request the Dealer Data using VTP
                            return getPositionFromDealerDataObservable(car.getDealer().getKey());
                        } else {
                            // Return NULL
                            return null;
                        }
                    }
                });
    }


    /**
     * zip pairs the dealer position with the last known location and emits the distance in meters
     * from Location.distanceTo; a dealer 200 m away gives 200.0. Schedulers.immediate makes the
     * subscription happen on the caller's thread.
     */
    public Observable<Float> getDistanceToDealerObservable(@NonNull String carId) {
        return Observable.zip(getDealerPositionObservable(carId), mLocationDataManager.getLastKnownLocationObservable(),
                new Func2<LatLng, Location, Float>() {
                    @Override
                    public Float call(LatLng latLng, Location location) {
                        // With no known location, latitude 0 and longitude 0 are used. The result
                        // is then the dealer's distance from that point, which for a dealer more
                        // than 500 m from it makes isUserAtDealershipObservable emit false.
                        if (location == null) {
                            location = new Location("");
                            location.setLatitude(0);
                            location.setLongitude(0);
                        }

                        // The provider string is irrelevant here; distanceTo uses only latitude
                        // and longitude.
                        Location aDealerLocation = new Location("");
                        aDealerLocation.setLatitude(latLng.getLatitude());
                        aDealerLocation.setLongitude(latLng.getLongitude());

                        return aDealerLocation.distanceTo(location);
                    }
                }
        ).subscribeOn(Schedulers.immediate());
    }

    /**
     * Maps the distance through the threshold: 499.9 m gives true, while exactly 500.0 m gives
     * false.
     */
    public Observable<Boolean> isUserAtDealershipObservable(@NonNull String carId) {
        return getDistanceToDealerObservable(carId).map(new Func1<Float, Boolean>() {
            @Override
            public Boolean call(Float distance) {
                // Check user's distance to the dealer.
                return distance < DISTANCE_TO_DEALER_TRESHOLD;
            }
        });
    }


    /**
     * Emits the car's dealer key. The car must have a dealer, because getDealer() is dereferenced
     * without a check.
     */
    public Observable<String> getDealerIdForCarIdObservable(@NonNull String carId) {
        return mMainActivity.getVtpClient().getCarForIdObservable(carId)
                .map(new Func1<Car, String>() {
                    @Override
                    public String call(Car car) {
                        return car.getDealer().getKey();
                    }
                });
    }


    /**
     * Nothing runs until subscription. It then finds the venue, loads its data, enables feedback
     * events, loads assets, and only then emits the venue and completes. Each failure stage has
     * its own message: not found, not loaded, assets not loaded. Subscribing and observing on the
     * main thread starts the SDK calls there and delivers results there.
     */
    public Observable<RootVenue> loadRootVenue(final String dealerId) {
        return Observable.create(new Action1<Emitter<RootVenue>>() {
            @Override
            public void call(final Emitter<RootVenue> rootVenueEmitter) {
                // Looked up on each subscription, so a resubscribe sees the current venue list.
                final RootVenue dealerVenue = getRootVenueByDealerId(dealerId);

                DataLoadedListener dataLoadedListener = new DataLoadedListener() {
                    @Override
                    public void onSuccess() {
                        BackspinSdk.Analytics.getConfig().enable(BackendWrapper.FEEDBACK_EVENT_TYPE);
                        BackspinSdk.Assets.loadAssets(new DataLoadedResultListener<List<Asset>>() {
                            @Override
                            public void onSuccess(List<Asset> assets) {
                                // The venue is emitted only after assets load, so downstream code
                                // such as getNavigationSupportAtDealer can query assets.
                                rootVenueEmitter.onNext(dealerVenue);
                                rootVenueEmitter.onCompleted();

                            }

                            @Override
                            public void onError(DataError dataError) {
                                rootVenueEmitter.onError(new Exception("Venue assets not loaded"));
                            }
                        });
                    }

                    @Override
                    public void onError(DataError dataError) {
                        rootVenueEmitter.onError(new Exception("Venue not loaded"));
                    }
                };

                // An unknown dealer fails immediately without calling the SDK.
                if (dealerVenue != null) {
                    BackspinSdk.Data.load(dealerVenue, dataLoadedListener);
                } else {
                    rootVenueEmitter.onError(new Exception("Venue not found"));
                }
            }
        }, Emitter.BackpressureMode.ERROR)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    // NAVIGATION


    /**
     * Check if indoor navigation support is enabled at the dealer of the given car.
     * If loading venue is necessary, this is done within the method.
     *
     * @return Observable<Integer> just with NO_NAVIGATION_PATH or NO_INDOOR_CAR_LOCATION or INDOOR_NAVIGATION_AVAILABLE
     */
    public Observable<Integer> getIndoorNavigationSupportAtDealerObservable (@NonNull final String carId) {
        // Compares the dealer id tagged on the SDK's current venue with the car's dealer. For
        // example, a current venue tagged D1 and a car at dealer D2 lead to loading D2's venue
        // first. A match is answered at once from the already loaded data.
        return getDealerIdForCarIdObservable(carId)
                .flatMap(new Func1<String, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(String dealerId) {
                        // Null when no venue has been loaded yet, for example when the default
                        // venue load in init failed or has not finished.
                        RootVenue currentRootVenue = BackspinSdk.Data.getCurrentRootVenue();
                        if (currentRootVenue == null) {
                            return loadRootVenueAndGetIndoorNavigationSupportObservable(carId, dealerId);
                        } else {
                            if (currentRootVenue.getCustomFields() != null &&
                                    currentRootVenue.getCustomFields().containsKey(ROOT_VENUE_VTP_DEALER_ID_KEY) &&
                                    currentRootVenue.getCustomFields().get(ROOT_VENUE_VTP_DEALER_ID_KEY).equals(dealerId)) {
                                return Observable.just(getNavigationSupportAtDealer(carId));
                            } else {
                                return loadRootVenueAndGetIndoorNavigationSupportObservable(carId, dealerId);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.immediate());
    }


    /**
     * Any loadRootVenue failure is turned into NO_NAVIGATION_PATH (1), whether the venue was not
     * found or its data or assets failed to load, so the result never errors out.
     */
    public Observable<Integer> loadRootVenueAndGetIndoorNavigationSupportObservable(@NonNull final String carId, @NonNull String dealerId) {
        return loadRootVenue(dealerId).map(new Func1<RootVenue, Integer>() {
            @Override
            public Integer call(RootVenue rootVenue) {
                return getNavigationSupportAtDealer(carId);
            }
        }).onErrorReturn(new Func1<Throwable, Integer>() {
            @Override
            public Integer call(Throwable throwable) {
                // a dealer without an indoor venue has no indoor navigation
                return NO_NAVIGATION_PATH;
            }
        }).subscribeOn(Schedulers.immediate());
    }

    /**
     * Call this method to check if indoor navigation support is available at the dealer's location (RootVenue)
     *
     * @return NO_NAVIGATION_PATH or NO_INDOOR_CAR_LOCATION or INDOOR_NAVIGATION_AVAILABLE
     */
    private Integer getNavigationSupportAtDealer(@NonNull String carId) {
        // A path counts as available when the loaded venue has at least one navigation graph.
        boolean navigationPathAvailable = BackspinSdk.Data.getNavigationGraphs().size() > 0;
        // The car counts as located when the SDK knows an asset with the car id as external id and
        // that asset has a position.
        boolean indoorLocationAsset = BackspinSdk.Assets.getAssetByExternalId(carId) != null &&
                BackspinSdk.Assets.getAssetByExternalId(carId).getPosition() != null;

        // With graphs and a located car the result is 3. Without graphs it is 1 whether or not the
        // car is located. With graphs but no located car it is 2.
        if (navigationPathAvailable && indoorLocationAsset) {
            return INDOOR_NAVIGATION_AVAILABLE;
        } else if (!navigationPathAvailable) {
            return NO_NAVIGATION_PATH;
        } else {
            return NO_INDOOR_CAR_LOCATION;
        }
    }


    /**
     * Feedback is sent while the default venue is current. If another venue is current, the
     * default one is reloaded first and feedback goes out in onNext. If that reload fails, onError
     * is empty and no feedback is sent. With no current venue, feedback is sent directly.
     */
    public void setDefaultVenueAndSendFeedback(final int rating, final int recommend, @NonNull final String comment) {
        if (mDefaultRootVenue == null) {
            return;
        }

        RootVenue currentRootVenue = BackspinSdk.Data.getCurrentRootVenue();

        if (currentRootVenue != null && currentRootVenue.getId() != mDefaultRootVenue.getId()) {
            // The default venue always has a vtp_dealer_id field here, since
            // getRootVenueByDealerId selected it by that field.
            loadRootVenue(mDefaultRootVenue.getCustomFields().get(ROOT_VENUE_VTP_DEALER_ID_KEY)).subscribe(new Subscriber<RootVenue>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(RootVenue rootVenue) {
                    sendFeedback(rating, recommend, comment);
                }
            });
        } else {
            sendFeedback(rating, recommend, comment);
        }
    }

    /**
     * Builds one event of the feedback type with three payload entries and enqueues it with the
     * SDK's analytics.
     */
    private void sendFeedback(int rating, int recommend, @NonNull String comment) {
        BackspinSdk.Analytics.createEvent(FEEDBACK_EVENT_TYPE)
                .addPayload(RATING_KEY, rating)
                .addPayload(RECOMMENDATION_KEY, recommend)
                .addPayload(COMMENTS_KEY, comment)
                .enqueue();
    }

}
