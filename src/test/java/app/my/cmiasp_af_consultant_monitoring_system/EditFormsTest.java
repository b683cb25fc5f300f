/*
 * Robolectric tests that save a new report through one of its forms, go back to Home and reopen
 * the report through Home ⋮ Edit. They then change answers, photos or GPS fixes on the edit
 * screens and query the report's own database file. reopened drives that whole path and stores the
 * report's name in name, and report and the photo paths read that field, so a test must call
 * reopened (directly or through constructionItem) before querying. The tests cover construction
 * items, the media screens, fragment pages of the institutional form, and saves repeated with no
 * changes.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.util.Locale;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The edit screens of a report saved through the forms and reopened through Home ⋮ Edit. */
@RunWith(RobolectricTestRunner.class)
public class EditFormsTest {
    private Application app;
    /**
     * Set by reopened from the dbname preference; it names both the report's folder and its .db
     * file.
     */
    private String name;

    @Before
    public void setUp() throws Exception {
        app = Device.setUp();
    }

    @Test
    public void aChangedConstructionItemLandsInTheReportFile() {
        Construction_edit item = constructionItem();
        // saveConstructionItem picked position 2, and the edit screen restores it.
        assertEquals(2, ((Spinner) item.findViewById(R.id.qe)).getSelectedItemPosition());
        // saveConstructionItem's latitude 27.1234567 comes back rounded to six decimals.
        assertEquals("27.123457", text(item, R.id.l1));
        EditText number = item.findViewById(R.id.no1);
        assertEquals("4", number.getText().toString());
        number.setText("9");
        item.findViewById(R.id.save).performClick();

        // The item chosen at spinner position 2 is stored as question 3, and the new number
        // replaces the old one in the same row.
        assertEquals("3 9 27.123457", report("SELECT question || ' ' || number || ' ' || latitude FROM construction"));
    }

    @Test
    public void aPhotoAddedInMediaEditLandsInFileForTheReport() throws Exception {
        Construction_edit item = constructionItem();
        item.findViewById(R.id.media).performClick();
        Media_edit media = (Media_edit) Device.next(item);
        media.findViewById(R.id.image).performClick();
        File photo = Device.answerCamera(media);
        ((EditText) media.findViewById(R.id.img_desc)).setText("Weir crest");
        media.findViewById(R.id.save).performClick();

        String timestamp = PreferenceManager.getDefaultSharedPreferences(app).getString("form_id_timestamp", "");
        // The query drops the last 15 characters of unique_file, so only its prefix and the
        // form_id_timestamp preference are compared.
        assertEquals(photo.getName() + " Weir crest co_2_" + timestamp,
                report("SELECT file_name || ' ' || description || ' ' || substr(unique_file, 1, length(unique_file) - 15) FROM file"));
        // Saving starts a screen whose grid lists the report's photos; one photo means the save
        // did not duplicate it.
        GridView photos = Device.next(media).findViewById(R.id.listview);
        assertEquals(1, photos.getAdapter().getCount());
    }

