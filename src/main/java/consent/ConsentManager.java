package consent;

/**
 * Holds the user's current data-usage consent for the process, as the start-up last set it.
 */
public final class ConsentManager {

    public static final ConsentManager instance = new ConsentManager();
    public volatile boolean consent;

    public static ConsentManager getInstance() {
        return instance;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }
}
