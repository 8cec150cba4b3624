// The start command on the Robolectric phone: launches AndroidLauncher as Android would, gives the
// game its screen and runs it for -Dseconds (10 by default), printing the app's log.
// Run with: mvn test -Dtest=Start -Dseconds=10
package phone;

import com.zalsarix.airfieldmania.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        double seconds = Double.parseDouble(System.getProperty("seconds", "10"));
        int frames = Phone.launch(AndroidLauncher.class).runFor(seconds);
        System.out.println("Start: the game ran " + frames + " frames in " + seconds + " s");
    }
}
