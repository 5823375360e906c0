/*
 * Drives the water-site list screen: it sends NoHttp requests to the server at the logged-in
 * user's ptIp and ptPort, parses the JSON replies, and pushes the results into
 * MfrmSiteListFragmentView. The view calls the delegate methods (search, refresh, load more, the
 * area, river and type pickers, publish alarm), which set the paging flags and then send a request
 * tagged with a request code. All replies return to onSucceed, which dispatches on that code.
 * pageNo, isRefresh, loadMore and lastCount are shared between the request builders and the reply
 * handlers. Area and river children are cached in maps so the pickers can step back without a new
 * request. onCreateViewFunc must run before any other method, because it creates the queue, the
 * maps and the view reference.
 */
package com.mobile.tiandy.sitelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiandy.alarm.MfrmPublishAlarmCotroller;
import com.mobile.tiandy.base.BaseFragmentController;
import com.mobile.tiandy.controller.BusinessControllerEx;
import com.mobile.tiandy.po.CrossArea;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.po.WaterSite;
import com.mobile.tiandy.site.MfrmSiteInfoViewController;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the view's delegate and as the single response listener for every request it
 * queues, so onStart, onSucceed, onFailed and onFinish must tell the replies apart by the request
 * code.
 */
public class MfrmSiteListFragmentController extends BaseFragmentController implements MfrmSiteListFragmentView.MfrmSiteListFragmentDelegate,OnResponseListener<String> {

    /**
     * Request codes are passed as "what" to queue.add and switched on in all four listener
     * callbacks, so each one must stay distinct.
     */
    private static final int GET_SITE_TYPE_LIST = 2;

    private static final int GET_SITE_INFO = 1;

    private static final int GET_SITE_RIVERS_LIST = 3;//获取河流信息

    private static final int GET_USER_ALARM_AUTH= 10;//获取用户是否有发布预警权限

    // 获取区域节点数据
    final private static int GET_ROOOT_NODE_DATA = 0;

    /**
     * Used instead of GET_SITE_INFO while loadMore is set, so that the reply appends to
     * waterSiteList instead of replacing it.
     */
    private static final int GET_SITE_INFO_MORE =4;

    /**
     * A reply with exactly this many rows advances pageNo, and onClickLoadMore uses it to decide
     * whether more pages may exist.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The 1-based page sent as currentPage. It is reset to 1 by refresh, search and view creation,
     * and increases only after a full page arrives.
     */
    private int pageNo = 1;

    /**
     * Set only by onClickRefersh. While it is true, onStart shows no progress indicator, because
     * the view's own refresh indicator is running.
     */
    private boolean isRefresh;

    /**
     * Chooses GET_SITE_INFO_MORE in getSiteList and, like isRefresh, suppresses the progress
     * indicators in onStart.
     */
    private boolean loadMore;

    private PTUser user;

    private RequestQueue queue;

    /**
     * Every request is tagged with this sign, so onDestroy can cancel all pending requests in one
     * call.
     */
    private Object cancelObject;

    private MfrmSiteListFragmentView mfrmSiteListFragmentView;

    /**
     * Holds the sites shown in the list. onClickPublishAlarm reads the selection flags from it and
     * onClickLoadMore reads its size.
     */
    private List<WaterSite> waterSiteList;

    /**
     * The parent ids of the latest area and river requests. The reply handlers compare them with
     * fixed ids to decide between listing children and setting a title. A later request overwrites
     * them before an earlier reply arrives.
     */
    private String areaObjId;
    private String riverObjId;

    /**
     * Child lists cached per parent: areas are keyed by objId and rivers by id, matching the keys
     * that onBackTo looks up.
     */
    private Map<String, List<CrossArea>> areaMap;
    private Map<String, List<CrossArea>> riverMap;
    /**
     * The size of waterSiteList after the last parsed page. The load-more handler reads it when a
     * short page arrives.
     */
    private int lastCount = 0;

