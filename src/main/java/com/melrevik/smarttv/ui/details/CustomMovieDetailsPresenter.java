/*
 * Applies the presenter's current background color to the overview view and its actions-background
 * color to the actions strip on every bind, not only when the holder is created. A later
 * setBackgroundColor or setActionsBackgroundColor call, such as one driven by a poster palette,
 * therefore shows up once the row is bound again.
 */
package com.melrevik.smarttv.ui.details;

import android.view.View;

import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.melrevik.smarttv.R;

public class CustomMovieDetailsPresenter extends FullWidthDetailsOverviewRowPresenter {

    public CustomMovieDetailsPresenter(Presenter detailsPresenter, DetailsOverviewLogoPresenter logoPresenter) {
        super(detailsPresenter, logoPresenter);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        FullWidthDetailsOverviewRowPresenter.ViewHolder vh = (FullWidthDetailsOverviewRowPresenter.ViewHolder) holder;
        View overviewView = vh.getOverviewView();
        overviewView.setBackgroundColor(getBackgroundColor());
        // The overview layout must contain this id, because the result is used without a null
        // check; the actions strip takes its own color, separate from the overview.
        View actionsView = overviewView.findViewById(R.id.details_overview_actions_background);
        actionsView.setBackgroundColor(getActionsBackgroundColor());
    }
}