    /** In NATIVE graphics, as the start command runs, so Media's thumbnail is decoded for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletingAConstructionItemTakesItsPhotoOutOfTheReportFolder() throws Exception {
        // A one-element array lets the lambda hand the photo file back out.
        File[] photo = new File[1];
        Construction_Edit_List list = (Construction_Edit_List) reopened(R.id.construction, form -> {
            Device.saveConstructionItem(form);
            Media media = (Media) Device.next(form);
            media.findViewById(R.id.image).performClick();
            try {
                photo[0] = Device.answerCamera(media);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            media.findViewById(R.id.save).performClick();
        });
        assertEquals(true, photo[0].exists());
        ListView items = list.findViewById(R.id.listview);
        // Tapping the item's name opens a dialog whose negative button deletes the item.
        items.getAdapter().getView(0, null, items).findViewById(R.id.txtdisplaypname).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the item and its photo row are gone from the report file.
        assertEquals("0 0", report("SELECT (SELECT count(*) FROM construction) || ' ' || (SELECT count(*) FROM file)"));
        // Only the database file is left in the report's folder, so the photo file itself was
        // deleted.
        assertEquals(name + ".db", String.join(",", photo[0].getParentFile().list()));
    }

    @Test
    public void aGpsFixUnderACommaLocaleLandsInTheReportFileAndTheItemLetsGoOfTheGps() {
        // Called only to save and reopen a report with one item; the test then works on a fresh
        // Construction_edit built without an intent.
        constructionItem();
        ActivityController<Construction_edit> item = Robolectric.buildActivity(Construction_edit.class).setup();
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        // Earlier screens may still hold GPS requests, so counts are measured against this
        // baseline.
        int others = gps.getLocationRequests(LocationManager.GPS_PROVIDER).size();
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, which must not reach the stored
        // coordinates.
        Locale.setDefault(Locale.GERMANY);
        try {
            item.get().findViewById(R.id.l1).performClick();
            // The first location dialog is cancelled, so the fix arrives in the second one.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            item.get().findViewById(R.id.l1).performClick();
            Device.fixLocation(27.5, 85.3123456);
        } finally {
            // The default locale is process-wide, so it is restored even if a step throws.
            Locale.setDefault(locale);
        }
        item.get().findViewById(R.id.save).performClick();

        // 85.3123456 is stored with a dot and rounded to six decimals (85.312346), while 27.5
        // stays as it is.
        assertEquals("27.5 85.312346", report("SELECT latitude || ' ' || longitude FROM construction"));
        // While the item is open it holds exactly one more GPS request, and destroying it removes
        // that request.
        assertEquals(others + 1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        item.destroy();
        assertEquals(others, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void aPhotoAddedInMediaEditWithoutInitialDetailsLandsInTheReportFile() throws Exception {
        Construction_edit item = constructionItem();
        // The initial details are emptied after the item is reopened, so the media save runs
        // without them.
        new SqliteController(app).emptyInitialDetails();
        // Device.next opens whatever saving started, and the file row must be written anyway.
        Device.next(photoSavedInMediaEdit(item));

        assertEquals("1", report("SELECT count(*) FROM file"));
    }

    /** A report from the Uploaded tab offers a retake of a photo; the user backs out of the camera. */
    @Test
    public void aRetakeCancelledInMediaEditLeavesTheNextPhotoANewOne() throws Exception {
        Media_edit media = photoSavedInMediaEdit(constructionItem());
        // The first photo's path is built from its stored file_name inside the report's folder.
        File photo = new File(app.getExternalFilesDir("CMIASP_AF2"), name + "/" + report("SELECT file_name FROM file"));
        // With uploaded set to "1", the media screen offers a retake of an existing photo.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("uploaded", "1").commit();
        // The media screen started by the save is opened, so it reads the uploaded flag.
        media = (Media_edit) Device.next(media);
        retakeCancelled(media, media.findViewById(R.id.listview));
        media.findViewById(R.id.image).performClick();
        Device.answerCamera(media);
        media.findViewById(R.id.save).performClick();

        // The cancelled retake must leave the first photo's file in place, and the next capture
        // must be added as a second row instead of replacing it.
        assertEquals(true, photo.exists());
        assertEquals("2", report("SELECT count(*) FROM file"));
    }

    /**
     * On the media page of a reopened institutional report from the Uploaded tab: a photo, a retake
     * of it the user backs out of, then a photo taken with the device turned; in NATIVE graphics,
     * so the camera's photo is a real JPEG that carries EXIF.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTurnedPhotoOnTheMediaPageIsShownUprightAfterACancelledRetake() throws Exception {
        // An empty fill leaves the new institutional form unsaved before it is reopened.
        Activity inst = reopened(R.id.institutional_development, saved -> { });
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("uploaded", "1").commit();
        // Tab 4 of the reopened institutional form is its media page.
        Media_frag_edit mediaPage = Device.page(inst, 4, Media_frag_edit.class);
        View media = mediaPage.getView();
        media.findViewById(R.id.image).performClick();
        // The capture intent is read from the activity, because the fragment starts it through its
        // host.
        File photo = Device.answerCamera(inst);
        media.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        retakeCancelled(inst, media.findViewById(R.id.listview));
        media.findViewById(R.id.image).performClick();
        // The device is turned: the photo's EXIF says to rotate it by 90°.
        Device.answerCamera(inst, turned -> {
            Device.JPEG.write(turned);
            ExifInterface exif = new ExifInterface(turned.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        });

        // Robolectric's MediaStore hands back a blank square, so the turn shows in the preview's matrix.
        Matrix turn = new Matrix();
        turn.postRotate(90);
        // The preview matrix must hold exactly a 90° rotation.
        assertEquals(turn, mediaPage.matrix);
        media.findViewById(R.id.save).performClick();
        assertEquals(true, photo.exists());
        // The first photo survives, and the turned photo adds a second row.
        assertEquals("2", report("SELECT count(*) FROM file"));
    }

    /** Item ▸ Media: takes a photo and saves it; returns the screen it was saved on. */
    private static Media_edit photoSavedInMediaEdit(Construction_edit item) throws Exception {
        item.findViewById(R.id.media).performClick();
        Media_edit media = (Media_edit) Device.next(item);
        media.findViewById(R.id.image).performClick();
        Device.answerCamera(media);
        media.findViewById(R.id.save).performClick();
        return media;
    }

