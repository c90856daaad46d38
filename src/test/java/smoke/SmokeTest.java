package smoke;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void loads() {
    android.content.Context c = RuntimeEnvironment.getApplication();
    assertEquals("UHome", c.getString(com.selderix.uhome.R.string.app_name));
    System.out.println("APP " + c.getClass());
  }
}
