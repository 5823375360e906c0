/*
 * Drives the report list to its second page, opens the detail of the last row, and checks the
 * detail screen, its picture grid, the picture pager and the video player. All data comes from the
 * local test platform that AppTest.login prepares. Each new screen is built from the intent the
 * previous screen recorded, so the extras travel exactly as the app sends them. Expected picture
 * and video URLs are built from the platform's port, so they match whichever port it uses.
 */
package com.mobile.tiandy.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mobile.photoview.PhotoView;
import com.mobile.tiandy.AppTest;
import com.mobile.tiandy.po.SuperviseFileInfo;
import com.mobile.tiandy.watersite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import phone.Host;

@RunWith(RobolectricTestRunner.class)
public class EventReportDetailControllerTest {

    @Before
    public void setUp() throws Exception {
        AppTest.login();
    }

    /**
     * Reads a view's text by id; the cast fails with ClassCastException if the id is not a
     * TextView.
     */
    private static String text(EventReportDetailController activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReportAndOpensItsPicturesAndVideo() {
        // 列表中最早的一条（第二页）带两张图片和一段视频
        EventReportListController list = EventReportListControllerTest.startList(2);
        final ListView rows = EventReportListControllerTest.rows(list);
        // The first page holds 10 rows and loading more adds 2, so index 11 is the last and oldest
        // row.
        AppTest.idleUntil(() -> rows.getAdapter().getCount() == 10);
        ((EventReportListView) list.findViewById(R.id.activity_report_list)).onBGARefreshLayoutBeginLoadingMore(null);
        AppTest.idleUntil(() -> rows.getAdapter().getCount() == 12);
        rows.getAdapter().getView(11, null, rows).findViewById(R.id.rl_item_detail).performClick();
        // getNextStartedActivity consumes the intent recorded by the click; building the detail
        // activity from that same intent gives it the report extra the list put in.
        Intent intent = shadowOf(list).getNextStartedActivity();

        String base = "http://127.0.0.1:" + AppTest.platform.port() + "/Easy7/upload/report/";
        final EventReportDetailController activity = Robolectric.buildActivity(EventReportDetailController.class, intent)
                .setup().get();
        assertEquals("河道污染", text(activity, R.id.txt_report_type));
        assertEquals("2024-05-02 09:01:00", text(activity, R.id.txt_report_time));
        assertEquals("河面漂浮大量垃圾", text(activity, R.id.txt_report_description));
        assertEquals("未处理", text(activity, R.id.txt_report_deal_status));
        // For an unhandled report the section with handling details stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_deal_status_hide).getVisibility());

        final GridView grid = (GridView) activity.findViewById(R.id.gridview_select_file);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid item is clicked only after it reports isSuccess, so the preview is tested with
        // a ready item.
        AppTest.idleUntil(() -> ((SuperviseFileInfo) grid.getAdapter().getItem(1)).isSuccess());
        grid.performItemClick(null, 1, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GovPicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<String> pictures = preview.getStringArrayListExtra("list");
        assertEquals(base + "r1-1.jpg", pictures.get(0));
        assertEquals(base + "r1-2.jpg", pictures.get(1));
        // The default of -1 makes a missing position extra fail the check instead of passing as 0.
        assertEquals(1, preview.getIntExtra("position", -1));

        // The pager is built from the preview intent, so it must show both pictures and start on
        // the clicked index 1.
        GovPicturePreviewActivity pager = Robolectric.buildActivity(GovPicturePreviewActivity.class, preview).setup().get();
        PhotoView photoView = (PhotoView) pager.findViewById(R.id.zoom_view);
        assertEquals(2, photoView.getAdapter().getCount());
        assertEquals(1, photoView.getCurrentItem());

        // The video row only becomes visible after asynchronous work, so the test waits before
        // clicking its play button.
        AppTest.idleUntil(() -> activity.findViewById(R.id.rl_report_video).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.img_video_play).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The player receives the full URL of the third media file under videoPath.
        assertEquals(base + "r1-3.mp4", video.getStringExtra("videoPath"));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
        Host.showSurfaces(player.getWindow().getDecorView());
        final VideoView screen = (VideoView) player.findViewById(R.id.video_upload_preview);
        AppTest.idleUntil(screen::isPlaying);
        // The player is still open once playback has started.
        assertEquals(false, player.isFinishing());
    }
}
