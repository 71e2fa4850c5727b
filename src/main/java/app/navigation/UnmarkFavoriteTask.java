/*
 * Runnable that calls StationViewModel.unmarkFavorite on the item held in source and then reports
 * through result, if result is non-null. A normal return posts a OneTimeEvent wrapping
 * SuccessException, and an exception is reported through EventUtils.postError instead.
 */
package app.navigation;

import app.common.OneTimeEvent;
import app.db.LongUtils;
import app.util.EventUtils;

import idu.com.radio.radyoturk.exception.SuccessException;

/**
 * Class to handle the unmark favorite.
 */
public final class UnmarkFavoriteTask implements Runnable {
    public final StationViewModel viewModel;
    public final androidx.lifecycle.MutableLiveData<LongUtils> source;
    public final androidx.lifecycle.MutableLiveData<app.common.OneTimeEvent<Exception>> result;

    public UnmarkFavoriteTask(StationViewModel viewModel, androidx.lifecycle.MutableLiveData<LongUtils> source, androidx.lifecycle.MutableLiveData<app.common.OneTimeEvent<Exception>> result) {
        super();
        this.viewModel = viewModel;
        this.source = source;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            viewModel.unmarkFavorite(source);
        } catch (final Exception ex) {
            if (result != null) {
                EventUtils.postError(ex, result);
            }
            return;
        } catch (final Throwable throwable) {
            if (result != null) {
                EventUtils.postError(new Exception(throwable), result);
            }
            throw throwable;
        }
        if (result != null) {
            result.postValue(new OneTimeEvent<>(new SuccessException()));
        }
    }
}
