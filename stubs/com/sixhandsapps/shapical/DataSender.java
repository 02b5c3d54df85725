// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

/** Names of the click events the editors track. */
public class DataSender {
    public static final String SETTINGS_CLICK = "settings_click";
    public static final String SHADOW_CLICK = "shadow_click";
    public static final String CAMERA_CLICK = "camera_click";
    public static final String OPEN_CLICK = "open_click";
    public static final String GET_FULL_CLICK = "get_full_click";
    public static final String RATE_APP_CLICK = "rate_app_click";
    public static final String OPEN_AREA_CLICK = "open_area_click";
}
