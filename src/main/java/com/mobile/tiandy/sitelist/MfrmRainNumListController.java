/*
 * Lists rainfall statistics per site, ten rows per page, filtered by an area tree, a river tree, a
 * site type and a search caption, all read from MfrmRainNumListView. The class acts as that view's
 * delegate. User actions call back into it, and it builds NoHttp string requests against the host
 * and port stored in the logged-in PTUser, queuing them on one RequestQueue with itself as
 * listener. Each request carries a what code, and onStart, onSucceed, onFailed and onFinish switch
 * on that code to parse JSON and push lists or errors back into the view. Child lists fetched for
 * area and river nodes are cached in maps so back navigation can reuse them. All requests share
 * one cancel sign, which onDestroy uses before stopping the queue.
 */
package com.mobile.tiandy.sitelist;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.controller.BusinessControllerEx;
import com.mobile.tiandy.po.CrossArea;
import com.mobile.tiandy.po.HistoryRainNum;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.StatusBarUtil;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both roles are needed: the view calls the delegate methods, and the queue calls the
 * OnResponseListener methods for every request added with this object as listener.
 */
public class MfrmRainNumListController extends BaseController implements MfrmRainNumListView.MfrmRainListFragmentDelegate, OnResponseListener<String> {
    /**
     * Request codes passed as what to queue.add and matched in every listener callback; each code
     * selects one parsing branch in onSucceed, and the two rain codes differ only in whether
     * results replace or extend rainNums.
     */
    private static final int GET_ROOOT_NODE_DATA = 0;
    private static final int GET_RAIN_LIST_INFO = 1;
    private static final int GET_SITE_TYPE_LIST = 2;
    private static final int GET_SITE_RIVERS_LIST = 3;
    private static final int GET_SITE_INFO_MORE = 4;
    /**
     * Null when no login info is stored; every request builder then returns early without sending,
     * since the URL needs its IP and port.
     */
    private PTUser user;
    private RequestQueue queue;
    /**
     * Shared cancel sign set on every request, so the single cancelBySign call in onDestroy
     * reaches all of them.
     */
    private Object cancelObject;
    //分页查询
    private int pageNo = 1;
    /**
     * pageNo above is the next page to request; it starts at 1 and advances only when a response
     * returns exactly PAGE_SIZE rows, so after a short page the same page is requested again.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Size of rainNums after the last non-empty successful parse; the load-more branch compares it
     * with PAGE_SIZE to decide whether to drop rows before appending.
     */
    private int lastCount = 0;
    /**
     * Backing list handed to the view; the first-page branch clears and refills it, while
     * load-more appends to it.
     */
    private List<HistoryRainNum> rainNums;
    /**
     * Child lists already fetched, keyed by the parent node's objId for areas and by its id for
     * rivers; onBackTo reads these to avoid a new request, and an empty list marks a node with no
     * children.
     */
    private Map<String,List<CrossArea>> areaMap;
    private Map<String,List<CrossArea>> riverMap;
    //是否刷新，是否加载更多
    private boolean isRefresh;
    /**
     * Together with isRefresh, this suppresses the progress UI in onStart; loadMore also routes
     * getRainList to the GET_SITE_INFO_MORE code. Both stay as set until refresh, search or
     * load-more changes them.
     */
    private boolean loadMore;
    /**
     * Id of the node most recently requested from each tree; the response handlers compare it with
     * a fixed id to decide whether an empty child list means a leaf.
     */
    private String areaObjId;
    private String riverObjId;
    private MfrmRainNumListView mfrmRainNumListView;
    /**
     * Only the list and cancel sign are made here; the queue, user and maps are created in
     * onCreateFunc, so no request can be sent before that runs.
     */
    public MfrmRainNumListController(){
        rainNums = new ArrayList<>();
        cancelObject = new Object();
    }
    /**
     * No bundle data is read; all inputs come from the view and the stored login.
     */
    @Override
    protected void getBundleData() {

    }


    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, as Android requires for
        // requestFeature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            StatusBarUtil.setStatusBarColor(this, 0);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_rain_num_controller);
        mfrmRainNumListView = findViewById(R.id.activity_rain_num_list);
        mfrmRainNumListView.setDelegate(this);
        // Area and river selections are cleared before the first getRainList call below reads them
        // from the view.
        mfrmRainNumListView.clearArea();
        mfrmRainNumListView.clearRiver();
        // The queue and user must exist before getRainList and getSiteType run, since both read
        // them.
        queue = NoHttp.newRequestQueue();
        user = PT_LoginUtils.getUserInfo(this);
        areaMap = new HashMap<>();
        riverMap = new HashMap<>();
        pageNo = 1;
        isRefresh = false;
        loadMore = false;
        // Both requests go out together; their responses arrive under different what codes and can
        // complete in either order.
        getRainList();
        getSiteType();
    }

    /**
     * 获取站点类型列表
     */
    private void getSiteType(){
        if (user == null){
            return;
        }
        // The type list request sends no parameters.
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterSite/queryScenceInfo";
        Request<String> request = NoHttp.createStringRequest(url);
        request.setCancelSign(cancelObject);
        queue.add(GET_SITE_TYPE_LIST,request,this);
    }

    /**
     * 获取雨量列表信息（按区域、河流、类型和名称查询）
     */
    public void getRainList(){
        if (user == null){
            return;
        }
        // Every filter is read from the view at call time, so refresh, search and load-more all
        // reuse whatever the user currently has selected.
        String queryStr = mfrmRainNumListView.getSearchStr();
        CrossArea crossArea = mfrmRainNumListView.getCrossArea();
        CrossArea crossRiver = mfrmRainNumListView.getSiteRiver();
        PublishAlarmType alarmType = mfrmRainNumListView.getSiteType();
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterStatistics/getRainfallStatistics";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId",user.getUserId());
        // With no area selected, a fixed objId (the same one getSiteAreaList sends as rootId) and
        // objType 56 are sent; otherwise the selected area's objId and typeId are sent.
        if (crossArea == null){
            request.add("objId","25387a42-d3d1-478e-9df2-fe40cfa8aca5");
            request.add("objType",56);
        }else {
            request.add("objId",crossArea.getObjId());
            request.add("objType",crossArea.getTypeId());
        }
        if (crossRiver != null){
            // A selected river whose id equals this fixed id sends no riverId at all; the river
            // response handler treats the same id specially.
            if (!crossRiver.getId().equals("2cb6996a-4df5-11e8-9e5c-000c29bb2292")){
                request.add("riverId",crossRiver.getId());
            }
        }
        // The type list's first entry has id "0", so choosing it sends the same typeID 0 as having
        // no type; a non-numeric id would make parseInt throw NumberFormatException.
        if (alarmType != null){
            request.add("typeID",Integer.parseInt(alarmType.getId()));
        }else {
            request.add("typeID",0);
        }
        // Sends the device's current local time formatted as yyyy-MM-dd HH:mm:ss.
        request.add("currentTime", CommonUtil.CalendarToStringTime(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
        request.add("currentPage",pageNo);
        request.add("pageSize",PAGE_SIZE);
        request.add("needPage",true);
        request.add("needCount",true);
        request.add("queryCaption",queryStr);
        request.setCancelSign(cancelObject);
        // The what code, not the parameters, decides whether the response replaces the list or
        // extends it; the two requests differ only through pageNo.
        if (loadMore){
            queue.add(GET_SITE_INFO_MORE, request, this);
        }else {
            queue.add(GET_RAIN_LIST_INFO, request, this);
        }
    }

    /**
     * 获取站点区域的下级节点
     * @param objId 父区域的objId
     */
    public void getSiteAreaList(String objId){
        if (user == null){
            return;
        }
        // Stored so the GET_ROOOT_NODE_DATA handler knows which node it asked about; only one
        // value is kept, so overlapping requests see the latest one.
        areaObjId = objId;
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/obj/getAreaObj";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId",user.getUserId());
        request.add("type",100);
        // rootId is always the fixed id, while parentId selects the node whose children are
        // returned.
        request.add("rootId","25387a42-d3d1-478e-9df2-fe40cfa8aca5");
        request.add("t","");
        request.add("childType",100);
        request.add("parentId",objId);
        request.setCancelSign(cancelObject);
        queue.add(GET_ROOOT_NODE_DATA,request,this);
    }

    /**
     * When BusinessControllerEx holds a non-empty device list, every element but the last is
     * pushed into the view with addItem, and only the last is expanded by a request; a list of
     * three, for example, adds two and fetches the third's children. Otherwise the children of
     * objId are fetched directly.
     */
    @Override
    public void onClickArea(String objId) {
        List<CrossArea> dataList = BusinessControllerEx.getInstance().getDeviceList();
        if (dataList != null && dataList.size() > 0){
            int size = dataList.size();
            for (int i = 0;i < size - 1; i++){
                mfrmRainNumListView.addItem(dataList.get(i));
            }
            CrossArea crossArea = dataList.get(dataList.size() - 1);
            onListAreaItemClick(crossArea);
        }else {
            getSiteAreaList(objId);
        }
    }

    /**
     * Follows the same pattern for rivers, using getRiverList and addRiverItem; the fallback
     * builds the buildTree request inline with objId as both rootId and parentId, matching
     * onListRiverItemClick.
     */
    @Override
    public void onClickRivers(String objId) {
        List<CrossArea> dataList = BusinessControllerEx.getInstance().getRiverList();
        if (dataList != null && dataList.size() > 0){
            int size = dataList.size();
            for (int i = 0;i < size - 1; i++){
                mfrmRainNumListView.addRiverItem(dataList.get(i));
            }
            CrossArea crossArea = dataList.get(dataList.size() - 1);
            onListRiverItemClick(crossArea);
        }else {
            if (user == null){
                return;
            }
            riverObjId = objId;
            String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/river/buildTree";
            Request<String> request = NoHttp.createStringRequest(url);
            request.add("currentUserId",user.getUserId());
            request.add("rootId",objId);
            // ts carries the current time in milliseconds, so no two requests carry identical
            // parameters.
            request.add("ts",System.currentTimeMillis());
            request.add("parentId",objId);
            request.setCancelSign(cancelObject);
            queue.add(GET_SITE_RIVERS_LIST,request,this);
        }
    }

    @Override
    public void onClickType() {

    }

    @Override
    public void onClickRefersh() {
        // Refresh restarts at page 1 and sets isRefresh, so onStart shows no progress bar; the
        // result goes through the replacing GET_RAIN_LIST_INFO branch.
        pageNo = 1;
        isRefresh = true;
        loadMore = false;
        getRainList();
    }

    @Override
    public boolean onClickLoadMore() {
        // A size that is not a multiple of PAGE_SIZE is taken as a final short page: 23 rows
        // leaves 3 and stops here, while 20 rows, or 0, goes on to request page pageNo. The return
        // value reports whether a request was sent.
        if (rainNums.size() % PAGE_SIZE != 0){
            T.showShort(this,R.string.no_more_data);
            return false;
        }
        isRefresh = false;
        loadMore = true;
        getRainList();
        return true;
    }

    @Override
    public void onClickSearch() {
        // Search behaves like refresh but leaves isRefresh false, so onStart shows the normal
        // progress bar.
        pageNo = 1;
        isRefresh = false;
        loadMore = false;
        getRainList();
    }

    @Override
    public void onBackTo(CrossArea crossArea, int type) {
        // A type of 1 is the area tree, keyed by objId; any other value is treated as the river
        // tree, keyed by id. A cached list is shown directly; on a miss the view steps back and
        // the node's children are fetched again.
        if (type == 1){
            List<CrossArea> areas = areaMap.get(crossArea.getObjId());
            if (areas == null){
                mfrmRainNumListView.onClickItemBack();
                onListAreaItemClick(crossArea);
            }else {
                mfrmRainNumListView.updateAreaList(areas);
            }
        }else {
            List<CrossArea> areas = riverMap.get(crossArea.getId());
            if (areas == null){
                mfrmRainNumListView.onClickRiverItemBack();
                onListRiverItemClick(crossArea);
            }else {
                mfrmRainNumListView.updateRiversList(areas);
            }
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onListRiverItemClick(CrossArea crossArea) {
        if (crossArea == null){
            return;
        }
        if (user == null){
            return;
        }
        // Stored for the river handler's leaf check. The node's id, not its objId, is sent as both
        // rootId and parentId.
        riverObjId = crossArea.getId();
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/river/buildTree";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId",user.getUserId());
        request.add("rootId",crossArea.getId());
        request.add("ts",System.currentTimeMillis());
        request.add("parentId",crossArea.getId());
        request.setCancelSign(cancelObject);
        queue.add(GET_SITE_RIVERS_LIST,request,this);
    }

    @Override
    public void onListAreaItemClick(CrossArea crossArea) {
        if (crossArea == null){
            return;
        }
        // Areas are requested by objId, unlike rivers, which use id.
        getSiteAreaList(crossArea.getObjId());
    }

    @Override
    public void onStart(int what) {
        // While refreshing or loading more, no progress is shown; otherwise the area and river
        // codes show their popup spinners and every other code shows the main progress bar.
        if (isRefresh || loadMore){

        }else {
            if (what == GET_ROOOT_NODE_DATA){
                mfrmRainNumListView.showAreaSelectProgress(true);
            }else if (what == GET_SITE_RIVERS_LIST){
                mfrmRainNumListView.showRiverSelectProgress(true);
            }else {
                mfrmRainNumListView.showProgressBar();
            }
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case GET_ROOOT_NODE_DATA:
                // A failed response closes the area popup and puts a failure text on screen
                // instead of a list.
                if (!response.isSucceed()) {
                    mfrmRainNumListView.closeAreaPopupWindow();
                    mfrmRainNumListView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // The top-level object describes the requested node itself; its items array
                    // holds the node's children.
                    CrossArea areaInfo = new CrossArea();
                    areaInfo.setId(jsonObject.optString("id"));
                    areaInfo.setParentId(jsonObject.optString("parentId"));
                    areaInfo.setDomainId(jsonObject.optString("domainId"));
                    areaInfo.setGaysId(jsonObject.optString("gaysId"));
                    areaInfo.setDeptId(jsonObject.optString("deptId"));
                    areaInfo.setCameraType(jsonObject.optString("cameraType"));
                    areaInfo.setTypeId(jsonObject.optInt("typeId"));
                    areaInfo.setCaption(jsonObject.optString("caption"));
                    areaInfo.setObjId(jsonObject.optString("objId"));

                    List<CrossArea> listItems = new ArrayList<>();
                    JSONArray array = jsonObject.optJSONArray("items");
                    // For any node other than the fixed id, an empty items array means a leaf: the
                    // empty list is cached, setAreaTitle is called with 1 for the area tree, and
                    // no child list is shown. The fixed id always goes on to initListData, even
                    // with no children.
                    if (!areaObjId.equals("25387a42-d3d1-478e-9df2-fe40cfa8aca5")){
                        if (array.length() == 0){
                            areaMap.put(areaInfo.getObjId(), listItems);
                            mfrmRainNumListView.setAreaTitle(areaInfo, 1);
                            return;
                        }
                    }
                    // A missing items array leaves array null, so length() throws
                    // NullPointerException, which the catch of Exception below turns into the
                    // failure path.
                    for (int i = 0;i < array.length(); i++){
                        JSONObject json = (JSONObject) array.get(i);
                        CrossArea crossArea = new CrossArea();
                        crossArea.setId(json.optString("id"));
                        crossArea.setParentId(json.optString("parentId"));
                        crossArea.setDomainId(json.optString("domainId"));
                        crossArea.setGaysId(json.optString("gaysId"));
                        crossArea.setDeptId(json.optString("deptId"));
                        crossArea.setCameraType(json.optString("cameraType"));
                        crossArea.setTypeId(json.optInt("typeId"));
                        crossArea.setCaption(json.optString("caption"));
                        crossArea.setObjId(json.optString("objId"));
                        listItems.add(crossArea);
                    }
                    // The cache key is the objId from the response, which is what onBackTo looks
                    // up for areas.
                    areaMap.put(areaInfo.getObjId(), listItems);
                    mfrmRainNumListView.initListData(areaInfo, listItems);
                }catch (Exception e){
                    mfrmRainNumListView.closeAreaPopupWindow();
                    mfrmRainNumListView.setTextOnScreen(getResources().getString(R.string.device_alarm_get_detail_failed));
                    e.printStackTrace();
                }
                break;
            case GET_RAIN_LIST_INFO:
                if (!response.isSucceed()){
                    rainNums.clear();
                    mfrmRainNumListView.setNoData(true,getResources().getString(R.string.device_remoteplay_query_failed));
                    T.showShort(this,R.string.get_rain_list_failed);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // A response counts as success only when ret is present and equal to 0;
                    // anything else clears the list and shows the no-data state.
                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0){
                        // Clearing before parsing makes this branch always replace the list; an
                        // empty content array shows an empty list and leaves pageNo and lastCount
                        // unchanged.
                        rainNums.clear();
                        JSONArray array = jsonObject.optJSONArray("content");
                        if (array == null || array.length() == 0){
                            mfrmRainNumListView.setSiteListInfo(rainNums);
                            return;
                        }
                        // Only a full page advances pageNo: 10 rows on page 1 moves the next
                        // load-more to page 2, while 7 rows keeps it at 1.
                        if (array.length() == PAGE_SIZE){
                            pageNo++;
                        }
                        for (int i = 0;i < array.length(); i++){
                            JSONObject json = array.optJSONObject(i);
                            HistoryRainNum rainNum = new HistoryRainNum();
                            rainNum.setOneHour(json.optString("rainFall1h"));
                            rainNum.setTwoHour(json.optString("rainFall2h"));
                            rainNum.setSixHour(json.optString("rainFall6h"));
                            rainNum.setTwelveHour(json.optString("rainFall12h"));
                            rainNum.setTwentyFourHour(json.optString("rainFall24h"));
                            rainNum.setTenMinute(json.optString("rainFall10m"));
                            rainNum.setThirtyMinute(json.optString("rainFall30m"));
                            rainNum.setSiteName(json.optString("siteCaption"));
                            rainNums.add(rainNum);
                        }
                        // Recorded after filling so the load-more branch can tell whether the
                        // shown data ended in a short page.
                        lastCount = rainNums.size();
                        mfrmRainNumListView.setSiteListInfo(rainNums);
                    }else {
                        rainNums.clear();
                        mfrmRainNumListView.setNoData(true,getResources().getString(R.string.device_remoteplay_query_failed));
                        T.showShort(this,R.string.get_rain_list_failed);
                    }
                }catch (JSONException e){
                    rainNums.clear();
                    mfrmRainNumListView.setNoData(true,getResources().getString(R.string.device_remoteplay_query_failed));
                    T.showShort(this,R.string.get_rain_list_failed);
                    e.printStackTrace();
                }

                break;
            case GET_SITE_TYPE_LIST:
                if (!response.isSucceed()){
                    T.showShort(this,R.string.get_type_list_failed);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0){
                        JSONArray array = jsonObject.optJSONArray("content");
                        List<PublishAlarmType> list = new ArrayList<>();
                        // A synthetic first entry with id 0 and caption "全部" precedes the server's
                        // types; getRainList sends typeID 0 when it is chosen.
                        PublishAlarmType alarmType = new PublishAlarmType();
                        alarmType.setId(String.valueOf(0));
                        alarmType.setSiteAlarmCaption("全部");
                        list.add(alarmType);
                        for (int i = 0;i < array.length(); i++){
                            PublishAlarmType alarmType1 = new PublishAlarmType();
                            // The server fields IId and SCaption map to id and caption; ids stay
                            // strings until getRainList parses them.
                            alarmType1.setId(array.optJSONObject(i).optString("IId"));
                            alarmType1.setSiteAlarmCaption(array.optJSONObject(i).optString("SCaption"));
                            list.add(alarmType1);
                        }
                        mfrmRainNumListView.setTypeList(list);
                    }else {
                        T.showShort(this,R.string.get_type_list_failed);
                    }
                }catch (JSONException e){
                    T.showShort(this,R.string.get_type_list_failed);
                    e.printStackTrace();
                }
                break;
            case GET_SITE_RIVERS_LIST:
                if (!response.isSucceed()){
                    mfrmRainNumListView.closeRiverPopupWindow();
                    mfrmRainNumListView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    CrossArea riverInfo = new CrossArea();
                    riverInfo.setId(jsonObject.optString("id"));
                    riverInfo.setParentId(jsonObject.optString("parentId"));
                    riverInfo.setDomainId(jsonObject.optString("domainId"));
                    riverInfo.setGaysId(jsonObject.optString("gaysId"));
                    riverInfo.setDeptId(jsonObject.optString("deptId"));
                    riverInfo.setCameraType(jsonObject.optString("cameraType"));
                    riverInfo.setTypeId(jsonObject.optInt("typeId"));
                    riverInfo.setCaption(jsonObject.optString("caption"));
                    riverInfo.setObjId(jsonObject.optString("objId"));

                    List<CrossArea> listItems = new ArrayList<>();
                    JSONArray array = jsonObject.optJSONArray("items");
                    // Applies the same leaf rule as the area branch, checked against the fixed
                    // river id; here a null items array is also treated as empty, and setAreaTitle
                    // gets 2 for the river tree.
                    if (!riverObjId.equals("2cb6996a-4df5-11e8-9e5c-000c29bb2292")){
                        if (array == null || array.length() == 0){
                            riverMap.put(riverInfo.getId(), listItems);
                            mfrmRainNumListView.setAreaTitle(riverInfo, 2);
                            return;
                        }
                    }
                    for (int i = 0;array != null && i < array.length(); i++){
                        JSONObject json = (JSONObject) array.get(i);
                        CrossArea crossArea = new CrossArea();
                        crossArea.setId(json.optString("id"));
                        crossArea.setParentId(json.optString("parentId"));
                        crossArea.setDomainId(json.optString("domainId"));
                        crossArea.setGaysId(json.optString("gaysId"));
                        crossArea.setDeptId(json.optString("deptId"));
                        crossArea.setCameraType(json.optString("cameraType"));
                        crossArea.setTypeId(json.optInt("typeId"));
                        crossArea.setCaption(json.optString("caption"));
                        crossArea.setObjId(json.optString("objId"));
                        listItems.add(crossArea);
                    }
                    // Cached by id, matching the key onBackTo uses for rivers.
                    riverMap.put(riverInfo.getId(), listItems);
                    mfrmRainNumListView.initListData(riverInfo, listItems);
                }catch (JSONException e){
                    mfrmRainNumListView.closeRiverPopupWindow();
                    mfrmRainNumListView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                    e.printStackTrace();
                }
                break;
            case GET_SITE_INFO_MORE:
                if (!response.isSucceed()){
                    T.showShort(this,R.string.get_rain_list_failed);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0){
                        JSONArray array = jsonObject.optJSONArray("content");
                        // An empty next page only shows the no-more message and leaves the list
                        // and pageNo as they were.
                        if (array == null || array.length() == 0){
                            T.showShort(this,R.string.no_more_data);
                            return;
                        }
                        // A full page is appended and advances pageNo.
                        if (array.length() == PAGE_SIZE){
                            pageNo++;
                        }else if ((lastCount < PAGE_SIZE) && (array.length()> 0)){
                            // 当前页未满时重新加载，先移除该页已显示的旧数据
                            int count = (pageNo - 1) * PAGE_SIZE;
                            // count is the index where page pageNo begins. With pageNo 1,
                            // lastCount 5 and 7 returned rows, count is 0, j runs 0 to 6, and the
                            // inner test passes for j 0 to 4, so up to five rows are removed at
                            // index 0, each removal shifting the next row into that slot. When
                            // count is not below the returned row count, as on page 2 with fewer
                            // than 10 rows, the loop runs zero times.
                            for (int j = count; j < array.length(); j++){
                                if ((j >= count) && (j < (lastCount + count))){
                                    if (count < rainNums.size()){
                                        rainNums.remove(count);
                                    }
                                }
                            }
                        }
                        // New rows are appended after any removals, and the whole list is passed
                        // to the view again.
                        for (int i = 0;i < array.length(); i++){
                            JSONObject json = array.optJSONObject(i);
                            HistoryRainNum rainNum = new HistoryRainNum();
                            rainNum.setOneHour(json.optString("rainFall1h"));
                            rainNum.setTwoHour(json.optString("rainFall2h"));
                            rainNum.setSixHour(json.optString("rainFall6h"));
                            rainNum.setTwelveHour(json.optString("rainFall12h"));
                            rainNum.setTwentyFourHour(json.optString("rainFall24h"));
                            rainNum.setTenMinute(json.optString("rainFall10m"));
                            rainNum.setThirtyMinute(json.optString("rainFall30m"));
                            rainNum.setSiteName(json.optString("siteCaption"));
                            rainNums.add(rainNum);
                        }
                        lastCount = rainNums.size();
                        mfrmRainNumListView.setSiteListInfo(rainNums);
                    }else {
                        T.showShort(this,R.string.get_rain_list_failed);
                    }
                }catch (JSONException e){
                    T.showShort(this,R.string.get_rain_list_failed);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Transport failures show a message chosen by code; the rain list code also clears the
        // list into the no-data state, and the area and river codes close their popups.
        if (what == GET_ROOOT_NODE_DATA || what == GET_SITE_RIVERS_LIST){
            T.showShort(this,R.string.device_alarm_get_detail_failed);
        }else if (what == GET_SITE_TYPE_LIST){
            T.showShort(this,R.string.get_type_list_failed);
        }else if (what == GET_RAIN_LIST_INFO){
            rainNums.clear();
            mfrmRainNumListView.setNoData(true,getResources().getString(R.string.device_alarm_get_detail_failed));
            T.showShort(this,R.string.get_rain_list_failed);
        }
        if (what == GET_SITE_RIVERS_LIST){
            mfrmRainNumListView.closeRiverPopupWindow();
        }
        if (what == GET_ROOOT_NODE_DATA){
            mfrmRainNumListView.closeAreaPopupWindow();
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after every request whatever its outcome, so the main progress bar and refresh
        // indicator are reset even for requests that never showed them; the popup spinners are
        // turned off only for their own codes.
        mfrmRainNumListView.hideProgressBar();
        mfrmRainNumListView.endRefersh();
        if (what == GET_ROOOT_NODE_DATA){
            mfrmRainNumListView.showAreaSelectProgress(false);
        }
        if (what == GET_SITE_RIVERS_LIST){
            mfrmRainNumListView.showRiverSelectProgress(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by the shared sign covers every request this screen queued; the queue is then
        // stopped and the view's area and river selections are cleared.
        queue.cancelBySign(cancelObject);
        queue.stop();
        mfrmRainNumListView.clearArea();
        mfrmRainNumListView.clearRiver();
    }

    /**
     * Both overridden notification hooks do nothing on this screen.
     */
    @Override
    public void MainNotifyFun(int notifyType, int notifyParam, String notifyInfo, int iNotifyID, Object notifyObject) {

    }

    @Override
    public void MessageNotify(int nMessageID, String nNotifyID, int nMessageType, int wparam) {

    }

}
