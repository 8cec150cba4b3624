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
        Phone.launch(AndroidLauncher.class).runFor(Double.parseDouble(System.getProperty("seconds", "10")));
    }
}
