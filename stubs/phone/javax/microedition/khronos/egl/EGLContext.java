// Stand-in for the phone's EGL, which Robolectric loads outside its sandbox and cannot shadow: one
// RGB565 config with a 16-bit depth buffer, and every other call succeeds. Found before
// android-all's class of the same name because test classes come first on the classpath.
package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {};
    private static final EGLConfig CONFIG = new EGLConfig() {};
    private static final EGLSurface SURFACE = new EGLSurface() {};
    private static final EGLContext CONTEXT = new EGLContextImpl(1);
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglChooseConfig":
                        // eglChooseConfig here ignores the attribute list and always reports one
                        // config, unlike real EGL, which returns only configs matching the
                        // attributes and can report none.
                        return configs((EGLConfig[]) args[2], (int[]) args[4]);
                    case "eglGetConfigs":
                        return configs((EGLConfig[]) args[1], (int[]) args[3]);
                    case "eglGetConfigAttrib":
                        ((int[]) args[3])[0] = attribute((Integer) args[2]);
                        return true;
                    case "eglGetError":
                        return EGL10.EGL_SUCCESS;
                    case "eglQueryString":
                        return "EGL 1.4 stand-in";
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return true;
                if (type == EGLDisplay.class) return DISPLAY;
                if (type == EGLContext.class) return CONTEXT;
                if (type == EGLSurface.class) return SURFACE;
                return null;
            });

    private static boolean configs(EGLConfig[] configs, int[] count) {
        if (configs != null && configs.length > 0) configs[0] = CONFIG;
        count[0] = 1;
        return true;
    }

    private static int attribute(int name) {
        switch (name) {
            case EGL10.EGL_RED_SIZE: return 5;
            case EGL10.EGL_GREEN_SIZE: return 6;
            case EGL10.EGL_BLUE_SIZE: return 5;
            case EGL10.EGL_DEPTH_SIZE: return 16;
            default: return 0;
        }
    }

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
