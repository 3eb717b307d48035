/*
 * Robolectric tests of the settings tab's rows. Each test starts from a fresh MainActivity through
 * open, which checks the Intent a row starts and builds that screen from it. The ForecastServer
 * instance is kept so the tests can read its log of request names and its stored messages. The
 * tests cover the about text, the contact form's refusal and send, and the welcome pager's counter
 * and picture fetches.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonor.qingdaoforecast.About;
import com.norvonor.qingdaoforecast.Contact;
import com.norvonor.qingdaoforecast.MainActivity;
import com.norvonor.qingdaoforecast.R;
import com.norvonor.qingdaoforecast.SetWelcome;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Answers;
import server.ForecastServer;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private ForecastServer server;

    @Before
    public void setUp() {
        // Kept in a field because the tests read server.requests() and server.messages().
        server = ForecastServer.start();
    }

    @Test
    public void aboutShowsItsScreen() {
        Activity about = open(R.id.rl_setting_about, About.class);
        String text = Screens.visibleText(about);
        assertTrue(text, text.startsWith("关于\n青岛海洋天气预报"));
    }

    @Test
    public void contactRefusesAnEmptyTextAndSendsTheMessage() {
        Contact contact = open(R.id.rl_setting_contact, Contact.class);
        int sent = sends();
        // Content of only spaces counts as empty and must be refused with a toast.
        fill(contact, "张三", "13800000000", "  ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        fill(contact, "张三", "13800000000", "浪高预报很准");
        // The screen finishes after a successful send, so waiting for isFinishing waits for that
        // send to complete.
        Screens.waitUntil(contact::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one more GetBolMessage_0104 request: the refused attempt sent nothing, and the
        // server stored name, phone and text joined by commas.
        assertEquals(sent + 1, sends());
        assertEquals("张三,13800000000,浪高预报很准", server.messages().get(server.messages().size() - 1));
    }

    @Test
    public void setWelcomeShowsTheServerPictures() {
        // Fetched afresh, not cached or requested by an earlier test.
        ImageLoader.getInstance().clearDiskCache();
        server.requests().clear();
        List<?> welcome = (List<?>) Answers.GetWelcomeImage(Collections.<String, String>emptyMap());
        SetWelcome setWelcome = open(R.id.rl_setting_welcome, SetWelcome.class);
        ViewPager pager = (ViewPager) setWelcome.findViewById(R.id.vp_welcome);
        TextView counter = (TextView) setWelcome.findViewById(R.id.welcome_page_numb);
        Screens.waitUntil(() -> pager.getAdapter() != null);
        // The counter reads position/total, so the first page shows "1/n" and the last page "n/n".
        assertEquals("1/" + welcome.size(), counter.getText().toString());
        pager.setCurrentItem(welcome.size() - 1);
        assertEquals(welcome.size() + "/" + welcome.size(), counter.getText().toString());
        for (Object url : welcome) {
            // The server logs request paths, so each picture URL is reduced to its path before the
            // wait.
            String path = URI.create(url.toString()).getPath();
            Screens.waitUntil(() -> server.requests().contains(path));
        }
    }

    /** Opens the settings tab, clicks a row and starts the screen it asks for. */
    private static <T extends Activity> T open(int row, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_setting).performClick();
        // Idling the main looper lets the tab switch finish before the row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        // Rows start their screens for a result, so the Intent is taken from the for-result
        // record.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private int sends() {
        // Counts send requests by name; the contact test compares this count before and after
        // sending.
        return Collections.frequency(new ArrayList<String>(server.requests()), "GetBolMessage_0104");
    }

    private static void fill(Contact contact, String name, String phone, String text) {
        ((EditText) contact.findViewById(R.id.et_name)).setText(name);
        ((EditText) contact.findViewById(R.id.et_phonenum)).setText(phone);
        ((EditText) contact.findViewById(R.id.et_opinion)).setText(text);
        contact.findViewById(R.id.btn_submit).performClick();
    }
}
