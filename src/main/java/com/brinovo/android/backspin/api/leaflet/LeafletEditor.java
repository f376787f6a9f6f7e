package com.brinovo.android.backspin.api.leaflet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.data.loaders.Callback;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.coupon.Coupon;
import com.brinovo.android.backspin.common.model.leaflet.LeafletEntry;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.data.DataModule;
import com.brinovo.data.entities.LinkEntity;
import com.brinovo.data.entities.OfferLeafletEntity;
import com.brinovo.data.usecase.SaveOfferLeaflet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * LeafletEditor to be used for adding and removing leaflet entries.
 * <p>
 * Any changes only take effect once the {@link #synchronize()} method was called.
 */
public class LeafletEditor {

    private int mScopeId;
    private OfferLeafletEntity mOfferLeafletEntity;
    private DataModule mDataModule;

    /**
     * The leaflet is read once here; later edits work on this in-memory copy until synchronize().
     */
    public LeafletEditor(int scopeId, DataModule dataModule) {
        mDataModule = dataModule;
        mScopeId = scopeId;

        // load the offer leaflet of the scope
        mOfferLeafletEntity = mDataModule.getOfferLeaflet(scopeId);
    }

    /**
     * Retrieves all venue offers on the leaflet.
     * Includes changes that are not yet synchronized.
     *
     * @return the list of entries
     */
    @NonNull
    public List<LeafletEntry> getAll() {
        List<LeafletEntry> entries = new ArrayList<>();
        // Only venue offer links are read, so entries of other types never appear here.
        for (LinkEntity linkEntity : mOfferLeafletEntity.getVenueOffers()) {
            VenueOffer venueOffer = BackspinSdk.Data.getVenueOffer(linkEntity.getId());
            // Links whose offer is missing from the database are logged and left out, yet kept in
            // the entity and saved again.
            if (venueOffer != null) {
                entries.add(venueOffer);
            } else {
                Logger.Database.w(
                        "venue offer with id " + linkEntity.getId() +
                                " was found on the leaflet but not in the database");
            }
        }
        return entries;
    }

    /**
     * Retrieves all entries on the leaflet that are of the provided class.
     *
     * @param clazz class of the entries
     * @return the list of entries
     */
    @NonNull
    public <T extends LeafletEntry> List<T> get(@NonNull Class<T> clazz) {
        List<T> result = new LinkedList<>();
        for (LeafletEntry entry : getAll()) {
            // Matches the exact class only, so subclasses of clazz are not returned.
            if (entry.getClass() == clazz) {
                result.add((T) entry);
            }
        }
        return result;
    }

    /**
     * Retrieves all venue offers on the leaflet.
     * Includes changes that are not yet synchronized.
     *
     * @return the venue offers
     */
    @NonNull
    public List<VenueOffer> getVenueOffers() {
        return get(VenueOffer.class);
    }

    /**
     * Retrieves all coupons on the leaflet.
     *
     * @return the coupons
     */
    @NonNull
    public List<Coupon> getCoupons() {
        return get(Coupon.class);
    }

    /**
     * Checks whether the given entry was added.
     *
     * @param entry entry to check for
     * @return TRUE if given entry is added to leaflet.
     */
    public boolean contains(LeafletEntry entry) {
        // Relies on the entry's equals; a stale link that does not resolve is never reported as
        // contained.
        return getAll().contains(entry);
    }

    /**
     * Adds an entry to the leaflet.
     * <p>
     * Note: changes made need to be saved via {@link #synchronize()}.
     *
     * @param leafletEntry entry to be added
     * @return fluent future interface to add more entries
     */
    @NonNull
    public LeafletEditor add(@NonNull LeafletEntry leafletEntry) {
        BackspinSdk.throwNoRootVenueLoadedExceptionIfNecessary();

        // Despite @NonNull, null is handled by logging and returning this so chaining keeps
        // working.
        if (leafletEntry == null) {
            Logger.w("can not add NULL object to leaflet");
            return this;
        } else if (leafletEntry.getId() <= 0) {
            Logger.w("can not add object with 0 or negative id to leaflet");
            return this;
        }

        // only add the object if it is not already on the leaflet
        for (LeafletEntry e : getAll()) {
            // same type and same id -> already on leaflet
            if (e.getType()
                 .equals(leafletEntry.getType()) &&
                    e.getId() == leafletEntry.getId()) {
                return this;
            }
        }

        // Only venue offers are stored; other entry types pass validation yet are silently
        // ignored.
        if (leafletEntry instanceof VenueOffer) {
            mOfferLeafletEntity.getVenueOffers()
                               .add(new LinkEntity(leafletEntry.getId()));
        }

        return this;
    }

    /**
     * Removes a previously added entry from the leaflet.
     * <p>
     * Note: changes made need to be saved via {@link #synchronize()}.
     *
     * @param leafletEntry entry to be removed
     * @return fluent future interface to remove more entries
     */
    @NonNull
    public LeafletEditor remove(@NonNull LeafletEntry leafletEntry) {
        BackspinSdk.throwNoRootVenueLoadedExceptionIfNecessary();

        if (leafletEntry == null) {
            Logger.w("can not add NULL object to leaflet");
            return this;
        } else if (leafletEntry.getId() <= 0) {
            Logger.w("can not add object with 0 or negative id to leaflet");
            return this;
        }

        if (leafletEntry instanceof VenueOffer) {
            // Removal relies on LinkEntity equality by id; a fresh instance must equal the stored
            // one.
            mOfferLeafletEntity.getVenueOffers()
                               .remove(new LinkEntity(leafletEntry.getId()));
        }

        return this;
    }

    /**
     * Save all changes to the leaflet.
     * You can be informed of the saving result with provided {@see Callback}.
     *
     * @param callback callback to provide this information (or null, if you do not need it)
     */
    public void synchronize(@Nullable final Callback callback) {
        BackspinSdk.throwNoRootVenueLoadedExceptionIfNecessary();

        mDataModule.saveOfferLeaflet(mScopeId, mOfferLeafletEntity,
                new UseCase.UseCaseCallback<SaveOfferLeaflet.ResponseValue>() {
                    @Override
                    public void onSuccess(SaveOfferLeaflet.ResponseValue response) {
                        // On success the local copy is replaced by the saved result, so edits made
                        // while saving are lost.
                        mOfferLeafletEntity = response.getLeaflet();

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(@NotNull DataError dataError) {
                        // On error local changes stay in memory and are not rolled back.
                        if (callback != null) {
                            callback.onError(dataError);
                        }
                    }
                });
    }

    /**
     * Save all changes to the leaflet.
     */
    public void synchronize() {
        synchronize(null);
    }
}
