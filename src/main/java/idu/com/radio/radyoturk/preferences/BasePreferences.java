/*
 * Wraps a SharedPreferences store handed in by the subclass and exposes it directly. Each boolean
 * write opens a fresh editor and commits it with apply.
 */
package idu.com.radio.radyoturk.preferences;

import android.content.SharedPreferences;

public abstract class BasePreferences {
    public final SharedPreferences sharedPreferences;

    public BasePreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void setBooleanPreference(String preferenceName, Boolean value) {
        getEditor().putBoolean(preferenceName, value).apply();
    }

    public SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }
}
