// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

/** The crystal editor's copy of CustomFragment. */
public abstract class CustomFragment0 extends CustomFragment {
}
