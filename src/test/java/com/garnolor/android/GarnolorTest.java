/*
 * Tests the module registered as GarnolorAction and GetPicturesNative's album list, calling them
 * through the ReactNative base as JavaScript would. The location tests share MainApplication's
 * static lng and lat, so noStoredFix zeroes them before each test; otherwise one test's stored fix
 * would leak into the next. Work that the modules post to the main looper is run explicitly
 * through Robolectric's shadow looper. The Images provider, registered under MediaStore's
 * authority, supplies the image rows that the picture and album code queries.
 */
package com.garnolor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class GarnolorTest extends ReactNative {

    @Before
    public void noStoredFix() {
        // As the tests below show, GetLocation treats a stored 0 as having no fix.
        MainApplication.lng = 0;
        MainApplication.lat = 0;
    }

    @Test
    public void nowLocationAnswersAndStoresTheDevicesFix() throws Exception {
        setDeviceLocation(116.397, 39.908);
        call("GarnolorAction", "GetNowLoaction", answers);
        // The answer and the stored fix appear only after the main looper runs what the call
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{116.397, 39.908}, answers.next());
        assertEquals(116.397, MainApplication.lng, 0);
        assertEquals(39.908, MainApplication.lat, 0);
    }

    @Test
    public void nowLocationWithNoFixAnswersAndStoresNothing() throws Exception {
        call("GarnolorAction", "GetNowLoaction", answers);
        shadowOf(Looper.getMainLooper()).idle();
        // With no last known location, the callback is never called, not even with an error, and
        // the stored fix stays 0.
        assertTrue(answers.isEmpty());
        assertEquals(0, MainApplication.lng, 0);
    }

    @Test
    public void locationAnswersAStoredFixAtOnce() throws Exception {
        MainApplication.lng = 121.47;
        MainApplication.lat = 31.23;
        call("GarnolorAction", "GetLocation", answers);
        // No idling is needed here: a non-zero stored fix is answered during the call itself.
        assertArrayEquals(new Object[]{121.47, 31.23}, answers.next());
    }

    @Test
    public void locationWithNoFixAnswersWhatIsStoredAfterThreeSeconds() throws Exception {
        // GetLocation is called first, while lng and lat are 0, so it has to wait. GetNowLoaction
        // then stores a fix, and its own answer goes to a separate Answers so that it cannot reach
        // the queue being checked.
        call("GarnolorAction", "GetLocation", answers);
        setDeviceLocation(116.397, 39.908);
        call("GarnolorAction", "GetNowLoaction", new Answers());
        // At 2900 ms nothing has arrived. The next 100 ms cross the 3000 ms mark, and the delayed
        // answer is whatever lng and lat hold then, here 116.397 and 39.908.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertArrayEquals(new Object[]{116.397, 39.908}, answers.next());
    }

    /** The device's images: the rows of MediaStore's provider, each a file and its album. */
    public static class Images extends ContentProvider {
        /**
         * query always returns this same cursor, so rows a test adds after setup are what the
         * module reads. The album test also checks through it that the module closed the cursor.
         */
        MatrixCursor rows = new MatrixCursor(new String[]{"_data", MediaStore.Images.Media.BUCKET_DISPLAY_NAME});

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return rows; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** A JPEG that holds only an EXIF orientation. */
    private static String jpeg(int orientation) throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        Files.write(file.toPath(), new byte[]{-1, -40, -1, -31, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation,
                0, 0, 0, 0, 0, 0, -1, -39});
        return file.getPath();
    }

    @Test
    public void pictureDegreeReadsExifOrientationByPathOrContentUri() throws Exception {
        // EXIF orientation 6 answers 90 degrees, and 8, below, answers 270.
        call("GarnolorAction", "readPictureDegree", jpeg(6), answers);
        assertEquals(90, answers.next()[0]);

        // With the provider in place, the content URI is resolved through it to the file path in
        // the row's _data column before the EXIF data is read.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY).rows.addRow(new Object[]{jpeg(8), "A"});
        call("GarnolorAction", "readPictureDegree", "content://media/external/images/media/1", answers);
        assertEquals(270, answers.next()[0]);

        File notAPicture = File.createTempFile("notes", ".txt");
        call("GarnolorAction", "readPictureDegree", notAPicture.getPath(), answers);
        // A file without EXIF data answers 0 instead of failing.
        assertEquals(0, answers.next()[0]);
    }

    @Test
    public void listDialogAnswersTheTappedIndexAndShowsNothingWithNoOptions() throws Exception {
        // An empty option string shows no dialog. The final isEmpty check also proves that it
        // answered nothing.
        call("GarnolorAction", "AlertListDialog", "", answers);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The options are comma-separated, and the answer is the zero-based index of the tapped
        // item: tapping the third item, 相机, answers 2.
        call("GarnolorAction", "AlertListDialog", "地图,相册,相机", answers);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"地图", "相册", "相机"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(2);
        assertArrayEquals(new Object[]{2}, answers.next());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void editDialogAnswersTheTextOnlyOnAdd() throws Exception {
        call("GarnolorAction", "AlertEdit", answers);
        // Cancelling the first dialog must answer nothing. The final isEmpty check shows that only
        // the second dialog's positive button answered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        call("GarnolorAction", "AlertEdit", answers);
        // The dialog's view is a LinearLayout whose first child is the EditText that receives the
        // typed text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText("周末");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{"周末"}, answers.next());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void openMapStartsAViewOfTheUrl() throws Exception {
        // OpenMap takes no callback, so its only visible effect is the started intent. It starts
        // from the base's current activity, which is why the intent is read from that activity's
        // shadow.
        call("GarnolorAction", "OpenMap", "geo:39.908,116.397");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:39.908,116.397", intent.getDataString());
    }

    @Test
    public void albumsAreTheDistinctBucketNamesFromTheLastRowBack() throws Exception {
        // The provider is set up before the first call, so the empty cursor gives the empty JSON
        // array instead of a failure.
        Images images = Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        call("GetPicturesNative", "getAlbums", answers);
        assertEquals("[]", answers.next()[0]);

        for (String album : new String[]{"A", "B", "C", "B"}) {
            images.rows.addRow(new Object[]{"/sdcard/" + album + ".jpg", album});
        }
        call("GetPicturesNative", "getAlbums", answers);
        // Rows A, B, C, B read from the last one back give B, C, A, B. Keeping only each name's
        // first appearance leaves B, C, A.
        assertEquals("[\"B\",\"C\",\"A\"]", answers.next()[0]);
        assertTrue(images.rows.isClosed());
    }
}
