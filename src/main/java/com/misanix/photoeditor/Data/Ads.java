package com.misanix.photoeditor.Data;

/**
 * One entry of the ads file, filled by Gson from {"link","name","desc","image","f_image"}. A key
 * missing from the file reads null.
 */
public class Ads {
    private String desc;
    /**
     * The wide picture shown on the home list; image is the small icon shown on the ads grids.
     */
    private String f_image;
    private String image;
    /**
     * A bare package name: callers append it to a store URL after "id=".
     */
    private String link;
    private String name;

    public String getDesc() {
        return this.desc;
    }

    public String getF_image() {
        return this.f_image;
    }

    public String getImage() {
        return this.image;
    }

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }
}
