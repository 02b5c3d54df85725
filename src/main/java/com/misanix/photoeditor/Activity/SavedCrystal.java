package com.misanix.photoeditor.Activity;

/**
 * The saved-pictures screen of SavedOverlay for the <app_name>/Crystal folder.
 */
public class SavedCrystal extends SavedOverlay {

    @Override
    protected String folderName() {
        return "Crystal";
    }

    @Override
    protected String screenTitle() {
        return "My Crystal Pics";
    }
}
