package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.falvendo.placeholder.Unused as _Unused
