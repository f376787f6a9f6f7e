/*
 * Runs a chain of states in which each state number maps to an observable that emits the number of
 * the next state. start subscribes to state 1's observable. Each emitted value that has a
 * registered transition drops the current subscription and subscribes to that state's observable,
 * all on the main thread. Only one subscription is held at a time, and transitions must be added
 * before start. A value with no transition is ignored and the current observable keeps running, so
 * END_STATE (-1) ends the chain only while it has no entry.
 */
package de.renvaren.audiwebview.brinovo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StateMachine {

    public static final Integer START_STATE = 1;
    public static final Integer END_STATE = -1;

    /**
     * Holds the subscription of the active state only; switchState replaces it.
     */
    @Nullable private Subscription mSubscription;

    private Map<Integer, Observable<Integer>> mTransitionsMap = new HashMap<>();

    /**
     * A second call for the same state replaces the earlier observable. Returning this allows
     * chained addTransition calls.
     */
    public StateMachine addTransition(Integer state, @NonNull Observable<Integer> stateTransitionsObservable) {
        mTransitionsMap.put(state, stateTransitionsObservable);
        return this;
    }

    public void start() {
        switchState(START_STATE);
    }

    /**
     * An unregistered state returns early, before the unsubscribe, so the running subscription is
     * kept.
     */
    private void switchState(Integer state) {
        Observable<Integer> stateTransition = mTransitionsMap.get(state);
        if (stateTransition == null) {
            return;
        }

        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // observeOn puts onNext, and so the next switch, on the main thread. An error is only
        // logged, which leaves the machine stopped in that state.
        mSubscription = stateTransition.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override public void onCompleted() {}
            @Override public void onError(Throwable e) {
                Log.e("StateMachine", "Error: " + e.getMessage());
            }
            @Override public void onNext(Integer nextState) {
                // For example, an emitted 7 with no entry is ignored, and the current observable
                // may still emit another state.
                if (!mTransitionsMap.containsKey(nextState)) {
                    return;
                }
                switchState(nextState);
            }
        });
    }

    /**
     * Neither the map nor the field is cleared, so start can run the same transitions again.
     */
    public void unsubscribe() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Clears all transitions as well, so they must be added again before the next start.
     */
    public StateMachine resetState() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mTransitionsMap = new HashMap<>();

        return this;
    }
}
