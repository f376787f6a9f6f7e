/*
 * Turns app location strings into URLs to load, delivered as RxJava Observables. resolveUri first
 * waits for configuration: info and warranty locations are looked up in the static config, while
 * all others need the runtime config. For those, initVtpAndBackendIfRequired is called before
 * navigateToPage dispatches on the URI scheme. Car ID and code schemes ask the client from
 * getVtpClient for a car's web link, search and favorites return the activity's URLs, and other
 * schemes pass through unchanged. Errors from config loading and from lookups are emitted as the
 * public error strings, and the static helpers build the locations this class reads.
 */
package de.renvaren.audiwebview.navigation;

import android.net.Uri;
import android.support.annotation.NonNull;

import de.renvaren.audiwebview.AudiApplication;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.config.ConfigLoader;
import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.vtp.data.AudiCodeSearchResponse;
import de.renvaren.audiwebview.vtp.data.Car;

import rx.Observable;
import rx.functions.Func1;

public class WebViewRouter {

    /**
     * These are emitted as ordinary values in place of a URL; callers can tell them apart only by
     * comparing strings.
     */
    public static final String SCHEME_NOT_RECOGNIZED = "scheme_not_recognized";
    public static final String ERROR_CANNOT_RESOLVE = "cannot_resolve_scheme";
    public static final String ERROR_CAR_NOT_FOUND = "car_not_found";
    public static final String ERROR_CONFIG_NOT_LOADED = "no_config";

    private MainActivity mMainActivity;

    /**
     * Custom schemes that this class both builds and reads; for car ID and code, the authority
     * part carries the value.
     */
    private static final String SCHEME_AUDI_CODE = "audicode";
    private static final String SCHEME_CAR_ID = "carid";
    private static final String SCHEME_SEARCH = "search";
    private static final String SCHEME_FAVORITES = "favorites";
    private static final String SCHEME_INFO = "info";
    private static final String SCHEME_WARRANTY = "warranty";

