package banner;

/**
 * Stand-in for the banner library's banner kinds; the app shows warnings only.
 */
public enum BannerType {
    WARNING
}
