package de.renvaren.audiwebview.navigation;

/** For internal use, intended to be used by Router **/
interface ResponsiveBackPressElement {
    /**
     * Both methods are queried by the router: canGoBack for availability, onBackPressed to let the
     * element consume a back press first.
     */
    boolean canGoBack();

    boolean onBackPressed();
}