    /** Taps the grid's first photo, chooses Edit and backs out of the camera that opens. */
    private static void retakeCancelled(Activity screen, GridView photos) {
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photo).performClick();
        // On the photo's dialog the negative button is Edit, which starts a new capture.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // The capture is answered as cancelled, as when the user backs out of the camera.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_CANCELED, new Intent());
    }


    @Test
    public void aChangedContractAnswerLandsInTheReportFile() {
        // The original form saves answer position 1 and a remark for question o1, which the
        // reopened screen must show.
        Activity form = reopened(R.id.contract_management, saved -> {
            ((Spinner) saved.findViewById(R.id.o1)).setSelection(1);
            ((EditText) saved.findViewById(R.id.r1)).setText("Signed late");
            saved.findViewById(R.id.save).performClick();
        });
        assertEquals(1, ((Spinner) form.findViewById(R.id.o1)).getSelectedItemPosition());
        assertEquals("Signed late", text(form, R.id.r1));
        ((EditText) form.findViewById(R.id.r1)).setText("Signed");
        form.findViewById(R.id.save).performClick();

        // The total of 27 rows shows that nothing was appended, and the single row with a
        // non-empty remark must carry the new remark next to the lookup title that matches the
        // screen's label.
        assertEquals("27 " + text(form, R.id.q1) + " Signed", report("SELECT (SELECT count(*) FROM contract_management)"
                + " || ' ' || l.title || ' ' || t.remarks FROM contract_management t JOIN lu_contract_management l"
                + " ON l.luk_id = t.question WHERE t.remarks != ''"));
    }

    @Test
    public void aChangedEnvironmentAnswerLandsInTheReportFile() {
        Activity form = reopened(R.id.environment, saved -> {
            ((Spinner) saved.findViewById(R.id.c5)).setSelection(1);
            saved.findViewById(R.id.save).performClick();
        });
        Spinner answer = form.findViewById(R.id.c5);
        assertEquals(1, answer.getSelectedItemPosition());
        answer.setSelection(2);
        form.findViewById(R.id.save).performClick();

        // The count of 38 shows the rows were replaced, and question 5 stores the text of the
        // spinner's new selection, not its position.
        assertEquals("38 " + answer.getSelectedItem(), report("SELECT (SELECT count(*) FROM environment)"
                + " || ' ' || compliance FROM environment WHERE question = 5"));
    }

    @Test
    public void aChangedWaterUserAnswerLandsInTheReportFile() {
        Institutional_Development_edit inst = (Institutional_Development_edit) reopened(R.id.institutional_development,
                saved -> {
                    // The new form's page is Water_user_association, while the reopened form shows
                    // Water_user_association_edit.
                    View water = Device.page(saved, 0, Water_user_association.class).getView();
                    ((EditText) water.findViewById(R.id.c8)).setText("6");
                    water.findViewById(R.id.save).performClick();
                });
        View water = Device.page(inst, 0, Water_user_association_edit.class).getView();
        EditText members = water.findViewById(R.id.c8);
        assertEquals("6", members.getText().toString());
        members.setText("7");
        water.findViewById(R.id.save).performClick();

        // The 17 rows are replaced on save, and question 8 holds the edited member count.
        assertEquals("17 7", report("SELECT (SELECT count(*) FROM inst_water_user) || ' ' || compliance"
                + " FROM inst_water_user WHERE question = 8"));
    }

    @Test
    public void reopenedSmActivitiesKeepTheirLastTwoAnswers() {
        Activity inst = reopened(R.id.institutional_development, saved -> {
            View sm = Device.page(saved, 3, Sm_Activities.class).getView();
            ((EditText) sm.findViewById(R.id.o16)).setText("Held");
            ((Spinner) sm.findViewById(R.id.o17)).setSelection(4);
            sm.findViewById(R.id.save).performClick();
        });
        // The reopened page is saved without changes, so it must write back the answers it loaded.
        Device.page(inst, 3, Sm_Activities_edit.class).getView().findViewById(R.id.save).performClick();

        // Questions 16 and 17 must still hold what was first entered, in row order.
        assertEquals("Held\n4", report("SELECT observation FROM inst_sm WHERE question IN ('16', '17') ORDER BY id"));
    }

    /** A construction item saved with a GPS fix, reopened: Construction_Edit_List ▸ the item ▸ Edit. */
    private Construction_edit constructionItem() {
        Construction_Edit_List list = (Construction_Edit_List) reopened(R.id.construction, Device::saveConstructionItem);
        ListView items = list.findViewById(R.id.listview);
        // Exactly one saved item, shown by its question number 3.
        assertEquals(1, items.getAdapter().getCount());
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("3", ((TextView) row.findViewById(R.id.txtdisplaypname)).getText().toString());
        row.findViewById(R.id.txtdisplaypname).performClick();
        // The positive button of the item's dialog opens its edit screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (Construction_edit) Device.next(list);
    }

    /**
     * Saves a new report's form through fill, goes Forms ▸ Home, reopens the report through
     * Home ⋮ Edit and opens the form's edit screen.
     */
    private Activity reopened(int button, Consumer<Activity> fill) {
        Form_List forms = Device.newReport(Device.launch());
        // Read right after newReport, because that call sets dbname for the new report.
        name = PreferenceManager.getDefaultSharedPreferences(app).getString("dbname", "");
        forms.findViewById(button).performClick();
        Activity form = Device.next(forms);
        fill.accept(form);
        // Lets work that the form posted finish before the menu moves away from it.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(form).clickMenuItem(R.id.action_forms);
        Form_List again = (Form_List) Device.next(form);
        shadowOf(again).clickMenuItem(R.id.action_home);
        // Forms ▸ Home lands on a fresh Home, whose ⋮ Edit dialog lists the report under name.
        Form_List_Edit edit = Device.reopen((Home) Device.next(again), name);
        edit.findViewById(button).performClick();
        return Device.next(edit);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The query's rows in the report's file, one a line. */
    private String report(String sql) {
        SQLiteDatabase db = Device.report(name);
        StringBuilder rows = new StringBuilder();
        // Only the first column is read, and each row goes on its own line; an empty result gives
        // "".
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.append(rows.length() > 0 ? "\n" : "").append(cursor.getString(0));
        } finally {
            // Closed in finally, so a failing query does not keep the file open.
            db.close();
        }
        return rows.toString();
    }

    @Test
    public void savingAnEnvironmentWithNoRowsTwiceKeepsOneSetOfRows() {
        Activity form = reopened(R.id.environment, saved -> { });
        // Saved twice with no answers entered, so a save that appends would double the rows.
        saveTwice(form.findViewById(R.id.save));

        // 38 rows, not 76.
        assertEquals("38", report("SELECT count(*) FROM environment"));
    }

    @Test
    public void savingInstitutionalTabsWithNoRowsTwiceKeepsOneSetOfRows() {
        Activity inst = reopened(R.id.institutional_development, saved -> { });
        saveTwice(Device.page(inst, 0, Water_user_association_edit.class).getView().findViewById(R.id.save));
        saveTwice(Device.page(inst, 1, WUA_capacity_development_edit.class).getView().findViewById(R.id.save));
        saveTwice(Device.page(inst, 2, Present_Composition_Executive_Committee_edit.class).getView().findViewById(R.id.save));

        // Each tab keeps a single set of rows: 17, 9 and 9.
        assertEquals("17 9 9", report("SELECT (SELECT count(*) FROM inst_water_user) || ' ' || (SELECT count(*)"
                + " FROM inst_wua) || ' ' || (SELECT count(*) FROM inst_present_composition)"));
    }

    private static void saveTwice(View save) {
        // The two clicks run back to back with no looper idle between them.
        save.performClick();
        save.performClick();
    }
}