    /**
     * The list and the cancel sign are created here, not in onCreateViewFunc, so they exist even
     * before the view is built.
     */
    public MfrmSiteListFragmentController(){
        waterSiteList = new ArrayList<>();
        cancelObject = new Object();
    }
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The delegate must be set before any request, because getSiteList reads the search text
        // and the filters from this view.
        View view = inflater.inflate(R.layout.fragment_site_controller, null);
        mfrmSiteListFragmentView = (MfrmSiteListFragmentView)view.findViewById(R.id.fragment_site);
        mfrmSiteListFragmentView.setDelegate(this);

        // Clears any area or river selection left over from an earlier instance.
        mfrmSiteListFragmentView.clearArea();
        mfrmSiteListFragmentView.clearRiver();

        // The queue must exist before the three requests below. Each request builder also returns
        // early when user is null, so no request is sent without a login.
        queue = NoHttp.newRequestQueue();

        user = PT_LoginUtils.getUserInfo(getActivity());

        areaMap = new HashMap<>();
        riverMap = new HashMap<>();

        pageNo = 1;

        isRefresh = false;
        loadMore = false;

        // Loads the type filter, the first page of sites and the alarm permission in parallel.
        // Their replies can arrive in any order.
        getSiteType();

        getSiteList();
        getUserAuthority();
        return view;
    }

    /**
     * Asks the server whether the user holds the permission checked by onClickPublishAlarm. The
     * reply updates and persists the stored user in onSucceed.
     */
    private void getUserAuthority() {
        if (user==null){
            return;
        }

        // The address is built from the stored user's server IP and port, as in every request
        // here.
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/user/hasAuthorityByUserId";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("userId", user.getUserId());
        request.add("authTypes", "[19]");
        request.setCancelSign(cancelObject);
        queue.add(GET_USER_ALARM_AUTH, request, this);
    }


    /**
     * 获取站点类型
     */
    private void getSiteType() {

        if (user == null) {
            return;
        }
        // The reply fills the type filter. A leading entry with id 0 is prepended there.
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/waterSite/queryScenceInfo";
        Request<String> siteTypeRequest = NoHttp.createStringRequest(url);

        siteTypeRequest.setCancelSign(cancelObject);
        queue.add(GET_SITE_TYPE_LIST, siteTypeRequest, this);
    }

    /**
     * 获取站点数据
     */
    public void getSiteList() {
        // Builds the site-list query from the view's current search text, area, river and type,
        // and uses pageNo for paging. The request code depends on loadMore, so callers must set
        // the flags before calling.
        if (user == null) {
            return;
        }
        String searchStr = mfrmSiteListFragmentView.getSearchStr();
        CrossArea area = mfrmSiteListFragmentView.getCrossArea();
        CrossArea crossRivers = mfrmSiteListFragmentView.getSiteRiver();
        PublishAlarmType type = mfrmSiteListFragmentView.getSiteType();
        String url = "http://" +user.getPtIp() + ":" + user.getPtPort()  + "/Easy7/rest/waterSite/listWaterLevel";
        Request<String> request = NoHttp.createStringRequest(url);
        // Only the site-list request gets 30-second connect and read timeouts.
        request.setConnectTimeout(30 * 1000);
        request.setReadTimeout(30 * 1000);

        request.add("currentUserId", user.getUserId());// 用户id

        // With no area chosen, the query uses this fixed object id with type 56, the same id that
        // getSiteAreaList sends as rootId.
        if (area==null){
            String rootid = "25387a42-d3d1-478e-9df2-fe40cfa8aca5";
            int type_id = 56;
            request.add("objId",rootid);// 区域id
            request.add("objType", type_id);// 类型 区域
        }else {
            request.add("objId",area.getObjId());// 区域id
            request.add("objType", area.getTypeId());// 类型 区域
        }
        // No riverId is sent when no river is chosen or when the chosen river has this fixed id,
        // so the query is not narrowed by river.
        if (crossRivers!=null&&!crossRivers.getId().equals("2cb6996a-4df5-11e8-9e5c-000c29bb2292")){
            String riverId = crossRivers.getId();
            request.add("riverId",riverId);//  河流id
        }
        // typeID 0 matches the id of the first entry in the type list, so sending nothing and
        // choosing that entry give the same query. Other ids are parsed as integers.
        if (type!=null)
            request.add("typeID",Integer.parseInt(type.getId()));//  站点类型
        else
            request.add("typeID",0);//  站点类型


        request.add("currentPage", pageNo);// 请求页码
        request.add("pageSize", PAGE_SIZE);// 数量
        request.add("needPage", true);//  是否需要分页
        request.add("needCount", true);//  是否需要总数
        request.add("queryCaption", searchStr);//  搜索关键字
        request.add("siteDetailFlag", "true");

        request.setCancelSign(cancelObject);

        // The same URL and parameters are used for both codes; only the reply handling differs.
        if (loadMore){
            queue.add(GET_SITE_INFO_MORE, request, this);
        }else {
            queue.add(GET_SITE_INFO, request, this);
        }
    }

    /**
     * 获取区域数据
     */
    public void getSiteAreaList(String objId) {
        // Stores objId as areaObjId before sending, so the reply handler can tell whether this was
        // a request for the root's children.
        if (user == null) {
            return;
        }
        areaObjId = objId;
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/obj/getAreaObj";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId", user.getUserId());// 用户id
        request.add("type", 100);// 类型
        // The rootId is fixed, and parentId selects the node whose children are returned.
        String rootid = "25387a42-d3d1-478e-9df2-fe40cfa8aca5";
        request.add("rootId",rootid);//  根id
        request.add("t","");
        request.add("childType", 100);// 子节点类型
        request.add("parentId", objId);//  请求地区父节点id
        request.setCancelSign(cancelObject);
        // The area and river lookups set no timeouts, unlike the site list.
        queue.add(GET_ROOOT_NODE_DATA, request, this);
    }

    /**
     * 发布预警
     */
    @Override
    public void onClickPublishAlarm() {
        // isSendAlarmAuth reflects the reply to getUserAuthority, which updates the user after
        // login.
        if (user==null||!user.isSendAlarmAuth()){
            T.showShort(getActivity(),"您无此操作权限");
            return;
        }
        // Collects the sites the user ticked. With none ticked, a hint is shown instead of opening
        // the alarm screen.
        List<WaterSite> list = new ArrayList<>();
        for (WaterSite site:waterSiteList){
            if (site.isSelected())
                list.add(site);
        }
        if (list.size()==0){
            T.showShort(getActivity(), R.string.please_select_site);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The selection is passed to the alarm screen as one Serializable extra under "list".
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), MfrmPublishAlarmCotroller.class);
        startActivity(intent);
    }

    /*
     * 区域选择
     * */
    @Override
    public void onClickArea(String objId) {
        // When the business controller already holds an area list, every entry except the last is
        // added to the view. Only the children of the last entry are then requested through
        // onListAreaItemClick. For example, with three entries A, B and C, A and B are added and
        // the children of C are loaded.
        List<CrossArea> listAreas = BusinessControllerEx.getInstance().getDeviceList();
        if (listAreas != null && listAreas.size() > 0) {
            int length = listAreas.size();
            for (int i = 0; i < length - 1; i++) {
                mfrmSiteListFragmentView.addItem(listAreas.get(i));
            }
            onListAreaItemClick(listAreas.get(listAreas.size() - 1));
            return;
        }
        // With no held list, the children of the given objId are requested.
        getSiteAreaList(objId);
    }
    @Override
    public void onClickSelectAll() {
    }
    /*
     * 河流选择
     * */
    @Override
    public void onClickRivers(String objId) {
        // Mirrors onClickArea for rivers: all held entries but the last are added, and the last
        // one's children are requested.
        List<CrossArea> listAreas = BusinessControllerEx.getInstance().getRiverList();
        if (listAreas != null && listAreas.size() > 0) {
            int length = listAreas.size();
            for (int i = 0; i < length - 1; i++) {
                mfrmSiteListFragmentView.addRiverItem(listAreas.get(i));
            }
            onListRiverItemClick(listAreas.get(listAreas.size() - 1));
            return;
        }
        if (user==null){
            return;
        }
        // Sends the same buildTree request as onListRiverItemClick, with objId as both rootId and
        // parentId. The ts value gives each request a distinct parameter.
        riverObjId = objId;
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/river/buildTree";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId", user.getUserId());
        request.add("rootId", objId);
        request.add("ts", System.currentTimeMillis());
        request.add("parentId", objId);
        request.setCancelSign(cancelObject);
        queue.add(GET_SITE_RIVERS_LIST, request, this);
    }

    /**
     * Asks the server for the type list again on every tap.
     */
    @Override
    public void onClickType() {
        getSiteType();
    }

    @Override
    public void onClickRefersh() {
        // Restarts at page 1. isRefresh keeps onStart from showing a second progress indicator.
        pageNo = 1;
        isRefresh = true;
        loadMore = false;
        getSiteList();
    }

    @Override
    public boolean onClickLoadMore() {
        // A list size that is not a multiple of PAGE_SIZE means the last page was short, so
        // nothing more is requested. For example, 23 sites stop here, while 20 sites request page
        // pageNo. An empty list gives 0, which passes the check and sends a request. The return
        // value tells the view whether a load started.
        if (waterSiteList.size()%PAGE_SIZE!=0){
            T.showShort(getActivity(),R.string.no_more_data);
            return false;
        }else {
            isRefresh = false;
            loadMore = true;
            getSiteList();
        }
        return true;
    }

    @Override
    public void onClickSearch() {
        // Search replaces the list from page 1 and clears both flags, so onStart shows the full
        // progress bar.
        pageNo = 1;
        isRefresh = false;
        loadMore = false;
        getSiteList();
    }

    /**
     * @param backTo 返回到的节点
     * @param select 1为区域选择，否则为河流选择
     */
    @Override
    public void onBackTo(CrossArea backTo, int select) {

        // On a cache hit, the stored children are shown again without a request. On a miss, the
        // view steps back and the node's children are fetched. Areas are looked up by objId and
        // rivers by id, the same keys the reply handlers store them under.
        if (select == 1) {// 区域选择
            List<CrossArea> list = areaMap.get(backTo.getObjId());
            if (list == null) {
                mfrmSiteListFragmentView.onClickItemBack();
                onListAreaItemClick(backTo);
            } else {
                mfrmSiteListFragmentView.updateAreaList(list);
            }
        } else {
            List<CrossArea> list = riverMap.get(backTo.getId());
            if (list == null) {
                mfrmSiteListFragmentView.onClickRiverItemBack();
                onListRiverItemClick(backTo);
            } else {
                mfrmSiteListFragmentView.updateRiversList(list);
            }
        }
    }

    @Override
    public void onClickToSiteInfo(WaterSite site) {
        // The detail screen receives the whole site under the key "mapPoints".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mapPoints", site);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), MfrmSiteInfoViewController.class);
        startActivity(intent);
    }

    @Override
    public void onClickToRainList() {
        // Opens the rain list screen without any extras.
        startActivity(new Intent(getActivity(),MfrmRainNumListController.class));
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Requests the river tree below the clicked item and records its id in riverObjId for the
     * reply handler. A null item or user sends nothing.
     */
    @Override
    public void onListRiverItemClick(CrossArea item) {
        if (item==null){
            return;
        }
        if (user==null){
            return;
        }
        riverObjId = item.getId();
        String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/river/buildTree";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId", user.getUserId());
        request.add("rootId", item.getId());
        request.add("ts", System.currentTimeMillis());
        request.add("parentId", item.getId());
        request.setCancelSign(cancelObject);
        queue.add(GET_SITE_RIVERS_LIST, request, this);
    }

    @Override
    public void onListAreaItemClick(CrossArea item) {
        // A null item is ignored. Otherwise the children of its objId are requested.
        if (item==null){
            return;
        }
        getSiteAreaList(item.getObjId());
    }

    @Override
    public void onStart(int what) {
        // The flags keep the values set by the last refresh, search or load-more, so this check
        // applies to every request kind, including the area and river lookups.
        if (isRefresh||loadMore)
            return;
        // The area and river pickers have their own spinners. Every other request shows the main
        // progress bar.
        if (what == GET_ROOOT_NODE_DATA){
            mfrmSiteListFragmentView.showAreaSelectProgress(true);
        }else if (what==GET_SITE_RIVERS_LIST){
            mfrmSiteListFragmentView.showRiverSelectProgress(true);
        }else if (what==GET_USER_ALARM_AUTH){
            mfrmSiteListFragmentView.showProgressBar();
        }else {
            mfrmSiteListFragmentView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The permission reply is handled apart from the others. A failed or unparsable reply
        // leaves the stored permission unchanged.
        if (what==GET_USER_ALARM_AUTH){
            if (!response.isSucceed()){
                return;
            }
            try {
                JSONObject jsonobject = new JSONObject(response.get());
                // A reply counts as accepted only when "ret" is present and equals 0. The same
                // check is used for the site-list and type-list replies.
                if (jsonobject.has("ret") && jsonobject.optInt("ret") == 0) {
                    boolean hasAuth = jsonobject.getBoolean("content");
                    user.setSendAlarmAuth(hasAuth);
                    // Persists the updated user so the permission survives later reads of the
                    // stored login.
                    PT_LoginUtils.saveUserInfo(getActivity(),user);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else {
            switch (what) {
                case GET_ROOOT_NODE_DATA:
                    try {
                        if (!response.isSucceed()) {
                            mfrmSiteListFragmentView.closeAreaPopupWindow();
                            mfrmSiteListFragmentView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                            return;
                        }
                        // The reply object itself describes the parent node, and its "items" array
                        // holds the children.
                        JSONObject jsonobject = new JSONObject(response
                                .get().toString());
                        List<CrossArea> siteInfoBeans = new ArrayList<>();

                        // Fields missing from the reply become empty strings or 0 through
                        // optString and optInt.
                        CrossArea areaSite = new CrossArea();
                        areaSite.setId(jsonobject.optString("id"));
                        areaSite.setParentId(jsonobject.optString("parentId"));
                        areaSite.setDomainId(jsonobject.optString("domainId"));
                        areaSite.setGaysId(jsonobject.optString("gaysId"));
                        areaSite.setDeptId(jsonobject.optString("deptId"));
                        areaSite.setCameraType(jsonobject.optString("cameraType"));
                        areaSite.setTypeId(jsonobject.optInt("typeId"));
                        areaSite.setCaption(jsonobject.optString("caption"));
                        areaSite.setObjId(jsonobject.optString("objId"));

                        JSONArray array = jsonobject.optJSONArray("items");

                        // A node other than the fixed root that has no children is cached with an
                        // empty list and shown as the chosen title with mode 1 (area). The root is
                        // always listed, even when it is empty.
                        if (!areaObjId.equals("25387a42-d3d1-478e-9df2-fe40cfa8aca5")&&array.length()==0){
                            areaMap.put(areaSite.getObjId(), siteInfoBeans);
                            mfrmSiteListFragmentView.setAreaTitle(areaSite,1);
                        }else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);

                                CrossArea bean = new CrossArea();
                                bean.setId(object.optString("id"));
                                bean.setParentId(object.optString("parentId"));
                                bean.setDomainId(object.optString("domainId"));
                                bean.setGaysId(object.optString("gaysId"));
                                bean.setDeptId(object.optString("deptId"));
                                bean.setCameraType(object.optString("cameraType"));
                                bean.setTypeId(object.optInt("typeId"));
                                bean.setCaption(object.optString("caption"));
                                bean.setObjId(object.optString("objId"));

                                siteInfoBeans.add(bean);
                            }
                            // Caches the children under the parent's objId so onBackTo can show
                            // them again without a request.
                            areaMap.put(areaSite.getObjId(), siteInfoBeans);
                            mfrmSiteListFragmentView.initListData(areaSite, siteInfoBeans);
                        }
                    } catch (Exception e) {
                        // Any parsing exception closes the area popup and shows the failure text.
                        mfrmSiteListFragmentView.closeAreaPopupWindow();
                        mfrmSiteListFragmentView.setTextOnScreen(getResources().getString(R.string.device_alarm_get_detail_failed));
                        e.printStackTrace();
                    }

                    break;
                case GET_SITE_RIVERS_LIST:
                    // A failed reply closes the river popup and returns before any parsing.
                    if (!response.isSucceed()) {
                        mfrmSiteListFragmentView.closeRiverPopupWindow();
                        mfrmSiteListFragmentView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                        return;
                    }
                    try {
                        List<CrossArea> siteInfoBeans = new ArrayList<>();
                        JSONObject jsonobject = new JSONObject(response.get());
                        CrossArea areaSite = new CrossArea();
                        areaSite.setId(jsonobject.optString("id"));
                        areaSite.setParentId(jsonobject.optString("parentId"));
                        areaSite.setDomainId(jsonobject.optString("domainId"));
                        areaSite.setGaysId(jsonobject.optString("gaysId"));
                        areaSite.setDeptId(jsonobject.optString("deptId"));
                        areaSite.setCameraType(jsonobject.optString("cameraType"));
                        areaSite.setTypeId(jsonobject.optInt("typeId"));
                        areaSite.setCaption(jsonobject.optString("caption"));
                        areaSite.setObjId(jsonobject.optString("objId"));

                        // optJSONArray may give null here, and the checks below treat null like an
                        // empty array.
                        JSONArray array = jsonobject.optJSONArray("items");

                        // Mirrors the area case with mode 2: a node other than the fixed river id
                        // that has no children becomes the chosen title. Otherwise its children
                        // are listed and cached under its id.
                        if (!riverObjId.equals("2cb6996a-4df5-11e8-9e5c-000c29bb2292")&&(array==null||array.length()==0)){
                            riverMap.put(areaSite.getId(), siteInfoBeans);
                            mfrmSiteListFragmentView.setAreaTitle(areaSite,2);
                        }else {
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                CrossArea bean = new CrossArea();
                                bean.setId(object.optString("id"));
                                bean.setParentId(object.optString("parentId"));
                                bean.setDomainId(object.optString("domainId"));
                                bean.setGaysId(object.optString("gaysId"));
                                bean.setDeptId(object.optString("deptId"));
                                bean.setCameraType(object.optString("cameraType"));
                                bean.setTypeId(object.optInt("typeId"));
                                bean.setCaption(object.optString("caption"));
                                bean.setObjId(object.optString("objId"));
                                siteInfoBeans.add(bean);
                            }
                            riverMap.put(areaSite.getId(), siteInfoBeans);
                            mfrmSiteListFragmentView.initListData(areaSite, siteInfoBeans);
                        }
                    } catch (JSONException e) {
                        mfrmSiteListFragmentView.closeRiverPopupWindow();
                        mfrmSiteListFragmentView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                        e.printStackTrace();
                    }
                    break;
                case GET_SITE_INFO:
                    // A first-page failure clears the held list, shows the failure text and a
                    // toast.
                    if (!response.isSucceed()) {
                        mfrmSiteListFragmentView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                        waterSiteList.clear();
                        T.showShort(getActivity(), R.string.get_site_list_failed);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                            // The list is cleared only after "ret" is accepted, so this page
                            // replaces whatever was shown before.
                            waterSiteList.clear();
                            JSONArray jsonArray = jsonObject.optJSONArray("content");

                            // An empty page shows the no-data text and pushes the now empty list,
                            // so the old rows disappear.
                            if (jsonArray.length() == 0){
                                mfrmSiteListFragmentView.setTextOnScreen(getString(R.string.no_data));
                                mfrmSiteListFragmentView.setSiteListInfo(waterSiteList);
                                return;
                            }else if (jsonArray.length()==PAGE_SIZE){
                                // pageNo moves to the next page only on a full page. For example,
                                // 10 rows from page 1 give pageNo 2, while 7 rows leave it at 1,
                                // and onClickLoadMore then refuses because 7 % 10 is not 0.
                                pageNo++;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject temp = jsonArray.optJSONObject(i);
                                WaterSite site = new WaterSite();
                                site.setStrId(temp.optString("siteId"));
                                site.setStrCaption(temp.optString("siteCaption"));
                                site.setAreaId(temp.optString("areaId"));
                                site.setRiverCaption(temp.optString("riverCaption"));
                                site.setAreaCaption(temp.optString("areaCaption"));
                                site.setTypeCaption(temp.optString("typeCaption"));
                                site.setTypeId(String.valueOf(temp.optInt("typeID")));
                                site.setRainNum(temp.optDouble("rainNum"));
                                site.setExceedWarningWaterLevel(temp.optDouble("exceedWarningWaterLevel"));
                                site.setWaterLevel(temp.optDouble("waterLevel"));
                                site.setSelected(false);
                                waterSiteList.add(site);
                            }
                            // lastCount records the size after this page so a later short
                            // load-more page can use it.
                            lastCount = waterSiteList.size();
                            mfrmSiteListFragmentView.setSiteListInfo(waterSiteList);
                        } else {
                            mfrmSiteListFragmentView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                            waterSiteList.clear();
                            T.showShort(getActivity(), R.string.get_site_list_failed);
                        }
                    } catch (JSONException e) {
                        mfrmSiteListFragmentView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
                        waterSiteList.clear();
                        e.printStackTrace();
                    }
                    break;
                case GET_SITE_INFO_MORE:
                    // A failed load-more keeps the current list and only shows a toast.
                    if (!response.isSucceed()) {
                        T.showShort(getActivity(), R.string.get_site_list_failed);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                            JSONArray jsonArray = jsonObject.optJSONArray("content");
                            // An empty extra page leaves the list and pageNo as they are.
                            if (jsonArray.length() == 0) {
                                T.showShort(getActivity(), R.string.no_more_data);
                                return;
                            } else if (jsonArray.length()==PAGE_SIZE) {
                                pageNo++;
                            } else {
                                // On a short page after a short list, entries are removed from
                                // index beginPos before the new rows are appended. For example,
                                // with lastCount 5, pageNo 1 and 5 rows, beginPos is 0 and i runs
                                // from 0 to 4, so index 0 is removed five times. The loop runs
                                // only while beginPos is below the row count.
                                if (lastCount<PAGE_SIZE){
                                    if (jsonArray.length()>0){
                                        int beginPos = (pageNo-1)*PAGE_SIZE;
                                        for (int i=beginPos;i<jsonArray.length();i++){
                                            if (i<lastCount+beginPos){
                                                if (beginPos<waterSiteList.size()){
                                                    waterSiteList.remove(beginPos);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The new rows are appended after the existing ones. Unlike the
                            // first-page handler, this one does not set the selection flag.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject temp = jsonArray.optJSONObject(i);
                                WaterSite site = new WaterSite();
                                site.setStrId(temp.optString("siteId"));
                                site.setStrCaption(temp.optString("siteCaption"));
                                site.setAreaId(temp.optString("areaId"));
                                site.setRiverCaption(temp.optString("riverCaption"));
                                site.setAreaCaption(temp.optString("areaCaption"));
                                site.setTypeCaption(temp.optString("typeCaption"));
                                site.setTypeId(String.valueOf(temp.optInt("typeID")));
                                site.setRainNum(temp.optDouble("rainNum"));
                                site.setExceedWarningWaterLevel(temp.optDouble("exceedWarningWaterLevel"));
                                site.setWaterLevel(temp.optDouble("waterLevel"));
                                waterSiteList.add(site);
                            }
                            // lastCount and the view are updated only when "ret" is accepted.
                            lastCount = waterSiteList.size();
                            mfrmSiteListFragmentView.setSiteListInfo(waterSiteList);
                        } else {
                            T.showShort(getActivity(), R.string.get_site_list_failed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_SITE_TYPE_LIST:
                    // Type-list failures only show a toast, and the current filter entries stay in
                    // place.
                    if (!response.isSucceed()) {
                        T.showShort(getActivity(), R.string.get_type_list_failed);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.get().toString());
                        if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                            JSONArray jsonArray = jsonObject.optJSONArray("content");
                            List<PublishAlarmType> list = new ArrayList<>();
                            // The id "0" of this first entry is what getSiteList sends as typeID
                            // when no type is chosen.
                            PublishAlarmType type = new PublishAlarmType();
                            type.setId(String.valueOf(0));
                            type.setSiteAlarmCaption("全部");
                            list.add(type);
                            for (int i=0;i<jsonArray.length();i++){
                                PublishAlarmType bean = new PublishAlarmType();
                                // Server entries carry their id in "IId" and their caption in
                                // "SCaption". getSiteList later parses the id as an integer.
                                bean.setId(jsonArray.optJSONObject(i).optString("IId"));
                                bean.setSiteAlarmCaption(jsonArray.optJSONObject(i).optString("SCaption"));
                                list.add(bean);
                            }
                            mfrmSiteListFragmentView.setTypeList(list);
                        } else {
                            T.showShort(getActivity(), R.string.get_type_list_failed);
                        }
                    } catch (JSONException e) {
                        T.showShort(getActivity(), R.string.get_type_list_failed);
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Skipped when the fragment is detached, because the toasts and getString below need an
     * activity. Load-more and permission failures show nothing here.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (getActivity() == null) {
            return;
        }
        // Area and river failures share one message, and each also closes its own popup below.
        if (what == GET_ROOOT_NODE_DATA || what==GET_SITE_RIVERS_LIST){
            T.showShort(getActivity(), R.string.device_alarm_get_detail_failed);
        }else if (what == GET_SITE_TYPE_LIST) {
            T.showShort(getActivity(), R.string.get_type_list_failed);
        } else if (what == GET_SITE_INFO) {
            mfrmSiteListFragmentView.setTextOnScreen(getString(R.string.device_alarm_get_detail_failed));
            waterSiteList.clear();
            T.showShort(getActivity(), R.string.get_site_list_failed);
        }
        if (what==GET_SITE_RIVERS_LIST){
            mfrmSiteListFragmentView.closeRiverPopupWindow();
        }
        if(what==GET_ROOOT_NODE_DATA){
            mfrmSiteListFragmentView.closeAreaPopupWindow();
        }
    }

    @Override
    public void onFinish(int what) {
        // The main progress bar and the refresh indicator are cleared after every request,
        // whatever its code, before the picker spinners are turned off.
        mfrmSiteListFragmentView.hideProgressBar();
        mfrmSiteListFragmentView.endRefersh();
        if (what == GET_ROOOT_NODE_DATA)
            mfrmSiteListFragmentView.showAreaSelectProgress(false);
        if (what==GET_SITE_RIVERS_LIST)
            mfrmSiteListFragmentView.showRiverSelectProgress(false);
        if (what== GET_USER_ALARM_AUTH)
            mfrmSiteListFragmentView.hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request by the shared sign before stopping the queue, so no
        // callback touches the view after destruction.
        queue.cancelBySign(cancelObject);
        queue.stop();
        // Resets the area and river selections held by the view.
        mfrmSiteListFragmentView.clearArea();
        mfrmSiteListFragmentView.clearRiver();
    }
}
