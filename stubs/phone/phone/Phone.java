// Stand-in for the phone that Robolectric lacks around the app: a 1280 x 720 screen that plays
// GLSurfaceView's GL thread on the calling thread, touches as MotionEvents on libGDX's view, a
// speaker that takes any media source, and a browser for http and https links. The app's log
// goes to System.out.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

public final class Phone<A extends AndroidApplication> {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private static final EGL10 EGL = (EGL10) EGLContext.getEGL();

    public final A activity;
    private final AndroidGraphics graphics;
    private final GL10 gl;

    private Phone(A activity) {
        this.activity = activity;
        graphics = (AndroidGraphics) activity.getGraphics();
        gl = (GL10) EGL.eglGetCurrentContext().getGL();
    }

    /** Launches the activity as Android does, then gives the game its surface. */
    public static <A extends AndroidApplication> Phone<A> launch(Class<A> activityClass) {
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Phone<A> phone = new Phone<>(Robolectric.buildActivity(activityClass).setup().get());
        phone.installBrowser();
        EGLConfig[] configs = new EGLConfig[1];
        EGL.eglChooseConfig(EGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), new int[] {EGL10.EGL_NONE}, configs, 1, new int[1]);
        phone.graphics.onSurfaceCreated(phone.gl, configs[0]);
        phone.graphics.onSurfaceChanged(phone.gl, WIDTH, HEIGHT);
        phone.idle();
        return phone;
    }

    private void installBrowser() {
        ComponentName browser = new ComponentName("phone.browser", "phone.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws one frame after about 1/60 s of real time, then runs what the main looper holds. */
    public void frame() {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        graphics.onDrawFrame(gl);
        idle();
    }

    /** Draws frames for the given seconds of real time and returns how many. */
    public int runFor(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        int frames = 0;
        for (; System.nanoTime() < end; frames++) frame();
        return frames;
    }

    /** Hands libGDX's view a touch at screen pixels, y pointing down as on a phone. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }
}
