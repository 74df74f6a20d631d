package commonlibrary.base;

import android.view.View;

/** Stands in for the in-house library's view contract: a screen binds its views here. */
public interface BaseView {
    void bindView(View view);
}
