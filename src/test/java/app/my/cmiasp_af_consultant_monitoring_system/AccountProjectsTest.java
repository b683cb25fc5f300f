/*
 * Robolectric tests that drive Home's Account and Sync menu items against a local Server opened in
 * try-with-resources. Each test waits with Device.waitFor for the toast or dialog that ends the
 * background request, then checks preferences or the projects table. Around every test a
 * ProxySelector records which threads opened a /service/ request, and tearDown fails the test if
 * the main looper's thread was one of them, so network calls must stay off the UI thread.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Home ⋮ Account and Home ⋮ Sync from server against the monitoring-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountProjectsTest {
    private Application app;
    /**
     * The previous default, kept so tearDown can put it back for later tests.
     */
    private final ProxySelector proxies = ProxySelector.getDefault();
    /** The threads that opened a request to the server, as the JDK asks for each request's proxy on its thread. */
    private final List<Thread> requestThreads = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only server paths are recorded; every URI still gets a direct connection.
                if (uri.getPath().startsWith("/service/")) requestThreads.add(Thread.currentThread());
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void tearDown() {
        // Restored before the assertion so a failing check cannot leave this selector installed.
        ProxySelector.setDefault(proxies);
        assertFalse(requestThreads.contains(Looper.getMainLooper().getThread()));
    }

    /** Home ⋮ Account, fills user_detail and presses Set. */
    static void setAccount(Home home, String username, String password) {
        shadowOf(home).clickMenuItem(R.id.action_account);
        // The dialog just opened by the menu item is the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(username);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aRightPasswordStoresTheAccount() throws Exception {
        try (Server server = new Server()) {
            setAccount(Device.launch(), "consultant1@monitoring.example", "pass123");
            // Polled rather than asserted at once, because the check of the credentials finishes
            // on another thread.
            Device.waitFor(() -> "User Account added successfully".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("consultant1@monitoring.example",
                PreferenceManager.getDefaultSharedPreferences(app).getString("username", ""));
    }

    @Test
    public void aWrongPasswordShowsIncorrectAndStoresNothing() throws Exception {
        try (Server server = new Server()) {
            setAccount(Device.launch(), "consultant1@monitoring.example", "wrong");
            // The null test matters while polling: until the answer arrives there may be no dialog
            // to read a message from.
            Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Incorrect Username/Password".equals(
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        }
        // An empty result means no username was written.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("username", ""));
    }

    @Test
    public void syncFromServerFillsTheProjects() throws Exception {
        Home home = Device.launch();
        try (Server server = new Server()) {
            shadowOf(home).clickMenuItem(R.id.action_syncfrom);
            Device.waitFor(() -> "Sync Complete....".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(5, new SqliteController(app).getProjects().size());
        // Sync leads Home to start a new Home, so the spinners are read on that instance.
        Home reopened = (Home) Device.next(home);
        Spinner region = reopened.findViewById(R.id.region);
        region.setSelection(2);
        // Idling the main looper lets the region spinner's selection callback run and refill the
        // project spinner before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner project = reopened.findViewById(R.id.project);
        assertEquals("KAS0003 Seti Kulo Improvement", project.getSelectedItem());
    }
}
