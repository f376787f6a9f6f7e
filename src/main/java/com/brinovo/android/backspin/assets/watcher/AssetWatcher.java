/*
 * Holds the set of asset ids to follow, a fixed scope id and up to three optional listeners, then
 * hands itself to an AssetsModule through start and takes itself back through stop. Every mutator
 * returns the same instance, so configuration is written as one chain ending in start. The module
 * receives the watcher object itself rather than a snapshot. Ids and listeners changed after start
 * therefore live in the same object the module was given.
 */
package com.brinovo.android.backspin.assets.watcher;

import android.support.annotation.NonNull;

import com.brinovo.android.backspin.assets.AssetsModule;
import com.brinovo.android.backspin.assets.model.Asset;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AssetWatcher {

	private AssetsModule        assetsModule;
	/**
	 * Backed by a HashSet, so adding an id twice keeps one entry and removing an id that is not
	 * present changes nothing.
	 */
	private Set<String>         assetIds;
	/**
	 * Set once by the constructor; no setter exists, so a different scope needs a new watcher.
	 */
	private int                 scopeId;
	/**
	 * Each listener stays null until its setter is called, so the getters can return null.
	 */
	private AssetPositionUpdateListener	positionUpdateListener = null;
	private ConnectionListener connectionListener = null;
	private AssetAlertListener   alertListener = null;

	public AssetPositionUpdateListener getAssetPositionUpdateListener() {
		return positionUpdateListener;
	}

	@NonNull
	public AssetWatcher setPositionUpdateListener(@NonNull AssetPositionUpdateListener listener) {
		positionUpdateListener = listener;
		return this;
	}

	public AssetAlertListener getAssetAlertListener() {
		return alertListener;
	}

	@NonNull
	public AssetWatcher setAlertListener(@NonNull AssetAlertListener listener) {
		alertListener = listener;
		return this;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	@NonNull
	public AssetWatcher setConnectionListener(@NonNull ConnectionListener listener) {
		connectionListener = listener;
		return this;
	}

	public AssetWatcher(AssetsModule assetsModule, int scopeId) {
		this.assetsModule = assetsModule;
		this.scopeId = scopeId;
		assetIds = new HashSet<>();
	}

	@NonNull
	public AssetWatcher addAsset(String assetId) {
		assetIds.add(assetId);
		return this;
	}

	@NonNull
	public AssetWatcher addAsset(Asset asset) {
		assetIds.add(asset.getId());
		return this;
	}

	/**
	 * An empty list leaves the set unchanged; a null list throws NullPointerException from the
	 * for-each loop.
	 */
	@NonNull
	public AssetWatcher addAssets(List<Asset> assets) {
		for (Asset asset : assets) {
			assetIds.add(asset.getId());
		}
		return this;
	}

	@NonNull
	public AssetWatcher removeAsset(String assetId) {
		assetIds.remove(assetId);
		return this;
	}

	@NonNull
	public AssetWatcher removeAsset(Asset asset) {
		assetIds.remove(asset.getId());
		return this;
	}

	@NonNull
	public AssetWatcher removeAssets(List<Asset> assets) {
		for (Asset asset : assets) {
			assetIds.remove(asset.getId());
		}
		return this;
	}

	/**
	 * Returns the live set, not a copy, so a caller that changes it changes this watcher's ids
	 * directly.
	 */
	public Set<String> getAssetIds() {
		return assetIds;
	}

	public int getScopeId() {
		return scopeId;
	}

	@NonNull
	public AssetWatcher start() {
		assetsModule.addWatcher(this);
		return this;
	}

	@NonNull
	public AssetWatcher stop() {
		assetsModule.removeWatcher(this);
		return this;
	}
}