    public WebViewRouter(final MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    /**
     * The location must have a scheme, because a missing one makes getScheme() return null, and a
     * switch on a null String throws NullPointerException.
     */
    private Observable<String> navigateToPage(@NonNull final String webLocation) {
        final Uri uri = Uri.parse(webLocation);
        switch (uri.getScheme()) {
            case SCHEME_CAR_ID:
                return getCarWebLinkByCarId(uri.getAuthority());
            case SCHEME_AUDI_CODE:
                return getCarWebLinkByAudiCode(uri.getAuthority());
            case SCHEME_SEARCH:
                return Observable.just(mMainActivity.getSearchUrl());
            case SCHEME_FAVORITES:
                return Observable.just(mMainActivity.getFavoritesUrl());
            default:
                // Ordinary http or https links land here and are emitted unchanged.
                return Observable.just(webLocation);
        }
    }

    /**
     * Emits the web link of the car the client returns for this ID; client errors reach
     * resolveUri, which maps them to ERROR_CAR_NOT_FOUND.
     */
    private Observable<String> getCarWebLinkByCarId(@NonNull final String carID) {
        return mMainActivity.getVtpClient()
                .getCarForIdObservable(carID)
                .map(new Func1<Car, String>() {
                    @Override
                    public String call(final Car car) {
                        return car.getWebLink();
                    }
                });
    }

    /**
     * Only the first matching car is used; an empty result is emitted as ERROR_CAR_NOT_FOUND
     * rather than as an error.
     */
    private Observable<String> getCarWebLinkByAudiCode(@NonNull final String audiCode) {
        return mMainActivity.getVtpClient()
                .getCarByAudiCodeObservable(audiCode)
                .map(new Func1<AudiCodeSearchResponse, String>() {
                    @Override
                    public String call(final AudiCodeSearchResponse response) {
                        if (!response.getCars().isEmpty()) {
                            return response.getCars().get(0).getCar().getWebLink();
                        } else {
                            return ERROR_CAR_NOT_FOUND;
                        }
                    }
                });
    }

    /**
     * This method takes a "weblocation[uri.toString()]" and converts it to an actual URL
     * 1. It checks if the uri has a specific scheme
     * 1.1 in case of AudiCode it fetches the correct BE data and creates an URl based on the retrieved data
     * 1.2 in case of CarID it looks for carData and extracts its weblink.
     * 1.3 in case of favorite/search it returns immediately the url
     * 2. If no special scheme is set it returns it straight
     * Info and warranty locations are resolved from the static config instead.
     */
    public Observable<String> resolveUri(@NonNull final String webLocation) {

        // Both branches subscribe the loader's subject before reading its observable, and map a
        // loading error to null so that it reaches flatMap and becomes ERROR_CONFIG_NOT_LOADED
        // instead of failing the stream.
        final ConfigLoader configLoader = ((AudiApplication) mMainActivity.getApplication()).getConfigProxy();
        // Only a location whose scheme is "info" or "warranty" takes the static config path.
        final String scheme = Uri.parse(webLocation).getScheme();
        if (SCHEME_INFO.equals(scheme) || SCHEME_WARRANTY.equals(scheme)) {
            configLoader.subscribeStaticConfigSubject();
            return configLoader.getStaticConfigObservable().onErrorReturn(new Func1<Throwable, StaticConfig>() {
                @Override
                public StaticConfig call(Throwable throwable) {
                    return null;
                }
            }).flatMap(new Func1<StaticConfig, Observable<String>>() {
                @Override
                public Observable<String> call(StaticConfig staticConfig) {
                    // Checks run in order: missing config, then missing static data, then the
                    // scheme; with loaded static data, an info location yields getInfoUrl().
                    if (staticConfig == null) {
                        return Observable.just(ERROR_CONFIG_NOT_LOADED);
                    } else if (staticConfig.getStaticData() == null) {
                        return Observable.just(ERROR_CANNOT_RESOLVE);
                    } else if (SCHEME_INFO.equals(scheme)) {
                        return Observable.just(staticConfig.getStaticData().getInfoUrl());
                    } else if (SCHEME_WARRANTY.equals(scheme)) {
                        return Observable.just(staticConfig.getStaticData().getWarrantyUrl());
                    } else {
                        return Observable.just(SCHEME_NOT_RECOGNIZED);
                    }
                }
            });
        } else {
            // Every other call might need a correctly loaded config, therefore if any step is not loaded do not even bother with it
            configLoader.subscribeRuntimeConfigSubject();
            return configLoader.getRuntimeConfigObservable().onErrorReturn(new Func1<Throwable, RuntimeConfig>() {
                @Override
                public RuntimeConfig call(Throwable throwable) {
                    return null;
                }
            }).flatMap(new Func1<RuntimeConfig, Observable<String>>() {
                @Override
                public Observable<String> call(RuntimeConfig runtimeConfig) {
                    if (runtimeConfig == null) {
                        return Observable.just(ERROR_CONFIG_NOT_LOADED);
                    } else {
                        // Called before navigateToPage, which for car ID and code locations goes
                        // through getVtpClient.
                        mMainActivity.initVtpAndBackendIfRequired(runtimeConfig);
                        // Any error from the lookup, such as a failed client request, becomes
                        // ERROR_CAR_NOT_FOUND, whatever the scheme.
                        return navigateToPage(webLocation).onErrorReturn(new Func1<Throwable, String>() {
                            @Override
                            public String call(Throwable throwable) {
                                return ERROR_CAR_NOT_FOUND;
                            }
                        });
                    }
                }
            });
        }
    }

    /*
       PUBLIC UTILITY METHODS
    */
    public static String getUriForAudiCode(final String audiCode) {
        return new Uri.Builder().scheme(SCHEME_AUDI_CODE).authority(audiCode).build().toString();
    }

    public static String getUriForCarId(final String carId) {
        // Same form as the code location, with the car ID as the authority read by
        // getCarWebLinkByCarId.
        return new Uri.Builder().scheme(SCHEME_CAR_ID).authority(carId).build().toString();
    }

    /**
     * Carries only a scheme with no authority, which is all navigateToPage inspects to return the
     * activity's search URL.
     */
    public static String getUriForSearch() {
        return new Uri.Builder().scheme(SCHEME_SEARCH).build().toString();
    }

    public static String getUriForFavorites() {
        return new Uri.Builder().scheme(SCHEME_FAVORITES).build().toString();
    }

    /**
     * resolveUri resolves this location through the static config rather than the runtime config,
     * as it does the warranty one.
     */
    public static String getUriForInfo() {
        return new Uri.Builder().scheme(SCHEME_INFO).build().toString();
    }

    public static String getUriForWarranty() {
        return new Uri.Builder().scheme(SCHEME_WARRANTY).build().toString();
    }
}
