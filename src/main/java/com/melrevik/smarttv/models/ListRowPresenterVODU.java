package com.melrevik.smarttv.models;

import androidx.leanback.widget.ListRowPresenter;

/**
 * The list row presenter of the browse, search and details rows; it keeps leanback's default row
 * look.
 */
public class ListRowPresenterVODU extends ListRowPresenter {
}
