/*
 * Robolectric tests of Construction and the Media screen it starts after an item is saved.
 * saveItemAndOpenMedia opens Construction from a new report, saves an item through
 * Device.saveConstructionItem and takes the Media activity that follows. captureAndSave then
 * answers the camera with a photo and saves it with a description. Assertions read the
 * construction and file tables through SqliteController and the report preferences, and two tests
 * run in NATIVE graphics so an absent or empty photo fails to decode as on a device.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConstructionMediaTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
    }

    @Test
    public void anItemSavedWithAGpsFixLandsInConstructionAndOpensMedia() {
        saveItemAndOpenMedia();

        List<ConstructionModel2> rows = new SqliteController(app).getConstruction();
        assertEquals(1, rows.size());
        assertEquals("3", rows.get(0).getQuestion());
        // Coordinates are stored as text: the latitude with six decimals, the longitude without
        // trailing zeros.
        assertEquals("27.123457", rows.get(0).getLatitude());
        assertEquals("85.5", rows.get(0).getLongitude());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("construction", prefs.getString("form_name", ""));
        // The same "2" stored as number reappears in the photo's unique_file below.
        assertEquals("2", prefs.getString("number", ""));
    }

    @Test
    public void saveWithoutALocationRefuses() {
        Construction construction = openConstruction();
        construction.findViewById(R.id.save).performClick();

        assertEquals("Latitude and Longitude cannot be empty or 0.", ShadowToast.getTextOfLatestToast());
        assertTrue(new SqliteController(app).getConstruction().isEmpty());
        // No next started activity means the screen stayed on Construction instead of moving to
        // Media.
        assertNull(shadowOf(construction).getNextStartedActivity());
    }

    @Test
    public void aCapturedPhotoSavedLandsInFileAndShowsInTheGrid() throws Exception {
        Media media = saveItemAndOpenMedia();
        File photo = captureAndSave(media, "Weir crest");

        File_Model row = imageRows().get(0);
        assertEquals(photo.getName(), row.getFile_name());
        String timestamp = PreferenceManager.getDefaultSharedPreferences(app).getString("form_id_timestamp", "");
        // unique_file is built from co_, the number preference, the form_id_timestamp preference
        // and a further part after another underscore; only the prefix up to that underscore is
        // fixed.
        assertTrue(row.getUnique_file().startsWith("co_2_" + timestamp + "_"));
        GridView grid = media.findViewById(R.id.listview);
        assertEquals(1, grid.getAdapter().getCount());
        // getView with a null convert view binds a new cell for position 0.
        TextView description = grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_desc);
        assertEquals("Weir crest", description.getText().toString());
    }

    @Test
    public void deletingAPhotoRemovesItsRowAndFile() throws Exception {
        Media media = saveItemAndOpenMedia();
        File photo = captureAndSave(media, "Weir crest");

        GridView grid = media.findViewById(R.id.listview);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo).performClick();
        // The negative button of the photo's dialog is the delete action; idle lets the deletion
        // and grid refresh run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(imageRows().isEmpty());
        assertFalse(photo.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void aGpsFixUnderACommaLocaleIsSavedAndTheScreenLetsGoOfTheGps() {
        Device.newReport(Device.launch());
        // Built directly rather than from the form list's button so the test holds a controller it
        // can destroy.
        ActivityController<Construction> screen = Robolectric.buildActivity(Construction.class).setup();
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The l1 tap, the negative answer to the dialog it opens and the save all happen under
            // the comma locale.
            screen.get().findViewById(R.id.l1).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            Device.saveConstructionItem(screen.get());
        } finally {
            Locale.setDefault(locale);
        }

        assertEquals("27.123457", new SqliteController(app).getConstruction().get(0).getLatitude());
        // One GPS request while the screen lives and none after destroy, so the screen unregisters
        // on its way out.
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        screen.destroy();
        assertEquals(0, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void aPhotoSavedThroughTheMenuIsNotSavedAgainOnReturn() throws Exception {
        Media media = saveItemAndOpenMedia();
        media.findViewById(R.id.image).performClick();
        Device.answerCamera(media);
        // The forms menu item already stores the pending photo, so the later save finds nothing
        // new to store and the file table keeps one row.
        shadowOf(media).clickMenuItem(R.id.action_forms);
        media.findViewById(R.id.save).performClick();

        assertEquals("No image added to save.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, imageRows().size());
    }

    /** In NATIVE graphics, so a missing photo decodes to nothing, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGridRowReusedForAPhotoWithoutAFileDropsThePreviousPhoto() throws Exception {
        Media media = saveItemAndOpenMedia();
        captureAndSave(media, "Weir crest");
        File_Model missing = imageRows().get(0);
        // A copy of the saved row is pointed at a file that does not exist; its date is set to the
        // report date so the imageRows filter still finds it.
        missing.setFile_name("gone.jpg");
        missing.setDate(PreferenceManager.getDefaultSharedPreferences(app).getString("date", ""));
        new SqliteController(app).addPhoto(missing);
        // Reloads the grid so it lists both rows.
        media.getAllData();

        GridView grid = media.findViewById(R.id.listview);
        View row = grid.getAdapter().getView(0, null, grid);
        Drawable photo = ((ImageView) row.findViewById(R.id.photo)).getDrawable();
        // Rebinding the same view for the missing photo must replace the earlier drawable rather
        // than leave the first photo showing.
        grid.getAdapter().getView(1, row, grid);
        assertNotSame(photo, ((ImageView) row.findViewById(R.id.photo)).getDrawable());
    }

    /** In NATIVE graphics, so an empty photo file decodes to nothing, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmptyPhotoFromTheCameraIsRefusedOnAMediaPage() throws Exception {
        Form_List forms = Device.newReport(Device.launch());
        forms.findViewById(R.id.agriculture).performClick();
        // Agriculture's pager at position 6 gives the Media_frag page used here.
        Agriculture agri = (Agriculture) Device.next(forms);
        View media = Device.page(agri, 6, Media_frag.class).getView();
        media.findViewById(R.id.image).performClick();
        // The camera leaves the file empty and still reports success.
        Device.answerCamera(agri, photo -> assertTrue(photo.createNewFile()));

        // An empty file decodes to nothing in NATIVE graphics, so the fragment shows this toast
        // and keeps no image pending.
        assertEquals("Failed to decode image.", ShadowToast.getTextOfLatestToast());
        media.findViewById(R.id.save).performClick();
        assertEquals("No image added to save.", ShadowToast.getTextOfLatestToast());
    }

    private List<File_Model> imageRows() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Same filter as in AgricultureTest but with the "co_" prefix of construction media.
        return new SqliteController(app).getFile("image", prefs.getString("date", ""), prefs.getString("p_code", ""), "co_");
    }

    private Construction openConstruction() {
        Form_List forms = Device.newReport(Device.launch());
        forms.findViewById(R.id.construction).performClick();
        return (Construction) Device.next(forms);
    }

    /** Saves the third item with a GPS fix. */
    private Media saveItemAndOpenMedia() {
        Construction construction = openConstruction();
        Device.saveConstructionItem(construction);
        // Media is the activity Construction starts after a successful save.
        return (Media) Device.next(construction);
    }

    /** Taps the image, answers the camera as the device would with a small JPEG, and saves. */
    private File captureAndSave(Media media, String description) throws Exception {
        media.findViewById(R.id.image).performClick();
        File photo = Device.answerCamera(media);
        // A BitmapDrawable on the image view shows the photo was decoded before the description is
        // typed.
        assertTrue(((ImageView) media.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        ((EditText) media.findViewById(R.id.img_desc)).setText(description);
        media.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return photo;
    }
}
