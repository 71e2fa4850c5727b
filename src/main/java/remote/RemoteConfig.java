package remote;

import java.util.List;

/**
 * The server's configuration answer: settings, and the countries (regions), provinces (languages),
 * cities (programs) and genres (channels) the stations refer to.
 */
public class RemoteConfig {

    public List<RemoteConfigEntry> settings;
    public List<RemoteRegion> regions;
    public List<RemoteLanguage> languages;
    public List<RemoteProgram> programs;
    public List<RemoteChannel> channels;

    public List<RemoteConfigEntry> getSettings() {
        return settings;
    }

    public List<RemoteRegion> getRegions() {
        return regions;
    }

    public List<RemoteLanguage> getLanguages() {
        return languages;
    }

    public List<RemoteProgram> getPrograms() {
        return programs;
    }

    public List<RemoteChannel> getChannels() {
        return channels;
    }
}
