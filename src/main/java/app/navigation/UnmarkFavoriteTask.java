package app.navigation;

import app.common.OneTimeEvent;
import app.db.LongUtils;
import app.util.ErrorEvents;

import idu.com.radio.radyoturk.exception.SuccessException;

/**
 * Class to handle the unmark favorite.
 */
public final class UnmarkFavoriteTask implements Runnable {
    public final StationViewModel viewModel;
    public final androidx.lifecycle.r<LongUtils> source;
    public final androidx.lifecycle.r<app.common.OneTimeEvent<Exception>> result;

    public UnmarkFavoriteTask(StationViewModel viewModel, androidx.lifecycle.r<LongUtils> source, androidx.lifecycle.r<app.common.OneTimeEvent<Exception>> result) {
        super();
        this.viewModel = viewModel;
        this.source = source;
        this.result = result;
    }

    @Override
    public final void run() {
        // When result is present, each run that returns normally or catches an Exception posts one
        // event: the exception through ErrorEvents, or a SuccessException after unmarkFavorite
        // returns. unmarkFavorite re-posts the source item itself.
        try {
            viewModel.unmarkFavorite(source);
        } catch (final Exception ex) {
            if (result != null) {
                ErrorEvents.post(ex, result);
            }
            return;
        } catch (final Throwable throwable) {
            if (result != null) {
                result.postValue(new OneTimeEvent<>(new SuccessException()));
            }
            throw throwable;
        }
        if (result != null) {
            result.postValue(new OneTimeEvent<>(new SuccessException()));
        }
    }
}
