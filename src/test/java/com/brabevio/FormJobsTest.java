/*
 * Robolectric tests drive the form features end to end. Each test logs in against the test server
 * and taps through the Patrol screen's tabs. It then opens a PageFormActivity from a list row, a
 * scanned tag or the home screen, fills the form's item holders, and checks the stored
 * ORMFormRecord and what the server received. Helper screens such as the camera, signature pad,
 * scanners, pickers and maps are built from the intents the form records. The test drives them
 * directly and passes their results back to the form with receiveResult. Most helpers read the
 * static PageFormActivity.arrFragment, so they act on whichever form was built last. Taps go
 * through click(), which first brings the view's page and list row on screen.
 */
package com.brabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMFormRecord;
import com.brabevio.fragment.PageFormFragment;
import com.brabevio.service.LocationServiceBaidu2Google;
import com.brabevio.siganture.DoodleViewActivity;
import com.brabevio.ui.activity.FillMultiLevelActivity;
import com.brabevio.ui.activity.FillMultiRowColNumActivity;
import com.brabevio.ui.activity.FillMultiRowColTextActivity;
import com.brabevio.ui.activity.FormRecordActivity;
import com.brabevio.ui.activity.HandleInputMediaActivity;
import com.brabevio.ui.activity.HomeActivity;
import com.brabevio.ui.activity.PageFormActivity;
import com.brabevio.ui.activity.PhotoPreviewActivity;
import com.brabevio.ui.activity.SelectDepartmentActivity;
import com.brabevio.ui.activity.SpinnerSearchActivity;
import com.brabevio.ui.activity.UnfinishedFormActivity;
import com.brabevio.ui.activity.VideoPreviewActivity;
import com.brabevio.ui.activity.WoBDSelectAddressActivity;
import com.brabevio.ui.activity.WoGMSelectAddressActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.utils.MD5Util;
import com.brabevio.video.VideoActivity;
import com.brabevio.wo_item_class.WoItemClass;
import com.brabevio.zxing.CustomScanAct;
import com.brabevio.zxing.CustomScanQR;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * AppTestSupport supplies what is called here without a definition: testData(), loginHome(),
 * tap(), row(), slide(), waitFor(), start(), nextStarted(), longPress() and the server field.
 * Every test below begins with a fresh login through formsTab(), directly or through a helper that
 * calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest extends AppTestSupport {

    /**
     * Set by formsTab(). patrolTab(), formStartedByHome() and the banner tests read it, so
     * formsTab() has to run before any of them.
     */
    private HomeActivity home;
    /**
     * Controller of the form screen openForm() built last. It is kept so that the next openForm(),
     * or a test that needs the form gone, can take it through pause, stop and destroy.
     */
    private ActivityController<PageFormActivity> formScreen;

    /** The phone's speaker plays the scanner's and the camera's beeps (a short sound each). */
    @Before
    public void speaker() {
        // Every data source the app hands a MediaPlayer reports a 200 ms length and a preparation
        // delay of 0. The player therefore has media info for each beep the scanner or camera
        // plays.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(200, 0);
            }
        });
    }

    /**
     * Column definitions of the table item, used as both its title and its group. Column 0 carries
     * a function URL on the local test server, and the scan tests expect that function to fill the
     * row. Column 1 is a text column and column 2 a number column; cell(column) indexes them in
     * this order.
     */
    private static final String COLUMNS = "[{'name':'Tag','type':7,'method':'','function':{'url':'http://127.0.0.1:8800/FORM_FUNCTION'}},"
            + "{'name':'Device name','type':1,'method':'','fault':false,'default_value':''},"
            + "{'name':'Count','type':0,'method':'','unit':'','format':'','start':'','end':'','default_value':''}]";

    /** A form of the app (Forms tab) with the other item types of the templates, on two pages. */
    private static final String SHEET = "{'form_id':3,'company_id':1,'form_name':'Inspection sheet','version':'2','category':1,'label_ids':[],"
            + "'of_department_id':2,'api':'[]','contents_api':'','wallpaper':null,'checkpoint_form':false,'dynamic_form':false,'app_form':true,"
            + "'effective_invalid':true,'effective_invalid_date':null,'last_timestamp':0,'contents':["
            + "{'category':23,'name':'Ground floor'},"
            + "{'category':2,'name':'Lights','required':true,'value':[],'method':'','group':[{'id':1,'name':'On','default':false,'qualified':true},{'id':2,'name':'Off','default':false,'qualified':false}]},"
            + "{'category':3,'name':'Closed','required':false,'value':[],'method':'','group':[{'id':1,'name':'Doors','default':false,'qualified':true},{'id':2,'name':'Windows','default':false,'qualified':true}]},"
            + "{'category':11,'name':'Readings','required':true,'method':'','group':[{'name':'Meter'},{'name':'Gauge'}]},"
            + "{'category':12,'name':'Counts','required':false,'method':'','group':[{'name':'In'},{'name':'Out'}]},"
            + "{'category':13,'name':'Weather','required':false,'value':[],'fault':false,'method':'','group':[{'id':1,'name':'Dry','checked':false,'default':false,'qualified':true},{'id':2,'name':'Wet','checked':false,'default':false,'qualified':true}]},"
            + "{'category':27,'name':'Exits','required':false,'method':'','group':[{'id':1,'name':'North'},{'id':2,'name':'South'}]},"
            + "{'category':29,'name':'','height':10},{'category':37,'name':''},{'category':24,'name':'Check the roof','value':''},"
            + "{'category':30,'name':'Outside'},{'category':8,'name':'Day','required':false,'method':'','format':'','default_value':'1','value':''},"
            + "{'category':18,'name':'Equipment','required':false,'fault':false,'fault_switch':false,'method':'','title':" + COLUMNS + ",'group':" + COLUMNS + "},"
            + "{'category':24,'name':'Report to the owner','value':'','url':'http://127.0.0.1:8800/FORM_API','link_api_type':1},"
            + "{'category':6,'name':'Inspector','required':false,'value':''},"
            + "{'category':31,'name':'Supplier','required':false,'value':[],'method':'','group':[{'id':1,'name':'Acme','fill_type':2},"
            + "{'id':2,'name':'Brightline','fill_type':2},{'id':3,'name':'Cobalt','fill_type':2}]},"
            + "{'category':33,'name':'Place','required':false,'value':'','level_titles_data':['Building','Floor'],"
            + "'level_options_data':[['North','1F'],['North','2F'],['South','1F']]},"
            + "{'category':5,'name':'Spoken remark','required':false,'method':'','value':[]},"
            + "{'category':7,'name':'Clip','required':false,'method':'','value':[]},"
            + "{'category':10004,'name':'Where','required':false,'method':'','value':'','lat':'','lng':''},"
            + "{'category':-1,'name':'Send'}]}";

    /** The test data with the inspection sheet among the forms. */
    private static JsonObject withSheet() throws Exception {
        // The sheet is appended after the forms testData() already holds. With the default data
        // the Forms tab lists one form, so the sheet shows as row 1, which is why the sheet tests
        // call openForm(..., 1).
        JsonObject data = testData();
        // Gson's JsonParser.parse reads leniently, which is what lets SHEET and the other inline
        // templates use single-quoted keys and strings.
        JsonObject sheet = new JsonParser().parse(SHEET).getAsJsonObject();
        data.getAsJsonArray("forms").add(sheet);
        return data;
    }

    /** Logs in and waits until the Forms tab lists the downloaded forms. */
    private ListView formsTab() throws Exception {
        // Uses the default login data: one app form, the daily log, on the Forms tab.
        return formsTab(testData());
    }

    /**
     * The forms arrive from the server after login, so the method polls the adapter count instead
     * of reading the list at once. Data with no form for this tab would never satisfy the wait.
     */
    private ListView formsTab(JsonObject data) throws Exception {
        home = loginHome(data, "admin", "admin123");
        final ListView list = patrolTab(1).findViewById(R.id.task_form_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /** Taps a tab of the Patrol screen (0 tasks, 1 forms, 2 records) and gives the screen. */
    private View patrolTab(final int index) throws Exception {
        // Tab indices match the javadoc above. The tab's custom view is what gets tapped, and
        // slide() from AppTestSupport then runs on the pager before it is returned.
        final ViewPager patrol = home.findViewById(R.id.task_viewpager);
        tap(((TabLayout) home.findViewById(R.id.patrol_tablayout)).getTabAt(index).getCustomView());
        slide(patrol);
        return patrol;
    }

    /** Taps a row of a list and opens the form screen it starts (the one before is closed). */
    private PageFormActivity openForm(ListView list, int row) throws Exception {
        // Zeroed before the tap, the same reset click() makes before every tap.
        MyApplication.lastClickTime = 0;
        tap(row(list, row));
        // More than one activity may have been queued since the last check. Intents are drained
        // from the application's queue until the first one for PageFormActivity, and any others
        // are discarded. A null means none was started, and the assertion below reports that.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !PageFormActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        // At most one form screen built here is alive at a time. The previous one is paused,
        // stopped and destroyed before the next is built from the captured intent.
        if (formScreen != null) {
            formScreen.pause().stop().destroy();
        }
        // setup() takes the new screen through create, start, resume and visible, so its pages and
        // holders exist when this method returns.
        formScreen = Robolectric.buildActivity(PageFormActivity.class, intent).setup();
        return formScreen.get();
    }

    /** Opens the screen the view's click starts. */
    private static <T extends android.app.Activity> T clickTo(View view, Class<T> type) throws Exception {
        // Unlike helper(), this reads the application-wide queue, so it serves screens started
        // from home or list screens. The very next started activity must be of the given type, and
        // start() builds it from that intent.
        click(view);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Fills the daily log (date and time, observations, visitors) and submits it. */
    private PageFormActivity fillAndSubmitDailyLog() throws Exception {
        return fillAndSubmit(openForm(formsTab(), 0));
    }

    /**
     * Used after openForm(), after formStartedByHome() and on forms built in other ways. It
     * returns the same form so callers can assert isFinishing().
     */
    private static PageFormActivity fillAndSubmit(PageFormActivity form) throws Exception {
        // Holders 0, 1 and 2 are the daily log's date-and-time, text and number items. Tests that
        // add an item to the daily log put it after these three, so the helper still fits them.
        // The commit button is tapped last, and a complete form finishes.
        pickDateTime((WoItemClass.ViewHolderDateTime) holders().get(0));
        ((WoItemClass.ViewHolderText) holders().get(1)).text_value.setText("All quiet");
        ((WoItemClass.ViewHolderNumerical) holders().get(2)).numerical_value.setText("3");
        click(form.findViewById(R.id.button_form_commit));
        return form;
    }

    /** Opens the daily log, types the observations and saves it for later on the exit dialog. */
    private void saveDailyLogForLater() throws Exception {
        // Only the text item is typed. The quit button then asks what to do with the half-filled
        // form, and its neutral button keeps the form as unfinished. The banner test and the
        // long-press test later find it there.
        PageFormActivity form = openForm(formsTab(), 0);
        ((WoItemClass.ViewHolderText) holders().get(1)).text_value.setText("Half done");
        click(form.findViewById(R.id.quit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        assertTrue(form.isFinishing());
    }

    /** Opens the Tasks tab's scanner and lets it decode a tag's QR code. */
    private void scanQr(String code) throws Exception {
        // The scanner is reached from the Tasks tab (index 0). The click time is zeroed because
        // tap() is used here directly rather than click().
        View scan = patrolTab(0).findViewById(R.id.layout_scan);
        MyApplication.lastClickTime = 0;
        tap(scan);
        // nextStarted() gives the intent the tap queued for CustomScanQR. start() builds that
        // screen, and decode() feeds it the code.
        decode(start(CustomScanQR.class, nextStarted(CustomScanQR.class)), code);
    }

    /** The scanner's camera sees a tag's QR code (code-checksum) and its decoder hands it on. */
    private static void decode(android.app.Activity scanner, String code) throws Exception {
        // No camera frame is decoded. BarcodeView's private resultHandler is read by reflection
        // and sent the same zxing_decode_succeeded message the decoder posts on success.
        BarcodeView camera = ((DecoratedBarcodeView) scanner.findViewById(R.id.dbv_custom)).getBarcodeView();
        Field field = BarcodeView.class.getDeclaredField("resultHandler");
        field.setAccessible(true);
        // The scanned text is the code, a dash and MD5Util's digest of that code; for example,
        // FORM01 is scanned as FORM01, a dash, then the digest of FORM01. The tag-scan tests on
        // the Tasks tab expect this shape.
        Result qr = new Result(code + "-" + MD5Util.getMD5Encrypt(code), null, null, BarcodeFormat.QR_CODE);
        ((Handler) field.get(camera)).obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded, new BarcodeResult(qr, null)).sendToTarget();
        // Idling the main looper runs the handler, so the scanner has already acted on the result
        // when decode() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the form screen the home screen starts and opens it. */
    private PageFormActivity formStartedByHome() throws Exception {
        // A one-element array carries the matching intent out of the anonymous Callable, which can
        // only assign to a holder like this.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home screen starts the form later, after a scan result or a server reply, so
                // its own queue is polled. Each poll consumes one intent, and intents for other
                // screens are dropped along the way.
                next[0] = shadowOf(home).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null
                        && PageFormActivity.class.getName().equals(next[0].getComponent().getClassName());
            }
        });
        return start(PageFormActivity.class, next[0]);
    }

    /** A cell of a media list as it is laid out on the form. */
    private static View cell(final RecyclerView list, final int position) throws Exception {
        // A RecyclerView lays out children only once its page is showing. reach() brings it on
        // screen, and the wait then covers the layout pass. getChildAt counts laid-out children,
        // so the position matches the adapter position only while the list is not scrolled.
        reach(list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > position;
            }
        });
        return list.getChildAt(position);
    }

    /** Swipes to the form page that holds the view and scrolls its list to the item, as a person does. */
    private static void reach(View view) {
        // Returns without moving anything when no form is open. A view that no page's list holds
        // also falls through without effect.
        if (PageFormActivity.arrFragment == null) {
            return;
        }
        for (int page = 0; page < PageFormActivity.arrFragment.size(); page++) {
            PageFormFragment fragment = (PageFormFragment) PageFormActivity.arrFragment.get(page);
            ListView list = fragment.getFill_in_form_list();
            // Items are compared by identity. getView(position, null, list) has to return the view
            // object already drawn for that position, or no ancestor of the target can equal it.
            // Fragments whose activity is gone are skipped.
            for (int position = 0; list != null && fragment.getActivity() != null && position < list.getAdapter().getCount(); position++) {
                View item = list.getAdapter().getView(position, null, list);
                // Walks from the view up through its parents, so a button nested deep inside an
                // item still finds the row that holds it.
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v == item) {
                        ((ViewPager) fragment.getActivity().findViewById(R.id.vp_form_page)).setCurrentItem(page, false);
                        list.setSelection(position);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
    }

    /** Opens the helper screen that a view's click starts from the form. */
    private static <T extends android.app.Activity> T helper(PageFormActivity form, View view, Class<T> type) throws Exception {
        // Reads the form's own started-activity queue, where startActivityForResult requests land.
        // The screen is built from that request intent, which answer() later hands back so the
        // form can match the reply.
        click(view);
        Intent request = shadowOf(form).getNextStartedActivity();
        assertEquals(type.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup().get();
    }

    /** The helper screen has closed: its answer goes back to the form. */
    private static void answer(PageFormActivity form, android.app.Activity screen) {
        // The helper screen must already have finished. Its result code and result intent are then
        // delivered to the form as the reply to the screen's starting intent, which reaches the
        // form's onActivityResult.
        assertTrue(screen.isFinishing());
        shadowOf(form).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Takes a picture on the camera screen the form started: the phone's back camera shows its
     * preview on the screen's surface (the user allowed the camera) and the shutter button takes it;
     * the screen's answer goes back.
     */
    private static void takePicture(PageFormActivity form, View button) throws Exception {
        // Camera id 0 is registered as back-facing, and the camera feature and permissions are
        // granted. All of this happens before helper() builds the screen, because helper() runs
        // the screen's setup.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final CustomCameraActivity screen = helper(form, button, CustomCameraActivity.class);
        // The preview SurfaceView is the first child of camera_container. The test tells each
        // callback registered on the fake surface holder that the surface was created, which the
        // holder does not do on its own.
        SurfaceView surface = (SurfaceView) ((ViewGroup) screen.findViewById(R.id.camera_container)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The test waits for the camera screen to finish after the shutter tap, because answer()
        // asserts that it has finished.
        click(screen.findViewById(R.id.camera_iv_take));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        answer(form, screen);
    }

    /** The answer holders of the form's first page, in template order. */
    private static java.util.List<Object> holders() {
        // Covers page 0 only; second-page holders are read through arrFragment.get(1) directly.
        // Positions follow the template order and include items that take no input, such as the
        // page's first entry.
        return ((PageFormFragment) PageFormActivity.arrFragment.get(0)).getObjectHolderList();
    }

    /** A finger's tap on a control, on the form page and place where it shows. */
    private static void click(View view) {
        // The click time is zeroed before each tap, so no earlier tap's time carries into this
        // one. reach() then swipes to the view's page and row before tap() dispatches the touch.
        MyApplication.lastClickTime = 0;
        reach(view);
        tap(view);
    }

    /** Picks a date and time in the item's picker as shown (now), with its OK button. */
    private static void pickDateTime(WoItemClass.ViewHolderDateTime holder) throws Exception {
        // The date-and-time control opens a picker dialog, which becomes the latest dialog.
        click(holder.select_datetime);
        // The picker's content has a bar as its first child, the bar has a row as its first child,
        // and the row's third child is the OK button that gets tapped. This fixed path ties the
        // helper to the picker's layout.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        tap(((ViewGroup) bar.getChildAt(0)).getChildAt(2));
    }

    /** The dialog text shown last. */
    private static String dialogMessage() {
        // Reads the latest AlertDialog. It fails if no alert has been shown, which is why the
        // unknown-tag test waits for a dialog first.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static ORMFormRecord storedRecord() throws Exception {
        // queryForFirst gives null when nothing is stored, and the refusal and delete tests assert
        // that. The other tests rely on the first record being the one just submitted.
        return MyApplication.daoFormRecord.queryBuilder().queryForFirst();
    }

    /**
     * The default data puts only the daily log on the Forms tab. Opening it shows the form's name
     * as the title, and its wallpaper wall1.png is downloaded into my_icon_dir. The test polls the
     * file's length because the download ends after the screen opens.
     */
    @Test
    public void c1FormsTabListsTheAppFormsAndOpensOne() throws Exception {
        ListView list = formsTab();
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.form_name);
        assertEquals("Daily log", name.getText().toString());
        PageFormActivity form = openForm(list, 0);
        assertEquals("Daily log", ((TextView) form.findViewById(R.id.fill_in_form_title)).getText().toString());
        // the template's wallpaper comes from the file server
        final java.io.File wallpaper = new java.io.File(MyApplication.my_icon_dir, "wall1.png");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wallpaper.length() > 0;
            }
        });
    }

    /**
     * Scanning tag FORM01 on the Tasks tab makes the home screen start the form named Extinguisher
     * check. It also stores a node-form row whose form_qr is FORM01.
     */
    @Test
    public void c2ScannedNodeTagOpensItsForm() throws Exception {
        formsTab();
        scanQr("FORM01");
        PageFormActivity form = formStartedByHome();
        assertEquals("Extinguisher check", ((TextView) form.findViewById(R.id.fill_in_form_title)).getText().toString());
        assertNotNull(MyApplication.daoNodeForm.queryBuilder().where().eq("form_qr", "FORM01").queryForFirst());
    }

    /**
     * The server is stopped after login, so the scan gets no reply. Scanning FORM02 still opens a
     * form, the daily log, using only what the app stored during login.
     */
    @Test
    public void c2WithoutAnAnswerTheLocallyKnownFormOpens() throws Exception {
        formsTab();
        server.stop();
        scanQr("FORM02");
        PageFormActivity form = formStartedByHome();
        assertEquals("Daily log", ((TextView) form.findViewById(R.id.fill_in_form_title)).getText().toString());
    }

    /**
     * Submitting the daily log finishes the form and stores a record with completed_state 1. The
     * wait ends once the server has form_records. The first entry must contain the typed text All
     * quiet and a data_type of 4.
     */
    @Test
    public void c3FilledFormIsStoredAndUploaded() throws Exception {
        assertTrue(fillAndSubmitDailyLog().isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().has("form_records");
            }
        });
        ORMFormRecord record = storedRecord();
        assertEquals(1, record.getCompleted_state());
        JsonObject sent = server.data().getAsJsonArray("form_records").get(0).getAsJsonObject();
        assertTrue(sent.toString(), sent.toString().contains("All quiet"));
        assertEquals(4, sent.get("data_type").getAsInt());
    }

    /** The option or column views an item draws, in template order. */
    private static View part(Object holder, int index) throws Exception {
        // holders() returns holders as Object, so each holder's public convertView field is read
        // by reflection. The children of its layout_option are the options or columns, and index 0
        // is the first.
        View item = (View) holder.getClass().getField("convertView").get(holder);
        return ((ViewGroup) item.findViewById(R.id.layout_option)).getChildAt(index);
    }

    /** Picks an entry of a drop-down item in the list it shows. */
    private static void pick(WoItemClass.ViewHolderSpinner spinner, int row) throws Exception {
        // Drop-down holders open their list through ll_spinner.
        pick(spinner.ll_spinner, row);
    }

    /**
     * The drop-down shows a dialog. Its main_list row at the given position is tapped on its
     * layout_category child rather than on the row itself.
     */
    private static void pick(View dropDown, int row) throws Exception {
        click(dropDown);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.main_list);
        tap(row(list, row).findViewById(R.id.layout_category));
    }

    /**
     * Fills page one of the sheet: Lights gets option 1 (Off), Closed gets both options, Readings
     * column 0 gets 12, Counts column 1 gets 4, Weather gets drop-down row 1 and Exits gets its
     * first radio. The stored contents use template indices. Index 1 holds Off, which the template
     * marks qualified false, so unqualified_flag is true. Index 11, the untouched Day item with
     * default_value 1, must not be empty.
     */
    @Test
    public void c3EveryItemTypeOfATemplateIsDrawnAndKeepsItsValue() throws Exception {
        PageFormActivity form = openForm(formsTab(withSheet()), 1);
        // The sheet opens as two pages. Page-two holder n is template item 10 + n; for example,
        // holder 2 is Equipment, template index 12.
        assertEquals(2, PageFormActivity.arrFragment.size());
        java.util.List<Object> items = holders();
        // The holder index equals the template index on page one: holder 1 is Lights, holder 2 is
        // Closed, and so on up to holder 6, Exits.
        click(part(items.get(1), 1));
        click(part(items.get(2), 0));
        click(part(items.get(2), 1));
        ((EditText) part(items.get(3), 0).findViewById(R.id.et_column_value)).setText("12");
        ((EditText) part(items.get(4), 1).findViewById(R.id.et_column_value)).setText("4");
        pick((WoItemClass.ViewHolderSpinner) items.get(5), 1);
        click(((WoItemClass.ViewHolderRadioGroup) items.get(6)).radioGroupViewClassList.get(0).radio_img_ok);
        // Fails on any holder that is a bare Object or a ViewHolderUnknown, which is a template
        // item the form did not map to an item holder.
        for (Object holder : items) {
            assertFalse(holder.getClass().getName(), holder.getClass() == Object.class || holder instanceof WoItemClass.ViewHolderUnknown);
        }
        click(form.findViewById(R.id.button_form_commit));
        ORMFormRecord record = storedRecord();
        assertEquals(1, record.getCompleted_state());
        assertTrue(record.getUnqualified_flag());
        JSONArray contents = new JSONArray(record.getForm_contents());
        // Traces the fills above. Off comes from option 1 of Lights, 12 is value 0 of Readings and
        // 4 is value 1 of Counts. Wet is row 1 of Weather's list, and Exits stores 1 for its first
        // radio.
        assertEquals("Off", contents.getJSONObject(1).getJSONArray("value").getJSONObject(0).getString("name"));
        assertEquals(2, contents.getJSONObject(2).getJSONArray("value").length());
        assertEquals("12", contents.getJSONObject(3).getJSONArray("value").getJSONObject(0).getString("value"));
        assertEquals("4", contents.getJSONObject(4).getJSONArray("value").getJSONObject(1).getString("value"));
        assertEquals("Wet", contents.getJSONObject(5).getJSONArray("value").getJSONObject(0).getString("name"));
        assertEquals(1, contents.getJSONObject(6).getJSONArray("value").getJSONObject(0).getInt("value"));
        assertFalse(contents.getJSONObject(11).getString("value").isEmpty());
    }

    /**
     * The FORM01 form's holder 2 is a photo item, holder 0 a drop-down and holder 1 a number.
     */
    @Test
    public void c4PhotoTakenForAnItemIsPreviewedAndUploadedWithTheForm() throws Exception {
        formsTab();
        scanQr("FORM01");
        PageFormActivity form = formStartedByHome();
        WoItemClass.ViewHolderPhoto photo = (WoItemClass.ViewHolderPhoto) holders().get(2);
        // Cell 0 of the empty photo list is what starts the camera. After takePicture(), the item
        // holds one content whose record_content names the saved file.
        takePicture(form, cell(photo.recyclerView_photo, 0).findViewById(R.id.item_grida_image));
        assertEquals(1, photo.ormMyContentsItemList.size());
        String file = photo.ormMyContentsItemList.get(0).getRecord_content();
        click(cell(photo.recyclerView_photo, 0).findViewById(R.id.item_grida_image));
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping the same cell now opens the preview, which is given a path ending in that file
        // name and is closed straight away.
        assertTrue(preview.getStringExtra("path").endsWith(file));
        start(PhotoPreviewActivity.class, preview).finish();
        // The other two items are filled only so the form can be submitted. Once the upload
        // arrives, both the form record and the media list must name the photo file.
        pick((WoItemClass.ViewHolderSpinner) holders().get(0), 0);
        ((WoItemClass.ViewHolderNumerical) holders().get(1)).numerical_value.setText("7");
        click(form.findViewById(R.id.button_form_commit));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().has("form_records");
            }
        });
        assertTrue(server.data().getAsJsonArray("form_records").toString().contains(file));
        assertTrue(server.data().getAsJsonArray("media").toString().contains(file));
    }

    /** The table item of the inspection sheet (second page) and a cell of its first row. */
    private static View cell(int column) throws Exception {
        // Page-two holder 2 is the Equipment table (template index 12). Row entry 1 of its cell
        // rows is used, which the method's javadoc calls the first row. Columns follow COLUMNS,
        // and reach() brings the cell on screen before it is returned.
        PageFormFragment outside = (PageFormFragment) PageFormActivity.arrFragment.get(1);
        WoItemClass.ViewHolderMultiRowCol table = (WoItemClass.ViewHolderMultiRowCol) outside.getObjectHolderList().get(2);
        View cell = table.arrayListMultiRowColViewClass.get(1).get(column).itemView;
        reach(cell);
        return cell;
    }

    /**
     * Scanning CP001 into column 0 shows QR:CP001 in that cell. Column 0's function on the test
     * server fills column 1 with Gate A, and the test polls for that because the call is
     * asynchronous.
     */
    @Test
    public void c7ScannedTagFillsItsRowThroughTheColumnFunction() throws Exception {
        openForm(formsTab(withSheet()), 1);
        // The scan control in column 0 starts CustomScanAct through the application queue, so the
        // test uses clickTo() rather than helper() here.
        decode(clickTo(cell(0).findViewById(R.id.layout_scan_code), CustomScanAct.class), "CP001");
        final TextView name = cell(1).findViewById(R.id.tv_tablerow_text);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().toString().equals("Gate A");
            }
        });
        assertEquals("QR:CP001", ((TextView) cell(0).findViewById(R.id.tv_iv_scan_code)).getText().toString());
    }

    /**
     * CP404 matches no checkpoint. The test waits for a dialog whose message names the scanned
     * text QR:CP404, and column 1 of the row stays empty.
     */
    @Test
    public void c7AnUnknownScannedTagIsExplainedAndFillsNothing() throws Exception {
        openForm(formsTab(withSheet()), 1);
        decode(clickTo(cell(0).findViewById(R.id.layout_scan_code), CustomScanAct.class), "CP404");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        assertEquals("no checkpoint with code QR:CP404", dialogMessage());
        assertEquals("", ((TextView) cell(1).findViewById(R.id.tv_tablerow_text)).getText().toString());
    }

    @Test
    public void c7DescriptionLinkSendsTheFilledFormToTheFormApiAndComesBack() throws Exception {
        // Readings (page-one holder 3) gets 12 so the sent contents can be recognised. The Report
        // to the owner link on page two has a url and link_api_type 1.
        PageFormActivity form = openForm(formsTab(withSheet()), 1);
        ((EditText) part(holders().get(3), 0).findViewById(R.id.et_column_value)).setText("12");
        PageFormFragment outside = (PageFormFragment) PageFormActivity.arrFragment.get(1);
        click(((WoItemClass.ViewHolderDescription) outside.getObjectHolderList().get(3)).tv_description);
        // Tapping the link finishes the form. The test then tears that form down itself before
        // picking up the copy the home screen starts again.
        assertTrue(form.isFinishing());
        formScreen.pause().stop().destroy();
        PageFormActivity again = formStartedByHome();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().has("form_api_calls");
            }
        });
        // The server's first form_api_calls entry must carry the form's name, contents containing
        // the quoted 12, and the authentication key from the test data. The reopened form shows
        // page 1, the page the link was on.
        JsonObject call = server.data().getAsJsonArray("form_api_calls").get(0).getAsJsonObject();
        assertEquals("Inspection sheet", call.get("form_name").getAsString());
        assertTrue(call.get("form_contents").getAsString().contains("\"12\""));
        assertEquals("AUTH_KEY_PLACEHOLDER", call.get("authentication_key").getAsString());
        assertEquals(1, ((ViewPager) again.findViewById(R.id.vp_form_page)).getCurrentItem());
    }

    /** Real pictures: the signature is drawn into a PNG that the form shows again. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void c4HelperScreensCaptureEachItemsValue() throws Exception {
        // The second page holds the Inspector signature (holder 4), Supplier search (5), Place
        // levels (6), voice (7), video (8) and, used elsewhere, location (9). Each is driven
        // through the screen it opens, and the value must come back onto the form.
        PageFormActivity form = openForm(formsTab(withSheet()), 1);
        PageFormFragment outside = (PageFormFragment) PageFormActivity.arrFragment.get(1);
        WoItemClass.ViewHolderSign sign = (WoItemClass.ViewHolderSign) outside.getObjectHolderList().get(4);
        DoodleViewActivity pad = helper(form, sign.layout_sign_button, DoodleViewActivity.class);
        View doodle = pad.findViewById(R.id.doodle_doodleview);
        // Points sit at x = 10 + action * 20, where DOWN is 0, MOVE is 2 and UP is 1, so the
        // stroke runs through x 10, 50 and 30 at y 30. That is enough for the pad to draw a line
        // that save writes out.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 30, 0));
        }
        click(pad.findViewById(R.id.save));
        answer(form, pad);
        // After the pad's answer the signature layout shows, and later a SIGN content row must
        // exist in daoMyContents.
        assertEquals(View.VISIBLE, sign.sign_layout.getVisibility());
        // Column 2 takes a number on its own screen. Typing 4 and confirming shows 4. A lone minus
        // sign then clears the cell to empty rather than storing it.
        FillMultiRowColNumActivity count = helper(form, cell(2).findViewById(R.id.layout_tablerow_num), FillMultiRowColNumActivity.class);
        ((EditText) count.findViewById(R.id.numerical_value)).setText("4");
        click(count.findViewById(R.id.title_confirm));
        answer(form, count);
        assertEquals("4", ((TextView) cell(2).findViewById(R.id.tv_tablerow_numerical)).getText().toString());
        count = helper(form, cell(2).findViewById(R.id.layout_tablerow_num), FillMultiRowColNumActivity.class);
        ((EditText) count.findViewById(R.id.numerical_value)).setText("-");
        click(count.findViewById(R.id.title_confirm));
        answer(form, count);
        assertEquals("", ((TextView) cell(2).findViewById(R.id.tv_tablerow_numerical)).getText().toString());
        // Column 1 takes text on its own screen, and Spare pump comes back into the cell.
        FillMultiRowColTextActivity name = helper(form, cell(1).findViewById(R.id.layout_tablerow_text), FillMultiRowColTextActivity.class);
        ((EditText) name.findViewById(R.id.text_value)).setText("Spare pump");
        click(name.findViewById(R.id.title_confirm));
        answer(form, name);
        assertEquals("Spare pump", ((TextView) cell(1).findViewById(R.id.tv_tablerow_text)).getText().toString());
        assertNotNull(MyApplication.daoMyContents.queryBuilder().where().eq("event_category", "SIGN").queryForFirst());
        WoItemClass.ViewHolderSpinnerSearch supplier = (WoItemClass.ViewHolderSpinnerSearch) outside.getObjectHolderList().get(5);
        SpinnerSearchActivity search = helper(form, supplier.tv_search_input, SpinnerSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_item_name)).setText("Bri");
        final ListView found = search.findViewById(R.id.devices_list);
        // the screen searches once the typing pauses
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper's clock by 16 ms, so a search the screen
                // delays until typing pauses gets to run. Polling stops once exactly one row is
                // listed.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                return found.getAdapter().getCount() == 1;
            }
        });
        tap(row(found, 0));
        answer(form, search);
        assertEquals("Brightline", supplier.tv_search_input.getText().toString());
        // The note layout inside the same item opens the media note screen, and its text is shown
        // back in tv_note.
        HandleInputMediaActivity note = helper(form, supplier.convertView.findViewById(R.id.layout_note), HandleInputMediaActivity.class);
        ((EditText) note.findViewById(R.id.et_text_value)).setText("Delivered late");
        click(note.findViewById(R.id.title_confirm));
        answer(form, note);
        assertEquals("Delivered late", supplier.tv_note.getText().toString());
        WoItemClass.ViewHolderMultiLevel place = (WoItemClass.ViewHolderMultiLevel) outside.getObjectHolderList().get(6);
        // The options are North/1F, North/2F and South/1F. The first two rounds call answer()
        // without title_confirm, so the screen has already finished by the time the last level is
        // picked. The second round changes only the floor, to 1F.
        FillMultiLevelActivity levels = helper(form, place.multi_level_value, FillMultiLevelActivity.class);
        pick(levels.findViewById(R.id.ll_spinner_1), 1);
        pick(levels.findViewById(R.id.ll_spinner_2), 2);
        answer(form, levels);
        assertEquals("North/2F", place.multi_level_value.getText().toString());
        levels = helper(form, place.multi_level_value, FillMultiLevelActivity.class);
        pick(levels.findViewById(R.id.ll_spinner_2), 1);
        answer(form, levels);
        assertEquals("North/1F", place.multi_level_value.getText().toString());
        // another building that has the same floor keeps the floor
        levels = helper(form, place.multi_level_value, FillMultiLevelActivity.class);
        pick(levels.findViewById(R.id.ll_spinner_1), 2);
        click(levels.findViewById(R.id.title_confirm));
        answer(form, levels);
        assertEquals("South/1F", place.multi_level_value.getText().toString());
        // the microphone records while the button is held for two seconds
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        WoItemClass.ViewHolderVoice voice = (WoItemClass.ViewHolderVoice) outside.getObjectHolderList().get(7);
        View recorder = voice.convertView.findViewById(R.id.btn_recorder);
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, voice.ormMyContentsItemList.size());
        // the phone's camera app films a clip into the file it is handed
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, cameraApp);
        WoItemClass.ViewHolderVideo video = (WoItemClass.ViewHolderVideo) outside.getObjectHolderList().get(8);
        // VideoActivity starts the capture with an EXTRA_OUTPUT uri. The test writes a few bytes
        // into that uri, as the camera app would. It returns RESULT_OK to VideoActivity and then
        // hands VideoActivity's own answer to the form.
        VideoActivity filming = helper(form, cell(video.recyclerView_video, 0).findViewById(R.id.item_grida_image), VideoActivity.class);
        Intent camera = shadowOf(filming).getNextStartedActivity();
        try (java.io.OutputStream clip = filming.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            clip.write(new byte[]{0, 0, 0, 24});
        }
        shadowOf(filming).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        answer(form, filming);
        assertEquals(1, video.ormMyContentsItemList.size());
        // With the clip stored, the same cell opens the player, which is given that content item's
        // path.
        VideoPreviewActivity player = helper(form, cell(video.recyclerView_video, 0).findViewById(R.id.item_grida_image), VideoPreviewActivity.class);
        assertEquals(video.ormMyContentsItemList.get(0).getContent_path(), player.getIntent().getStringExtra("path"));
    }

    /** A phone with no geocoder service: its Geocoder answers null. */
    @Implements(Geocoder.class)
    public static class NoGeocoderService {
        @Implementation
        protected java.util.List<Address> getFromLocation(double latitude, double longitude, int max) {
            return null;
        }
    }

    @Test
    @Config(shadows = NoGeocoderService.class)
    public void c4AddressIsPickedOnTheMapAroundThePhonesFix() throws Exception {
        // The permissions are granted and a GPS provider is enabled with a position at 51.5007,
        // -0.1246. LocationServiceBaidu2Google is then created, and the test waits until
        // MyApplication.android_location is filled from that position.
        PageFormActivity form = openForm(formsTab(withSheet()), 1);
        // the phone has a GPS fix; the location service the app binds on screen-on reads it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5007);
        here.setLongitude(-0.1246);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        // The service is only created, neither bound nor started by the test. It is destroyed at
        // the end.
        ServiceController<LocationServiceBaidu2Google> locating = Robolectric.buildService(LocationServiceBaidu2Google.class).create();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApplication.android_location != null;
            }
        });
        PageFormFragment outside = (PageFormFragment) PageFormActivity.arrFragment.get(1);
        WoItemClass.ViewHolderLocation where = (WoItemClass.ViewHolderLocation) outside.getObjectHolderList().get(9);
        // With default settings the location item opens the Google map screen.
        WoGMSelectAddressActivity map = helper(form, where.wo_location_image, WoGMSelectAddressActivity.class);
        // the map opens on the fix
        final com.google.android.gms.maps.model.LatLng[] centre = new com.google.android.gms.maps.model.LatLng[1];
        ((com.google.android.gms.maps.SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.event_google_map))
                .getMapAsync(googleMap -> centre[0] = googleMap.getCameraPosition().target);
        // Idling delivers the getMapAsync callback, which captures the camera target. Its latitude
        // must match the position within 0.001.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51.5007, centre[0].latitude, 0.001);
        // The locate button and then send return the chosen point. The item's locationBean must
        // hold the same latitude.
        click(map.findViewById(R.id.map_posit));
        click(map.findViewById(R.id.send));
        answer(form, map);
        assertEquals(51.5007, Double.parseDouble(where.locationBean.getLatitude()), 0.001);
        locating.destroy();
    }

    /** The phone's geocoder service: every Geocoder the app makes finds the street at the point asked. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected java.util.List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address street = new Address(java.util.Locale.UK);
            street.setAddressLine(0, "Bridge St, London");
            street.setLatitude(latitude);
            street.setLongitude(longitude);
            return java.util.Collections.singletonList(street);
        }
    }

    @Test
    @Config(shadows = PhoneGeocoder.class)
    public void c4AddressIsPickedOnTheBaiduMap() throws Exception {
        JsonObject data = withSheet();
        // map_type in the first company's settings is set to Constant.MapType.BAIDU, so the same
        // location item opens WoBDSelectAddressActivity instead.
        data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("map_type", Constant.MapType.BAIDU);
        PageFormActivity form = openForm(formsTab(data), 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5007);
        here.setLongitude(-0.1246);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        WoItemClass.ViewHolderLocation where = (WoItemClass.ViewHolderLocation) ((PageFormFragment) PageFormActivity.arrFragment.get(1)).getObjectHolderList().get(9);
        WoBDSelectAddressActivity map = helper(form, where.wo_location_image, WoBDSelectAddressActivity.class);
        // the first fix lists the streets at the map's centre; the locate button centres the map on the fix
        final ListView streets = map.findViewById(R.id.lv_address);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return streets.getAdapter() != null;
            }
        });
        // The first adapter is remembered and compared by identity. The locate button has to
        // install a new adapter object, not only change the old one.
        final Object first = streets.getAdapter();
        click(map.findViewById(R.id.map_posit));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return streets.getAdapter() != first;
            }
        });
        // Send returns the street the shadow geocoder found. The latitude is checked with a looser
        // 0.01 tolerance than on the Google map.
        click(map.findViewById(R.id.send));
        answer(form, map);
        assertEquals("Bridge St, London", where.locationBean.getAddress());
        assertEquals(51.5007, Double.parseDouble(where.locationBean.getLatitude()), 0.01);
    }

    @Test
    public void c4DepartmentItemIsPickedOnTheDepartmentScreen() throws Exception {
        JsonObject data = testData();
        // Daily-log entries go in before its last element, which is removed and added back so that
        // it stays last. The Department item thereby becomes holder 3.
        JsonArray dailyLog = data.getAsJsonArray("forms").get(1).getAsJsonObject().getAsJsonArray("contents");
        com.google.gson.JsonElement commit = dailyLog.remove(dailyLog.size() - 1);
        dailyLog.add(new JsonParser().parse("{'category':15,'name':'Department','required':false,'value':''}"));
        dailyLog.add(commit);
        PageFormActivity form = openForm(formsTab(data), 0);
        // the screen offers the customers and departments downloaded after login
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MyApplication.daoCustomer.countOf() > 0 && MyApplication.daoDepartment.queryBuilder().where().eq("customer_id", 1).countOf() == 2;
            }
        });
        WoItemClass.ViewHolderDepartment department = (WoItemClass.ViewHolderDepartment) holders().get(3);
        SelectDepartmentActivity screen = helper(form, department.tv_department, SelectDepartmentActivity.class);
        // the first customer is shown with its two departments
        final Spinner departments = screen.findViewById(R.id.spinner_department);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return departments.getAdapter() != null && departments.getAdapter().getCount() == 2;
            }
        });
        // Row 1 of the department drop-down is Warehouse. After submit, stored template item 3
        // must hold that name and department_id 3.
        pickIn(departments, 1);
        click(screen.findViewById(R.id.bt_confirm));
        answer(form, screen);
        assertEquals("Warehouse", department.tv_department.getText().toString());
        fillAndSubmit(form);
        JSONObject stored = new JSONArray(storedRecord().getForm_contents()).getJSONObject(3);
        assertEquals("Warehouse", stored.getString("value"));
        assertEquals(3, stored.getInt("department_id"));
    }

    /** Opens a drop-down and taps one of its rows. */
    private static void pickIn(final Spinner spinner, final int position) throws Exception {
        // The spinner's drop-down is its private mPopup, read by reflection. The cast to
        // ListPopupWindow holds for a spinner in drop-down mode.
        click(spinner);
        // the drop-down list the spinner shows
        Field popup = Spinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView rows = ((android.widget.ListPopupWindow) popup.get(spinner)).getListView();
        tap(row(rows, position));
        // Selection is applied after the tap, so the test waits until the spinner reports the
        // requested position.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getSelectedItemPosition() == position;
            }
        });
    }

    @Test
    public void c3CommitButtonWaitsOutTheTemplatesMinimumTime() throws Exception {
        JsonObject data = testData();
        JsonArray dailyLog = data.getAsJsonArray("forms").get(1).getAsJsonObject().getAsJsonArray("contents");
        // The last daily-log entry gets a switch with flag true and min_minute 0.05. The commit
        // button starts disabled, and the test polls until it enables before submitting.
        dailyLog.get(dailyLog.size() - 1).getAsJsonObject().add("switch", new JsonParser().parse("{'flag':true,'min_minute':0.05}"));
        final PageFormActivity form = openForm(formsTab(data), 0);
        assertFalse(form.findViewById(R.id.button_form_commit).isEnabled());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.findViewById(R.id.button_form_commit).isEnabled();
            }
        });
        assertTrue(fillAndSubmit(form).isFinishing());
    }

    @Test
    public void c3CheckItemWithAnUnqualifiedChoiceMarksTheFormUnqualified() throws Exception {
        JsonObject data = testData();
        JsonArray dailyLog = data.getAsJsonArray("forms").get(1).getAsJsonObject().getAsJsonArray("contents");
        JsonElement commit = dailyLog.get(dailyLog.size() - 1);
        // The last entry is replaced by a check item with two default-on choices, Cracked
        // (qualified false) and Sound (qualified true), and is then added back after it. The check
        // item becomes holder 3.
        dailyLog.set(dailyLog.size() - 1, new JsonParser().parse("{'category':22,'name':'Hoses','required':false,'method':'','value':[],'group':["
                + "{'id':1,'name':'Cracked','fill_type':0,'default':true,'qualified':false},"
                + "{'id':2,'name':'Sound','fill_type':0,'default':true,'qualified':true}]}"));
        dailyLog.add(commit);
        PageFormActivity form = openForm(formsTab(data), 0);
        TextView title = ((WoItemClass.ViewHolderCheckMedia) holders().get(3)).form_check_title;
        // The unqualified default shows on opening as a red title. After submit the record carries
        // unqualified_flag true.
        assertEquals(form.getResources().getColor(R.color.red_text), title.getCurrentTextColor());
        assertTrue(fillAndSubmit(form).isFinishing());
        assertTrue(storedRecord().getUnqualified_flag());
    }

    @Test
    public void c3RequiredItemLeftEmptyIsRefused() throws Exception {
        // Only the number is filled, and the required text stays empty. The commit button shows
        // the wo_incomplete message, the form stays open and nothing is stored.
        PageFormActivity form = openForm(formsTab(), 0);
        // the required observations stay empty
        ((WoItemClass.ViewHolderNumerical) holders().get(2)).numerical_value.setText("3");
        click(form.findViewById(R.id.button_form_commit));
        assertEquals(string(R.string.wo_incomplete), dialogMessage());
        assertFalse(form.isFinishing());
        assertNull(storedRecord());
    }

    @Test
    public void c5TemporarilySavedFormIsResumedFromTheBanner() throws Exception {
        // The banner on the home screen counts one unfinished form, formatted into
        // form_unfinished. Opening row 0 of the unfinished list restores the typed text Half done.
        saveDailyLogForLater();
        TextView banner = home.findViewById(R.id.tv_unfinished);
        assertEquals(String.format(string(R.string.form_unfinished), 1), banner.getText().toString());
        UnfinishedFormActivity unfinished = clickTo(banner, UnfinishedFormActivity.class);
        openForm((ListView) unfinished.findViewById(R.id.form_record_list), 0);
        assertEquals("Half done", ((WoItemClass.ViewHolderText) holders().get(1)).text_value.getText().toString());
    }

    @Test
    public void c5UnfinishedFormIsDeletedByALongPress() throws Exception {
        // A long press on the unfinished row asks for confirmation, and the positive button
        // deletes it. The list shows its empty layout and the stored record is gone.
        saveDailyLogForLater();
        UnfinishedFormActivity unfinished = clickTo(home.findViewById(R.id.tv_unfinished), UnfinishedFormActivity.class);
        ListView list = unfinished.findViewById(R.id.form_record_list);
        longPress(row(list, 0));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, unfinished.findViewById(R.id.layout_no_form).getVisibility());
        assertNull(storedRecord());
    }

    /** The Records tab's "form records" header opens the list of submitted forms. */
    private ListView formRecords() throws Exception {
        // Row 1 of the Records tab's list is the form-records header, and it opens
        // FormRecordActivity.
        ListView records = patrolTab(2).findViewById(R.id.tv_task_records);
        FormRecordActivity list = clickTo(row(records, 1), FormRecordActivity.class);
        return list.findViewById(R.id.form_record_list);
    }

    @Test
    public void c6AFormSubmittedWhileTheServerIsDownIsListedAsNotSent() throws Exception {
        // The server is stopped after the form opens, so the submission stays local. Its row shows
        // the not-sent status view, and record_upload stays 0.
        PageFormActivity form = openForm(formsTab(), 0);
        server.stop();
        fillAndSubmit(form);
        ListView rows = formRecords();
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_status).getVisibility());
        assertEquals(0, storedRecord().getRecord_upload());
    }

    @Test
    public void c6FormRecordsListShowsTheSubmittedFormUploaded() throws Exception {
        // The test waits until the stored record's record_upload is 1. The records list then shows
        // the daily log without the status view.
        fillAndSubmitDailyLog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return storedRecord().getRecord_upload() == 1;
            }
        });
        ListView rows = formRecords();
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Daily log", ((TextView) row.findViewById(R.id.item_tile)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_status).getVisibility());
        // Reopening a submitted record turns the commit button into the string_return label.
        PageFormActivity review = openForm(rows, 0);
        assertEquals(string(R.string.string_return), ((TextView) review.findViewById(R.id.button_form_commit)).getText().toString());
    }
}
