// Stand-in for lzy ImagePicker's ImagePicker (the library is not served here): the shared picker
// settings read by ImageGridActivity; crop and camera settings are only stored.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;
    private ImageLoader imageLoader;
    private int selectLimit = 9;
    /**
     * showCamera and crop default to false here, while the library turns both on by default.
     */
    private boolean showCamera, crop, saveRectangle;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth, focusHeight, outPutX, outPutY;

    public static ImagePicker getInstance() { return INSTANCE; }
    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }
    public boolean isMultiMode() { return multiMode; }
    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }
    public ImageLoader getImageLoader() { return imageLoader; }
    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }
    public int getSelectLimit() { return selectLimit; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public void setCrop(boolean crop) { this.crop = crop; }
    public void setSaveRectangle(boolean saveRectangle) { this.saveRectangle = saveRectangle; }
    public void setStyle(CropImageView.Style style) { this.style = style; }
    public void setFocusWidth(int focusWidth) { this.focusWidth = focusWidth; }
    public void setFocusHeight(int focusHeight) { this.focusHeight = focusHeight; }
    public void setOutPutX(int outPutX) { this.outPutX = outPutX; }
    public void setOutPutY(int outPutY) { this.outPutY = outPutY; }
}
