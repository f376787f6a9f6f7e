/*
 * Contract for screens the Router shows: the fragment itself, its page number, its host activity,
 * and saving or receiving its state as a Bundle.
 */
package de.renvaren.audiwebview.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public interface RoutableElement extends ResponsiveBackPressElement {

    Fragment getFragment();

    int getPage();

    boolean shouldPreserveState();

    FragmentActivity getActivity();

    void onSaveInstanceState(Bundle outState);

    void setSavedInstanceState(Bundle savedInstanceState);

}
