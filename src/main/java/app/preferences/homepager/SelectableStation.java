package app.preferences.homepager;



/**
 * A pager.RadioStation copy with an "active" flag that marks whether it is selected.
 */
public class SelectableStation extends pager.RadioStation {

    @com.google.gson.annotations.SerializedName("active")
    public boolean active = false;

    public SelectableStation(pager.RadioStation radioStation, boolean z) {
        this.id = radioStation.id;
        this.title = radioStation.title;
        this.customTitle = radioStation.customTitle;
        this.defaultTitle = radioStation.defaultTitle;
        this.subtitle = radioStation.subtitle;
        this.iconRes = radioStation.iconRes;
        // extras is copied by reference and shared with the source station.
        this.extras = radioStation.extras;
        this.active = z;
    }
}
