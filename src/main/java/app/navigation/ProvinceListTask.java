/*
 * Runnable that loads one country's province list through ProvinceRepository.getProvinces,
 * optionally with radio counts, and posts it to a LiveData so the query can run off the main
 * thread.
 */
package app.navigation;

import androidx.lifecycle.MutableLiveData;

public final class ProvinceListTask implements Runnable {
    public final ProvinceRepository provider;
    public final MutableLiveData result;
    public final long countryId;
    public final boolean withCounts;

    public ProvinceListTask(ProvinceRepository provider, MutableLiveData result, long countryId, boolean withCounts) {
        this.provider = provider;
        this.result = result;
        this.countryId = countryId;
        this.withCounts = withCounts;
    }

    @Override
    public final void run() {
        result.postValue(provider.getProvinces(countryId, withCounts));
    }
}
