// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.misanix.photoeditor.R;

/** Sets up the editor's panel containers. */
public class FragmentManager {

    /**
     * Starts the panels empty: removes any panel fragments the platform restored into the two
     * containers when the activity was re-created.
     */
    public static void init(Activity activity) {
        android.app.FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int container : new int[]{R.id.topPanelFragmentContainer, R.id.bottomPanelFragmentContainer}) {
            Fragment panel = manager.findFragmentById(container);
            if (panel != null) {
                transaction.remove(panel);
            }
        }
        transaction.commit();
    }
}
