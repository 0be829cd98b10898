// Stand-in for lzy ImagePicker's CropImageView (the library is not served here): only its crop
// frame Style, which the app passes to ImagePicker.setStyle.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style { RECTANGLE, CIRCLE }
}
