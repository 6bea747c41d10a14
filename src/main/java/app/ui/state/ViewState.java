/*
 * Pairs a host, cast to View, with a selection flag and an index.
 */
package app.ui.state;

import android.view.View;

import androidx.annotation.NonNull;

public final class ViewState {

    @NonNull
    public final View view;

    public boolean selected = false;
    public int index = 0;

    public ViewState(ViewHost host) {
        view = (View) host;
    }
}
