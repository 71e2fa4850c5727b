package app.navigation;

import androidx.lifecycle.r;

/**
 * Posts the country's provinces to result, with radio counts filled in when withCounts is set.
 */
public final class ProvinceListTask implements Runnable {
    public final ProvinceRepository provider;
    public final r result;
    public final long countryId;
    public final boolean withCounts;

    public ProvinceListTask(ProvinceRepository provider, r result, long countryId, boolean withCounts) {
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
