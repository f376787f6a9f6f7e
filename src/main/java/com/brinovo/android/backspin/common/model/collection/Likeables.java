package com.brinovo.android.backspin.common.model.collection;

import com.brinovo.android.backspin.common.model.likes.LikeableDownload;

/**
 * A collection of likeables as retrieved from the Backspin Cloud
 */
public class Likeables extends RootScopeDataCollection<LikeableDownload> {
}
