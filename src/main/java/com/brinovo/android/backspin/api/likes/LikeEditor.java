package com.brinovo.android.backspin.api.likes;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.data.loaders.Callback;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.coupon.Coupon;
import com.brinovo.android.backspin.common.model.likes.Likeable;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.data.DataModule;
import com.brinovo.data.entities.LikeEntity;
import com.brinovo.data.usecase.SaveLikes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Editor to be used for retrieving, adding and removing likes.
 * <p>
 * Any changes only take effect once the {@link #synchronize()} method was called.
 */
public class LikeEditor {

    private int mScopeId;
    private List<LikeEntity> mLikes;
    private DataModule mDataModule;

    /**
     * Likes are loaded once here; all edits change this list until synchronize().
     */
    public LikeEditor(int scopeId, DataModule dataModule) {
        mDataModule = dataModule;
        mScopeId = scopeId;

        // load the like entities of the scope
        mLikes = mDataModule.getLikes(scopeId);
    }

    /**
     * Retrieves all likes of the scope.
     * Includes likes that are not yet synchronized.
     *
     * @return the list of likes
     */
    public List<Likeable> getAll() {
        List<Likeable> likes = new ArrayList<>();

        for (LikeEntity e : mLikes) {
            // Types are matched by these exact strings; any other type is skipped without a log.
            if ("Venue".equals(e.getType())) {
                Venue venue = BackspinSdk.Data.getVenue(e.getId());
                if (venue != null) {
                    likes.add(venue);
                } else {
                    Logger.Database.w("venue with id " + e.getId() +
                            " was liked but not found in database");
                }
            } else if ("VenueOffer".equals(e.getType())) {
                VenueOffer offer = BackspinSdk.Data.getVenueOffer(e.getId());
                if (offer != null) {
                    likes.add(offer);
                } else {
                    Logger.Database.w("venue offer with id " + e.getId() +
                            " was liked but not found in database");
                }
            } else if ("Coupon".equals(e.getType())) {
                Coupon coupon = BackspinSdk.Data.getCoupon(e.getId());
                if (coupon != null) {
                    likes.add(coupon);
                } else {
                    Logger.Database.w("coupon with id " + e.getId() +
                            " was liked but not found in database");
                }
            }
        }

        return likes;
    }

    /**
     * Retrieves all likes that are of the provided class.
     *
     * @param clazz class of the likes
     * @return the list of likes
     */
    @NonNull
    public <T extends Likeable> List<T> get(@NonNull Class<T> clazz) {
        List<T> result = new LinkedList<>();
        for (Likeable like : getAll()) {
            // Exact class match, so subclasses of clazz are left out.
            if (like.getClass() == clazz) {
                result.add((T) like);
            }
        }
        return result;
    }

    /**
     * Retrieves all venues that you like.
     *
     * @return the venues
     */
    @NonNull
    public List<Venue> getVenues() {
        return get(Venue.class);
    }

    /**
     * Retrieves all venues that you like of a certain type.
     *
     * @param type of venue to retrieve
     * @return the venues
     */
    @NonNull
    public List<Venue> getVenues(@NonNull String type) {
        List<Venue> venues = getVenues();

        // Iterates over a copy so removing from venues does not break the loop; a null type keeps
        // every venue.
        for (Venue venue : new LinkedList<>(venues)) {
            if (type != null && !type.equals(venue.getVenueType())) {
                venues.remove(venue);
            }
        }
        return venues;
    }

    /**
     * Retrieves all venue offers that you like.
     *
     * @return the venue offers
     */
    @NonNull
    public List<VenueOffer> getVenueOffers() {
        return get(VenueOffer.class);
    }

    /**
     * Retrieves all coupons that you like.
     *
     * @return the coupons
     */
    @NonNull
    public List<Coupon> getCoupons() {
        return get(Coupon.class);
    }

    /**
     * Checks whether the given object is liked.
     *
     * @param likeable object to check for
     * @return TRUE if given object is liked.
     */
    public boolean contains(Likeable likeable) {
        return getAll().contains(likeable);
    }

    /**
     * Like the provided object.
     * <p>
     * Note: changes made need to be saved via {@link #synchronize()}.
     *
     * @param likeable object to add a like to
     * @return fluent future interface to add more likes
     */
    @NonNull
    public LikeEditor like(@NonNull Likeable likeable) {
        BackspinSdk.throwNoRootVenueLoadedExceptionIfNecessary();

        if (likeable == null) {
            Logger.w("can not like NULL object");
            return this;
        } else if (likeable.getId() <= 0) {
            Logger.w("can not like object with 0 or negative id");
            return this;
        }

        // An equal entry is not added twice, so a single dislike removes the like.
        LikeEntity entity = new LikeEntity(likeable.getType(), likeable.getId());
        if (!mLikes.contains(entity)) {
            mLikes.add(entity);
        }

        return this;
    }

    /**
     * Dislike the provided object.
     * <p>
     * Note: changes made need to be saved via {@link #synchronize()}.
     *
     * @param likeable object to remove a like from
     * @return fluent future interface to remove more likes
     */
    @NonNull
    public LikeEditor dislike(@NonNull Likeable likeable) {
        BackspinSdk.throwNoRootVenueLoadedExceptionIfNecessary();

        if (likeable == null) {
            Logger.w("can not like NULL object");
            return this;
        } else if (likeable.getId() <= 0) {
            Logger.w("can not like object with 0 or negative id");
            return this;
        }

        // Depends on LikeEntity equality by type and id; List.remove drops only the first match.
        mLikes.remove(new LikeEntity(likeable.getType(), likeable.getId()));

        return this;
    }

    /**
     * Save all changes to your likes.
     * You can be informed of the saving result with provided {@see Callback}.
     *
     * @param callback callback to provide this information (or null, if you do not need it)
     */
    public void synchronize(@Nullable final Callback callback) {
        BackspinSdk.throwNoRootVenueLoadedExceptionIfNecessary();

        mDataModule.saveLikes(mScopeId, mLikes,
                new UseCase.UseCaseCallback<SaveLikes.ResponseValue>() {
                    @Override
                    public void onSuccess(SaveLikes.ResponseValue response) {
                        // The saved list replaces the local one, dropping edits made while the
                        // save ran.
                        mLikes = response.getLikes();

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(@NotNull DataError dataError) {
                        // Failed saves keep local changes, so a later synchronize sends them
                        // again.
                        if (callback != null) {
                            callback.onError(dataError);
                        }
                    }
                });
    }

    /**
     * Save all changes to your likes.
     */
    public void synchronize() {
        synchronize(null);
    }
}
