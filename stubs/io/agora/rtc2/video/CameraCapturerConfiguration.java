// Stand-in for the Agora RTC SDK (io.agora.rtc2; the served AAR's engine is native code): which camera captures.
package io.agora.rtc2.video;

public class CameraCapturerConfiguration {
    public CAMERA_DIRECTION cameraDirection = CAMERA_DIRECTION.CAMERA_FRONT;

    public enum CAMERA_DIRECTION {
        CAMERA_REAR, CAMERA_FRONT
    }
}
