package com.misanix.photoeditor.Data.sdcardjson;

/**
 * The box a mask's photo fills when the mask has no inner frame, in dp within the template.
 * Filled by Gson; a missing value reads 0.
 */
public class backgroundFrame extends frame {
}
