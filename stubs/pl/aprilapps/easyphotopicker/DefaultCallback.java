package pl.aprilapps.easyphotopicker;

/**
 * Stand-in for the EasyImage DefaultCallback in this project: errors and cancellations are
 * ignored unless overridden.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {}

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {}
}
