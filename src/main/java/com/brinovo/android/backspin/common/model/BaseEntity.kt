package com.brinovo.android.backspin.common.model

/**
 * Generic Entity for all backend data entities.
 */
abstract class BaseEntity
