package com.brinovo.android.backspin.basemap.view.turnbyturn

import android.view.View

import com.brinovo.android.backspin.api.navigation.NavigationDirection

/**
 * Turn by turn view that does not do anything
 */
class NoTurnByTurn : TurnByTurn {
    /**
     * show, apply and hide are no-ops, so callers can always invoke them without checking for a
     * real view.
     */
    override fun show() = Unit

    override fun apply(direction: NavigationDirection?, nextDirection: NavigationDirection?) = Unit

    override fun hide() = Unit

    /**
     * Returns null rather than a view, so callers must handle having nothing to attach or lay out.
     */
    override fun getView(): View? = null
}
