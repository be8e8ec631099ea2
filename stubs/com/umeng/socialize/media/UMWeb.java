// Stand-in for Umeng share (com.umeng.socialize.media.UMWeb): a shared web link with title, thumbnail and description.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The text handed to the platform's share sheet: title, description and link, each when set. */
    public String toShareText() {
        StringBuilder sb = new StringBuilder();
        // The thumbnail is not shared here, unlike Umeng, which sends it as the link's preview
        // image.
        for (String part : new String[]{title, description, url}) {
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public String getTitle() {
        return title;
    }
}
