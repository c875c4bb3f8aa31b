package com.melrevik.smarttv.models;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;

/**
 * The list row presenter of the browse, search and details rows: cards grow a little when focused,
 * and no selection dimming.
 */
public class ListRowPresenterVODU extends ListRowPresenter {
    public ListRowPresenterVODU() {
        super(FocusHighlight.ZOOM_FACTOR_SMALL, false);
        setSelectEffectEnabled(false);
    }
}
