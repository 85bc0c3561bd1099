/*
 * Capture base class that resolves its media-capture permission name once, at class
 * initialization.
 */
package unnamed;

public abstract class MediaCaptureBase extends PermissionHolder implements MediaCapture {
    public static final String mediaCapturePermission;

    static {
        KClassFactory.INSTANCE.get(MediaCaptureBase.class).name();
        mediaCapturePermission = PermissionNames.of("ANDROID_MEDIA_CAPTURE");
    }
}
