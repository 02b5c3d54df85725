package com.misanix.photoeditor.Data.sdcardjson;

/**
 * The box a mask's photo fills, in dp within the template. ActivityCreate uses the mask's
 * backgroundFrame instead when x is 0. Filled by Gson; a missing value reads 0.
 */
public class innerFrame extends frame {
}
