// Stand-in for the link preview library com.mega4tech.linkpreview: LinkPreview.
package com.mega4tech.linkpreview;

import java.io.File;

/**
 * What a page says about itself: strings ("" when the page does not give them) and the image
 * file (empty when the page gives none).
 */
public class LinkPreview {

    private final String title;
    private final String description;
    private final String siteName;
    private final File imageFile;

    LinkPreview(String title, String description, String siteName, File imageFile) {
        this.title = title;
        this.description = description;
        this.siteName = siteName;
        this.imageFile = imageFile;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSiteName() {
        return siteName;
    }

    public File getImageFile() {
        return imageFile;
    }
}
