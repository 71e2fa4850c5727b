package banner;

/**
 * Stand-in for the banner library's button callback: told which banner's button was pressed.
 */
public interface BannerButtonListener {

    void onClick(BannerView banner);
}
