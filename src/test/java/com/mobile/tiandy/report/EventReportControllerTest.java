/*
 * Tests the event report screen as the map opens it (fromType 1), once its request for report
 * types has finished. The tests add photos and videos through PhotoSelectionController, the camera
 * or the gallery, and check the size, format, text and location rules. They also upload a report
 * and follow it to the platform and the report list. Each step passes its result back by hand: a
 * started Intent is built as an Activity with Robolectric, answered, and its result code and data
 * are handed to the caller with receiveResult. AppTest.platform both serves the app's requests and
 * logs them, and the tests read them back from its log.
 */
package com.mobile.tiandy.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.common.AppMacro;
import com.mobile.tiandy.opengl.ui.GovRecordingActivity;
import com.mobile.tiandy.opengl.ui.RecordingActivity;
import com.mobile.tiandy.watersite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import phone.Codec;
import phone.Host;
import platform.PlatformServer;
import platform.Req;

@RunWith(RobolectricTestRunner.class)
public class EventReportControllerTest {

    /**
     * The report screen sends this request when it opens; startReport waits for it.
     */
    private static final String TYPES = "/Easy7/rest/slEventReport/queryReporterType";
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        AppTest.login();
        platform = AppTest.platform;
        // Storage, camera and audio are granted for every test; the permission test later denies
        // audio again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The position is a static field shared across tests, so it is zeroed here; only tests
        // that set it can pass the location check.
        AppMacro.latitude = 0;
        AppMacro.longitude = 0;
    }

    /** 地图页“我要上报”打开的方式 */
    private EventReportController startReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventReportController.class);
        intent.putExtra("fromType", 1);
        EventReportController activity = Robolectric.buildActivity(EventReportController.class, intent).setup().get();
        // Both the types request and a hidden progress circle are needed before the type popup has
        // entries to choose from.
        AppTest.idleUntil(() -> platform.data.last(TYPES) != null
                && activity.findViewById(R.id.report_add_circle_progress).getVisibility() != android.view.View.VISIBLE);
        return activity;
    }

    private static void chooseType(EventReportController activity, int position) {
        activity.findViewById(R.id.rl_select_report_type).performClick();
        // Opening the type row shows a popup list, and the item is picked by its position in that
        // list.
        EventReportListControllerTest.pickInPopup(position);
    }

    private static String upload(EventReportController activity) {
        activity.findViewById(R.id.txt_upload_report).performClick();
        // String.valueOf turns a missing toast into "null", so the comparison fails with a
        // readable message.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** 添加图片：选图界面点 SOURCE (拍照或从相册选择)，相机或相册以 FILE 回答，结果交回上报界面 */
    private static void addPhoto(EventReportController activity, int source, File file) throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.gridview_select_file);
        // The last grid cell is the add button, so clicking it starts the selection page whatever
        // photos are already there.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        answerSelection(activity, source, file);
    }

    private static void answerSelection(EventReportController activity, int source, File file) throws Exception {
        // The selection page is built from the Intent the report screen started. Host.answer
        // replies to the camera or gallery Intent with the file, and the selection page's own
        // result goes back as the result of select.
        Intent select = shadowOf(activity).getNextStartedActivity();
        PhotoSelectionController selection = Robolectric.buildActivity(PhotoSelectionController.class, select).setup().get();
        selection.findViewById(source).performClick();
        Host.answer(selection, shadowOf(selection).getNextStartedActivity(), file);
        // The selection page must finish after handing on the file, otherwise the report screen
        // would not be shown again.
        assertEquals(true, selection.isFinishing());
        shadowOf(activity).receiveResult(select, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
    }

    private static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 16x16 JPEG is encoded and then padded with 64 KB of zeros, so the file is the size
            // of an ordinary photo.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.write(new byte[64 * 1024]); // 一张普通照片的大小
        }
        return file;
    }

    @Test
    public void videoRecordedFromThePhotoSelectionShowsItsThumbnailAndPlaysInPlace() throws Exception {
        // Cameras must exist before RecordingActivity opens, or there is nothing to record from.
        Host.addCameras();
        EventReportController activity = startReport();
        activity.findViewById(R.id.img_video_add).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        PhotoSelectionController selection = Robolectric.buildActivity(PhotoSelectionController.class, select).setup().get();
        selection.findViewById(R.id.txt_take_picture).performClick();
        Intent record = shadowOf(selection).getNextStartedActivity();
        RecordingActivity recording = Robolectric.buildActivity(RecordingActivity.class, record).setup().get();
        // Makes the window's surfaces available so the camera preview and recorder can start.
        Host.showSurfaces(recording.getWindow().getDecorView());
        recording.findViewById(R.id.img_record).performClick();
        // Idling 3 seconds between the two record clicks makes a 3-second clip.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        recording.findViewById(R.id.img_record).performClick();
        recording.findViewById(R.id.ll_deal_ok).performClick();
        // Results go back in the order the Activities were started: recording to selection, then
        // selection to report.
        shadowOf(selection).receiveResult(record, shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        shadowOf(activity).receiveResult(select, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        AppTest.idleUntil(() -> activity.findViewById(R.id.img_video_play).getVisibility() == android.view.View.VISIBLE);

        // 预览在原处播放录下的 3 秒视频, 放完后按钮变回“播放”
        activity.findViewById(R.id.img_video_play).performClick();
        ShadowLooper.idleMainLooper();
        Host.showSurfaces(activity.getWindow().getDecorView());
        ImageView pause = (ImageView) activity.findViewById(R.id.view_video_player_pause);
        // After 2 seconds the clip is still playing and the button shows stop; after 4 seconds the
        // 3-second clip has ended and it shows play.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.play_stop, shadowOf(pause.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.play_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void galleryVideoIsTakenAndOneOver20MBRefused() throws Exception {
        EventReportController activity = startReport();
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength makes a 21 MB file without writing any data, which is over the 20 MB
            // limit.
            file.setLength(21L * 1024 * 1024);
        }
        activity.findViewById(R.id.img_video_add).performClick();
        answerSelection(activity, R.id.txt_select_picture, big);
        // The refused video leaves no preview, so the play button stays gone.
        assertEquals(activity.getString(R.string.comparison_record_size), ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.img_video_play).getVisibility());

        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "river.mp4");
        // A 1280x720, 5000 ms video, so the thumbnail's ratio must be 1280 / 720 = 16 / 9.
        Codec.write(video, new Codec.Video(1280, 720, 0, 5000));
        activity.findViewById(R.id.img_video_add).performClick();
        answerSelection(activity, R.id.txt_select_picture, video);
        AppTest.idleUntil(() -> activity.findViewById(R.id.img_video_play).getVisibility() == android.view.View.VISIBLE);
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_video_add)).getDrawable()).getBitmap();
        assertEquals(16f / 9, (float) thumbnail.getWidth() / thumbnail.getHeight(), 0.01);
    }

    @Test
    public void refusesEmojiLongDescriptionAndUploadWithoutTypeOrLocation() {
        EventReportController activity = startReport();
        EditText description = (EditText) activity.findViewById(R.id.txt_report_description);
        description.append("堤坝渗水");
        // The emoji is dropped while the plain text is kept, so the field ends with only the first
        // append.
        description.append("😀");
        assertEquals("堤坝渗水", description.getText().toString());

        // A missing type is the first thing reported, before the description or location are
        // checked.
        assertEquals("请选择事件类型", upload(activity));
        chooseType(activity, 2);
        assertEquals("堤防险情", ((TextView) activity.findViewById(R.id.txt_report_type)).getText().toString());

        // 151 characters are refused; exactly 150 passes that check and reaches the location
        // check, which fails because both coordinates are 0.
        description.setText(new String(new char[151]).replace('\0', 'a'));
        assertEquals(activity.getString(R.string.max_length_150), upload(activity));
        description.setText(new String(new char[150]).replace('\0', 'a'));
        assertEquals(activity.getString(R.string.no_latitude_and_longitude), upload(activity));
        // No refusal may send the add request.
        assertEquals(null, platform.data.last("/Easy7/rest/slEventReport/add"));
    }

    @Test
    public void galleryPhotoIsCheckedForSizeAndFormat() throws Exception {
        EventReportController activity = startReport();
        GridView grid = (GridView) activity.findViewById(R.id.gridview_select_file);

        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // A 6 MB photo is refused with the photo size message.
            file.setLength(6L * 1024 * 1024);
        }
        addPhoto(activity, R.id.txt_select_picture, big);
        assertEquals(activity.getString(R.string.comparison_photo_size), ShadowToast.getTextOfLatestToast());

        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.gif");
        // The content is a valid JPEG and only the ".gif" name differs, so the format refusal is
        // based on the name.
        jpeg("pic.jpg").renameTo(gif);
        addPhoto(activity, R.id.txt_select_picture, gif);
        assertEquals(activity.getString(R.string.comparison_photo_format), ShadowToast.getTextOfLatestToast());
        // A count of 1 is the add cell alone, so neither refused photo was added; the valid photo
        // below raises it to 2.
        assertEquals(1, grid.getAdapter().getCount());

        addPhoto(activity, R.id.txt_select_picture, jpeg("river.jpg"));
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void uploadReachesPlatformAndIsListed() throws Exception {
        EventReportController activity = startReport();
        addPhoto(activity, R.id.txt_take_picture, jpeg("river.jpg"));
        addPhoto(activity, R.id.txt_select_picture, jpeg("dam.jpg"));
        chooseType(activity, 0);
        EditText description = (EditText) activity.findViewById(R.id.txt_report_description);
        description.setText("闸门漏水");
        // The location is set directly in the static fields the upload reads.
        AppMacro.latitude = 39.12;
        AppMacro.longitude = 117.21;

        activity.findViewById(R.id.txt_upload_report).performClick();
        // A successful upload ends by starting the report list, so the test waits for that.
        AppTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Req add = platform.data.last("/Easy7/rest/slEventReport/add");
        assertEquals("1001", add.get("userId"));
        // Position 0 in the type popup is sent as type "1". Both photos are uploaded, the second
        // under the name "pic", and the description is cleared.
        assertEquals("1", add.get("type"));
        assertEquals("闸门漏水", add.get("description"));
        assertEquals("39.12", add.get("latitude"));
        assertEquals(2, add.files.size());
        assertEquals("pic", add.files.get(1).name);
        assertEquals("", description.getText().toString());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventReportListController.class.getName(), next.getComponent().getClassName());
        EventReportListController list = Robolectric.buildActivity(EventReportListController.class, next).setup().get();
        final ListView rows = EventReportListControllerTest.rows(list);
        // The list fills from the server, and its first row's type and status come from the
        // server's reports data.
        AppTest.idleUntil(() -> rows.getAdapter().getCount() == 10);
        assertEquals("河道污染", EventReportListControllerTest.rowText(rows, 0, R.id.report_type));
        assertEquals("未处理", EventReportListControllerTest.rowText(rows, 0, R.id.txt_deal_status));
        // The server also stored the new report, which can be found by its description.
        assertNotNull(platform.data.find("reports", "description", "闸门漏水"));
    }
    @Test
    public void recordsOnAPhoneWithOnlyABackCamera() throws Exception {
        // A phone with a single back-facing camera, id 0 and orientation 90; recording must still
        // produce a file.
        Host.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        GovRecordingActivity recording = Robolectric.buildActivity(GovRecordingActivity.class).setup().get();
        recording.findViewById(R.id.img_record).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        recording.findViewById(R.id.img_record).performClick();
        // The recording is written to report_temp.mp4 under RECORDFILE_PATH; any length above 0
        // shows it was written.
        assertTrue(new File(AppMacro.RECORDFILE_PATH + "report_temp.mp4").length() > 0);
    }

    @Test
    public void videoRecordedAfterGrantingPermissionIsUploaded() throws Exception {
        // Audio is denied, so tapping the video button asks for permission instead of starting the
        // recorder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        EventReportController activity = startReport();
        activity.findViewById(R.id.img_video_add).performClick();
        // 用户点了“允许”
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Delivers the "allow" answer for both permissions with request code 1, which starts
        // GovRecordingActivity.
        activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA },
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(GovRecordingActivity.class.getName(), record.getComponent().getClassName());

        Host.addCameras();
        GovRecordingActivity recording = Robolectric.buildActivity(GovRecordingActivity.class, record).setup().get();
        recording.findViewById(R.id.img_record).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        recording.findViewById(R.id.img_record).performClick();
        recording.findViewById(R.id.ll_deal_ok).performClick();
        assertEquals(true, recording.isFinishing());
        shadowOf(activity).receiveResult(record, shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        AppTest.idleUntil(() -> activity.findViewById(R.id.img_video_play).getVisibility() == android.view.View.VISIBLE);
        // 预览是视频的缩略图
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_video_add)).getDrawable()).getBitmap();
        // The 512x384 thumbnail has the same 4:3 ratio as the 640x480 recording.
        assertEquals(512 + "x" + 384, thumbnail.getWidth() + "x" + thumbnail.getHeight());

        chooseType(activity, 1);
        AppMacro.latitude = 39.12;
        AppMacro.longitude = 117.21;
        activity.findViewById(R.id.txt_upload_report).performClick();
        AppTest.idleUntil(() -> platform.data.last("/Easy7/rest/slEventReport/add") != null);
        Req add = platform.data.last("/Easy7/rest/slEventReport/add");
        assertEquals(1, add.files.size());
        // Only the video is attached, under the name "video".
        assertEquals("video", add.files.get(0).name);
        // 上传的是相机录下的 640x480、3 秒的视频
        File uploaded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "uploaded.mp4");
        // The uploaded bytes are written to a file because MediaMetadataRetriever reads from a
        // path here.
        Files.write(uploaded.toPath(), add.files.get(0).data);
        MediaMetadataRetriever video = new MediaMetadataRetriever();
        video.setDataSource(uploaded.getPath());
        assertEquals("640", video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        assertEquals("480", video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // Integer division of the duration in milliseconds accepts any length from 3000 to 3999
        // ms.
        assertEquals(3, Long.parseLong(video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
    }
}
