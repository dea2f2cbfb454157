/*
 * Extends the image holder with a blurred-image URL, a content id and two payment flags.
 */
package com.seltavo.dl_android.model;

public class ImageAttrWithBlur extends ImageAttr {
    public String urlBlur;
    public int idContent;
    public boolean isPayType;
    public boolean isPayed;

    /**
     * Lists this class's fields first, then writes out every inherited field again instead of
     * calling the superclass. A field added to `ImageAttr` must also be added here to show up.
     */
    @Override
    public String toString() {
        return "ImageAttrWithBlur{" +
                "urlBlur='" + urlBlur + '\'' +
                ", idContent=" + idContent +
                ", isPayType=" + isPayType +
                ", isPayed=" + isPayed +
                ", url='" + url + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", widthView=" + widthView +
                ", heightView=" + heightView +
                ", widthPicture=" + widthPicture +
                ", heightPicture=" + heightPicture +
                ", left=" + left +
                ", top=" + top +
                '}';
    }
}
