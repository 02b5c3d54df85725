package arts.activities;

import com.misanix.photoeditor.Activity.SavedOverlay;

/**
 * The saved-pictures screen of SavedOverlay for the <app_name>/Arts folder.
 */
public class SavedArts extends SavedOverlay {

    @Override
    protected String folderName() {
        return "Arts";
    }

    @Override
    protected String screenTitle() {
        return "My Artworks";
    }
}
