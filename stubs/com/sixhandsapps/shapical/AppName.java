// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

/** Which app the library is built into. */
public enum AppName {
    CRYSTAL
}
