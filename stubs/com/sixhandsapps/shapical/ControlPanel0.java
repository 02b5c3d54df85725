// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

import android.app.Activity;
import android.view.View;

import com.misanix.photoeditor.R;

/** The crystal editor's copy of ControlPanel: its bottom panel, hidden until a picture is loaded. */
public class ControlPanel0 {

    public enum ControlPanelState {
        MAIN_MODE
    }

    private final View bottomPanel;

    public ControlPanel0(Activity activity) {
        bottomPanel = activity.findViewById(R.id.bottomPanelFragmentContainer);
    }

    /** MAIN_MODE, entered once a picture is loaded, opens the bottom panel. */
    public void setState(ControlPanelState state) {
        if (state == ControlPanelState.MAIN_MODE) {
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }
}
