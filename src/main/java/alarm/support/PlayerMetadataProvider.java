/*
 * Takes one of two roles, depending on the object it is built with. As a media session metadata
 * provider it returns the RadioPlayerService's current playback metadata. As a Function it maps an
 * alarm to LiveData for its ringtone record. Each role casts service to a different type, so an
 * instance only works for the role that matches the object it was given.
 */
package alarm.support;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import androidx.lifecycle.MutableLiveData;

import app.db.AlarmEntity;
import app.navigation.RecordViewModel;
import app.navigation.SetValueByIdTask;
import idu.com.radio.radyoturk.service.RadioPlayerService;

public final class PlayerMetadataProvider implements androidx.arch.core.util.Function, com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector.MediaMetadataProvider {
    public final Object service;

    public PlayerMetadataProvider(Object service) {
        this.service = service;
    }

    @Override
    public MediaMetadataCompat getMetadata(com.google.android.exoplayer2.Player player) {
        RadioPlayerService service = (RadioPlayerService) this.service;
        // Returns an empty built metadata rather than null when there is no playback manager or no
        // metadata yet.
        return service.getPlaybackManager() != null && service.getPlaybackManager().metadata != null ? service.getPlaybackManager().metadata : new MediaMetadataCompat.Builder().build();
    }

    @Override
    public Object apply(Object input) {
        AlarmInstanceViewModel viewModel = (AlarmInstanceViewModel) this.service;
        AlarmEntity alarmEntity = (AlarmEntity) input;
        // recordId is a nullable Long. Null, 0 or a negative value yields a LiveData whose value
        // this code never sets.
        if (alarmEntity != null && alarmEntity.recordId != null && alarmEntity.recordId > 0L) {
            MutableLiveData liveRecord = new MutableLiveData<>();
            if (viewModel.ringtoneQuery == null) {
                // Created once on the view model and reused by later calls.
                viewModel.ringtoneQuery = new RecordViewModel(viewModel.getApplication());
            }
            RecordViewModel query = viewModel.ringtoneQuery;
            long recordId = alarmEntity.recordId;
            // The task is handed liveRecord, which is returned before the task runs.
            query.execute(new SetValueByIdTask(query, liveRecord, recordId));
            return liveRecord;
        }
        return new MutableLiveData<>();
    }
}
