/*
 * Keeps the single request a subclass starts for an item view, so it can be cancelled when the
 * view is recycled.
 */
package com.lanvevio.android.view.helper;

import com.android.volley.Request;
import com.lanvevio.android.view.BaseItemView;

import org.jetbrains.annotations.Nullable;


public abstract class ItemViewHelper<T extends BaseItemView> {

    @Nullable
    private Request<?> mRequest;


    @Nullable
    public abstract Request<?> onQueryViewData(@Nullable T itemView);

    public final void queryViewData(@Nullable T itemView) {
        // A later call replaces the stored request, so recycle cancels only the latest one.
        this.mRequest = this.onQueryViewData(itemView);
    }

    public final void recycle() {
        if (this.mRequest != null) {
            this.mRequest.cancel();
        }
        this.mRequest = null;
    }
}
