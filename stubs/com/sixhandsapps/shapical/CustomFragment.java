// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

import android.app.Fragment;

/** A bottom panel of the editor; it may come with a panel for the top of the screen. */
public abstract class CustomFragment extends Fragment {

    /** The top panel shown with this one, or null. */
    public abstract Fragment topPanel();
}
