/*
 * Drives a device search screen: it starts platform queries through BusinessController and routes
 * each reply to MessageNotify by matching the reply's task handle against the handle fields. Typed
 * text starts a tree search, and tapping an organization or root node loads its children. Each
 * list shown is cached by its node objId so onBackTo can restore it. Playing a selection resolves
 * organization nodes into channels with parallel tasks and, for remote play, fetches details for
 * at most four channels. The result then goes back to the caller through setDeviceContent, and the
 * from value read in getBundleData chooses that path.
 */
package com.mobile.tiandy.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.tiandy.base.BaseController;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PT_Device;
import com.mobile.tiandy.po.PT_DeviceDetails;
import com.mobile.tiandy.po.PT_DeviceOnLine;
import com.mobile.tiandy.util.PT_DeviceTypeFilterUtils;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.PT_Values;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the view's delegate; the view reports typing, item clicks, play and back actions here.
 */
public class PT_MfrmDeviceSearchController extends BaseController implements PT_MfrmDeviceSearchView.PT_MfrmDeviceSearchViewDelegate {
	/**
	 * FROM is the intent extra key read in getBundleData; the other three constants are the values
	 * compared against from to pick the result format.
	 */
	public static final String FROM = "FROM";
	public static final String FROM_VIDEOPLAY = "FROM_VIDEOPLAY";
	public static final String FROM_REMOTEPLAY = "FROM_REMOTEPLAY";
	public static final String FROM_FAVORATE = "FROM_FAVORATE";
	
	private PT_MfrmDeviceSearchView mfrmDeviceSearchView;

	/**
	 * Each handle field is -1 while no task is running; MessageNotify compares incoming what
	 * values against these to identify the reply.
	 */
	private int searchKeyfd = -1;
	private int queryFd = -1;
	
	/**
	 * The Final fields hold how many parallel tasks actually started, and the plain counters count
	 * replies; a batch completes when the two are equal.
	 */
	private int queryAllChannelFdCountFinal = 0;
	private int queryAllChannelFdCount = 0;
	private int queryAllDetailsFdCountFinal = 0;
	private int queryAllDetailsFdCount = 0;
	
	private int queryDetailsFd = -1;
	private int offlineFd = -1;
	
	private PTUser user;
    /**
     * Maps a node objId to the child list shown for it, including the synthetic search-result
     * root, so back navigation can redisplay it without a new query.
     */
    private Map<String, List<PT_Device>> map;
    /**
     * Keyed by the loop index of the request and holding the task handle, for the parallel channel
     * queries started in onClickPlay.
     */
    private Map<Integer, Integer> queryAllChannelFds;
    private Map<Integer, Integer> queryAllDetailsFds;
    /**
     * Built from the device tree reply; a search entry whose objId is a key here is marked
     * offline.
     */
    private Map<String, PT_DeviceOnLine> offlineMap;
    /**
     * Collects device nodes picked directly plus channels returned by area queries; it may be
     * replaced by a subList view when it is cut to four.
     */
    private List<PT_Device> channelsForWaitPlay;
    /**
     * Collects detail records for remote play; it is cleared before each details batch and for a
     * single-item lookup.
     */
    private List<PT_DeviceDetails> channelsDetailsWaitForPlay;
    private List<PT_DeviceOnLine> deviceOffLines;
    
    /**
     * The latest search result list; it is reused and cleared rather than replaced between
     * searches.
     */
    private List<PT_Device> datas;
    
    /**
     * Stays null unless the launching intent carried a non-empty FROM extra.
     */
    private String from = null;

	/**
	 * Builds the view, loads the logged-in user and empty collections, then starts the device tree
	 * query so offline state is known before search results arrive.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pt_device_search_controller);
		mfrmDeviceSearchView = (PT_MfrmDeviceSearchView) findViewById(R.id.activity_pt_device_search_view);
		mfrmDeviceSearchView.setDelegate(this);

		user = PT_LoginUtils.getUserInfo(this);
		
	    map = new HashMap<String, List<PT_Device>>();
	    queryAllChannelFds = new HashMap<Integer, Integer>();
	    channelsForWaitPlay = new ArrayList<PT_Device>();
	    queryAllDetailsFds = new HashMap<Integer, Integer>();
	    channelsDetailsWaitForPlay = new ArrayList<PT_DeviceDetails>();
	    deviceOffLines = new ArrayList<PT_DeviceOnLine>();
	    
		// 获取设备在线信息
		initOfflineData();
		
		// The favorite caller gets a different view layout.
		if (from.equals(FROM_FAVORATE)) {
			mfrmDeviceSearchView.initFavorateView();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Restarts the device tree query; the reply fills offlineMap in MessageNotify. A previous task
	 * is stopped first so only one offline query is tracked.
	 */
	private void initOfflineData() {
		if(user == null){
			return;
		}
		if(offlineFd != -1){
			BusinessController.getInstance().stopTaskEx(offlineFd);
			offlineFd = -1;
		}
		offlineFd = BusinessController.getInstance().ptQueryDevTree(user.getUserId(), messageCallBack);
		if (offlineFd == -1) {
			return;
		}
		// A nonzero startTask result means the task did not start and no reply will come.
		if(0 != BusinessController.getInstance().startTask(offlineFd)){
			return;
		}
	}

	/**
	 * Receives every task reply. The what value is matched in order against the search, child,
	 * single-details and device-tree handles, and then against the two parallel batches. Any JSON
	 * error is caught and only printed, so a bad reply ends handling silently.
	 */
	@Override
	public void MessageNotify(int what, String buf, int arg1, int fd) {
		try {
			// Search reply: the progress bar is hidden before any check so it does not stay
			// visible when the reply is empty or failed.
			if (searchKeyfd == what) {
				if (mfrmDeviceSearchView.circleProgressBarView != null) {
					mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
				}

				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject json = new JSONObject(buf);
				if (!json.has("ret") || json.getInt("ret") != 0) {
					T.showShort(this, R.string.pt_device_search_result_fail);
					return;
				}
				
				JSONArray array = json.getJSONArray("content");
				JSONObject object = null;
				JSONArray itemArray = null;
				List<Integer> authorityList = null;
				PT_Device entity = null;
				int typeId;
				// The existing list object is reused, so the list already cached in map under an
				// earlier search root is cleared too.
				if (datas != null && datas.size() != 0) {
					datas.clear();
				} else {
					datas = new ArrayList<PT_Device>();
				}
				
				for (int i = 0; i < array.length(); i++) {
					entity = new PT_Device();
					object = (JSONObject) array.get(i);
					itemArray = object.getJSONArray("authority");
					authorityList = new ArrayList<Integer>();
					for (int j = 0; j < itemArray.length(); j++) {
						authorityList.add(itemArray.getInt(j));
					}
					entity.setCaption(object.getString("caption"));
					entity.setDomainId(object.getString("domainId"));
					entity.setId(object.getString("id"));
					entity.setObjId(object.getString("objId"));
					entity.setParentId(object.getString("parentId"));
					typeId = object.getInt("typeId");
					// Only channel and organization node types are kept; for example, three
					// returned entries where one has another type give a list of two.
					if (PT_DeviceTypeFilterUtils.isChannelNodes(typeId) || PT_DeviceTypeFilterUtils.isOrgnazationNodes(typeId)) {
						entity.setTypeId(typeId);
						if (object.has("status")) {
							entity.setStatus(object.getInt("status"));
						}
						if (offlineMap != null && offlineMap.get(entity.getObjId()) != null) {
							entity.setOffline(true);
						}
						datas.add(entity);
					}
				}
				mfrmDeviceSearchView.updataDatas(datas);
				// A synthetic root node with a random objId and a search-result caption heads the
				// results, so each search gets its own key in map for onBackTo.
				PT_Device device = new PT_Device();
				device.setCaption(getResources().getString(R.string.pt_device_search_result));
				device.setObjId(UUID.randomUUID().toString());
				mfrmDeviceSearchView.addListData(device, datas);
				map.put(device.getObjId(), datas);
				if (datas == null || datas.size() == 0) {
					mfrmDeviceSearchView.setTextOnScreen(getString(R.string.pt_device_search_null));
				} else {
					mfrmDeviceSearchView.hideTextOnScreen();
				}
			} else if (queryFd == what) {
				if (buf == null || buf.equals("")) {
					L.e("buf == null || buf.equals('')");
					return;
				}
				JSONObject json = new JSONObject(buf);
				if (!json.has("ret") || json.getInt("ret") != 0) {
					return;
				}
				JSONArray array = json.getJSONArray("content");
				
				// Only the first content entry is used: its items become the children and the
				// entry itself becomes the parent node they are cached under.
				List<PT_Device> datas = PT_DeviceFormatUtils.formatListFromJsonArray(array.getJSONObject(0).getJSONArray("items"));
				PT_Device device = PT_DeviceFormatUtils.formatRootEntityFromJson(array.getJSONObject(0));
				mfrmDeviceSearchView.addListData(device, datas);
				map.put(device.getObjId(), datas);
				if (datas == null || datas.size() == 0) {
					mfrmDeviceSearchView.setTextOnScreen(getString(R.string.pt_device_search_null));
				} else {
					mfrmDeviceSearchView.hideTextOnScreen();
				}
			} else if (what == queryDetailsFd) {
				if (buf == null || buf.equals("")) {
					L.e("buf == null || buf.equals('')");
					return;
				}
				JSONObject json = new JSONObject(buf);
				if (!json.has("ret") || json.getInt("ret") != 0) {
					return;
				}
				JSONObject jsonObject = json.getJSONObject("content");
				PT_DeviceDetails deviceDetails = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(jsonObject);
				// A single lookup replaces any earlier details so exactly one record is returned.
				channelsDetailsWaitForPlay.clear();
				channelsDetailsWaitForPlay.add(deviceDetails);
				setDeviceContent(null, channelsDetailsWaitForPlay);
			} else if(what == offlineFd){
				if (buf == null || buf.equals("")) {
					L.e("buf == null || buf.equals('')");
					return;
				}
				JSONObject json = new JSONObject(buf);
				if (!json.has("ret") || json.getInt("ret") != 0) {
					return;
				}
				JSONArray array = json.getJSONArray("content");
				// Both the list and the lookup map are replaced on each device tree reply.
				deviceOffLines = PT_DeviceOnLineFormatUtils.formatListFromJsonArray(array);
				offlineMap = PT_DeviceOnLineFormatUtils.formatChannelListToMap(deviceOffLines);
			} else {
				// Handles of one area-query batch. Each matching reply bumps the counter, failed
				// or empty replies still count, and successful channels are appended. On the last
				// reply the batch is reset and dispatched.
				for (Integer fds : queryAllChannelFds.values()) {
					if (fds == what) {
						queryAllChannelFds.remove(what);
						queryAllChannelFdCount++;
						if (buf == null || buf.equals("")) {
							L.e("buf == null || buf.equals('')");
						} else {
							JSONObject data = new JSONObject(buf);
							if (data.has("ret") && data.getInt("ret") == 0) {
								JSONArray array = data.getJSONArray("content");
								List<PT_Device> result = PT_DeviceFormatUtils.formatListFromJsonArray(array);
								channelsForWaitPlay.addAll(result);
							}
						}
						// Example: two area tasks started give Final 2; the second reply makes the
						// count 2 and triggers the dispatch.
						if (queryAllChannelFdCount == queryAllChannelFdCountFinal) {
							this.queryAllChannelFdCount = 0;
							this.queryAllChannelFdCountFinal = 0;
							queryAllChannelFds.clear();
							if (from.equals(FROM_FAVORATE) || from.equals(FROM_VIDEOPLAY)) {
								if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
									T.showShort(this, R.string.device_channel_delete_select);
									return;
								}
								setDeviceContent(channelsForWaitPlay, null);
							} else {
								if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
									T.showShort(this, R.string.device_channel_delete_select);
									return;
								}

								// Remote play takes at most the first four channels; with seven
								// collected, subList(0, 4) keeps indexes 0 to 3.
								if (channelsForWaitPlay.size() > 4) {
									channelsForWaitPlay = channelsForWaitPlay.subList(0, 4);
								}
								getAllDeviceDetailsForPlay(channelsForWaitPlay);
							}
						}
						return;
					}
				}
				// Detail batch from getAllDeviceDetailsForPlay; after the last counted reply all
				// collected details are returned at once.
				for (Integer fds : queryAllDetailsFds.values()) {
					if (fds == what) {
						queryAllDetailsFds.remove(what);
						queryAllDetailsFdCount++;
						if (buf == null || buf.equals("")) {
							L.e("buf == null || buf.equals('')");
						} else {
							JSONObject data = new JSONObject(buf);
							if (!data.has("ret") || data.getInt("ret") != 0) {
								L.e("PT_MfrmDeviceListController>>>MessageNotify>>>queryAllDetailsFds>>>ret != 0");
							} else {
								JSONObject jsonObject = data.getJSONObject("content");
								PT_DeviceDetails deviceDetails = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(jsonObject);
								channelsDetailsWaitForPlay.add(deviceDetails);
							}
						}
						if (queryAllDetailsFdCount == queryAllDetailsFdCountFinal) {
							this.queryAllDetailsFdCount = 0;
							this.queryAllDetailsFdCountFinal = 0;
							queryAllDetailsFds.clear();
							setDeviceContent(null, channelsDetailsWaitForPlay);
						}
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the caller type from the intent; a missing or empty extra leaves from unchanged.
	 */
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		String from = intent.getStringExtra(FROM);
		if (from == null || "".equals(from)) {
			return;
		}
		this.from = from;
	}
	
	/**
	 * Returns the selection to the caller and always finishes. Video play gets the channel list
	 * under "PT_Device", remote play gets the detail list under "deviceDetails", and the favorite
	 * caller gets no result data.
	 */
	private void setDeviceContent(List<PT_Device> channels, List<PT_DeviceDetails> channelsDetails) {
		if (from.equals(FROM_VIDEOPLAY)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("PT_Device", (Serializable) channels);
			Intent intent = getIntent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		
		if (from.equals(FROM_REMOTEPLAY)) {
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("deviceDetails", (Serializable) channelsDetails);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * An empty key cancels the running search and clears the list. Any other key replaces the
	 * running search with a new one, so only the newest key's reply matches searchKeyfd.
	 */
	@Override
	public void onTextChange(String key) {
		if(user == null){
			return;
		}
		if (key == null || "".equals(key)) {
			if (searchKeyfd != -1) {
				BusinessController.getInstance().stopTask(searchKeyfd);
				searchKeyfd = -1;
			}
			if (mfrmDeviceSearchView.circleProgressBarView != null) {
				mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
			}
			mfrmDeviceSearchView.clearList();
			return;
		}

		if (searchKeyfd != -1) {
			BusinessController.getInstance().stopTaskEx(searchKeyfd);
			searchKeyfd = -1;
		}
		
		mfrmDeviceSearchView.circleProgressBarView.showProgressBar();
		// The type list string is the same one used for child queries in onListItemClick.
		searchKeyfd = BusinessController.getInstance().ptQuerySearchTreeByType(user.getUserId(), "100,5,6,7,44,57,313,79,50", "false", 1, 30, key, "", messageCallBack);
		if (searchKeyfd == -1) {
			if (mfrmDeviceSearchView.circleProgressBarView != null) {
				mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
			}
			mfrmDeviceSearchView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
			return;
		}
		if(0 != BusinessController.getInstance().startTask(searchKeyfd)){
			if (mfrmDeviceSearchView.circleProgressBarView != null) {
				mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
			}
			mfrmDeviceSearchView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
			L.e("!startTask");
			return;
		}
	}

	@Override
	public void OnClickBack() {
		finish();
	}

	/**
	 * Back first leaves multi-select mode, then lets the view step back up its own list. The
	 * screen closes only when the view does not consume the back press. Back is always reported as
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mfrmDeviceSearchView.isCheckOpen()) {
				mfrmDeviceSearchView.cancelLongClick();
			} else {
				if (!mfrmDeviceSearchView.onClickBack()) {
					OnClickBack();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void MainNotifyFun(int what, int arg1, String buf, int arg2, Object arg3) {

	}

	/**
	 * Stops every task still tracked so no reply arrives after the screen is gone; entries already
	 * marked -1 are skipped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchKeyfd != -1) {
			BusinessController.getInstance().stopTaskEx(searchKeyfd);
			searchKeyfd = -1;
		}
		
		if (queryDetailsFd != -1) {
			BusinessController.getInstance().stopTaskEx(queryDetailsFd);
			queryDetailsFd = -1;
		}
		
		if (queryFd != -1) {
			BusinessController.getInstance().stopTaskEx(queryFd);
			queryFd = -1;
		}

		if(offlineFd != -1){
			BusinessController.getInstance().stopTaskEx(offlineFd);
			offlineFd = -1;
		}
		
		int key = 0;
		int value = 0;
		for (Integer neKey : queryAllChannelFds.keySet()) {
			key = neKey;
			value = queryAllChannelFds.get(key);
			if (value != -1) {
				BusinessController.getInstance().stopTaskEx(value);
			}
		}

		for (Integer fds : queryAllDetailsFds.keySet()) {
			value = queryAllDetailsFds.get(fds);
			if (value != -1) {
				BusinessController.getInstance().stopTaskEx(value);
			}
		}
	}

	/**
	 * Redisplays the cached child list of the node navigated back to.
	 */
	@Override
	public void onBackTo(PT_Device entity) {
		List<PT_Device> datas = map.get(entity.getObjId());
		mfrmDeviceSearchView.updateList(datas);
	}

	/**
	 * A device node is returned at once for favorite and video play, or its details are fetched
	 * for remote play. An organization or root node loads its children, replacing any running
	 * child query.
	 */
	@Override
	public void onListItemClick(PT_Device entity) {
		if(user == null){
			return;
		}
		if (entity.getTypeId() == PT_Values.PT_NODE_TYPE_DEVICE) {
			if (from.equals(FROM_FAVORATE) || from.equals(FROM_VIDEOPLAY)) {
				List<PT_Device> channels = new ArrayList<PT_Device>();
				channels.add(entity);
				setDeviceContent(channels, null);
				return;
			}

			if (queryDetailsFd != -1) {
				BusinessController.getInstance().stopTaskEx(queryDetailsFd);
				queryDetailsFd = -1;
			}
			
			queryDetailsFd = BusinessController.getInstance().ptGetItemById(user.getUserId(), entity.getObjId(), messageCallBack);
			if (queryDetailsFd == -1) {
				return;
			}
			if(0 != BusinessController.getInstance().startTask(queryDetailsFd)){
				return;
			}
		} else if(entity.getTypeId() == PT_Values.PT_NODE_TYPE_ORGANIZATION || entity.getTypeId() == PT_Values.PT_NODE_TYPE_ROOT) {
			if(queryFd != -1){
				BusinessController.getInstance().stopTaskEx(queryFd);
				queryFd = -1;
			}
			// The parent path argument is the node objId prefixed with a slash, and the current
			// time in milliseconds is passed as a timestamp argument.
			queryFd = BusinessController.getInstance().ptQueryObjByParentId(user.getUserId(), "100,5,6,7,44,57,313,79,50", "", System.currentTimeMillis(), "/" + entity.getObjId(), messageCallBack);
			if (queryFd == -1) {
				mfrmDeviceSearchView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
				return;
			}
			if(0 != BusinessController.getInstance().startTask(queryFd)){
				mfrmDeviceSearchView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
				return;
			}
		}
	}

	/**
	 * Splits the selection into device nodes, kept as channels, and other nodes that must be
	 * expanded. When all are devices the result is dispatched directly. Otherwise one area query
	 * per other node is started and the batch finishes in MessageNotify.
	 */
	@Override
	public void onClickPlay(List<PT_Device> channels) {
		if(user == null){
			return;
		}
		if (channels == null || channels.size() < 1) {
			return;
		}
		
		channelsForWaitPlay.clear();
		for (PT_Device device : channels) {
			if (device.getTypeId() == PT_Values.PT_NODE_TYPE_DEVICE) {
				channelsForWaitPlay.add(device);
			}
		}
		// This removes the device nodes from the caller's list itself, leaving only nodes that
		// still need an area query.
		channels.removeAll(channelsForWaitPlay);
		
		if (channels.size() < 1) {
			// 已经全部为通道无需再查子节点内容
			if (from.equals(FROM_VIDEOPLAY) || from.equals(FROM_FAVORATE)) {
				setDeviceContent(channelsForWaitPlay, null);
			} else if (from.equals(FROM_REMOTEPLAY)) {
				if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
					T.showShort(this, R.string.device_channel_delete_select);
					return;
				}

				if (channelsForWaitPlay.size() > 4) {
					channelsForWaitPlay = channelsForWaitPlay.subList(0, 4);
				}
				getAllDeviceDetailsForPlay(channelsForWaitPlay);
			}
			return;
		}
		
		// The count of started tasks is set after the loop; handles whose creation or start fails
		// are not counted, so the batch waits only for real replies.
		queryAllChannelFdCount = 0;
		int startedCount = 0;
		for (int i = 0; i < channels.size(); i++) {
			PT_Device entity = channels.get(i);
			
			if (queryAllChannelFds.get(entity.getObjId()) != null && queryAllChannelFds.get(entity.getObjId()) != -1) {
				BusinessController.getInstance().stopTaskEx(queryAllChannelFds.get(entity.getObjId()));
				queryAllChannelFds.put(i, -1);
			}
			// The node objId is passed as the area id.
			int fd = BusinessController.getInstance().ptGetObjsByAreaId(user.getUserId(), entity.getObjId(), messageCallBack); // areaId 使用 objId
			if (fd == -1) {
				continue;
			}
			if(0 == BusinessController.getInstance().startTask(fd)){
				queryAllChannelFds.put(i, fd);
				startedCount++;
			}
		}
		queryAllChannelFdCountFinal = startedCount;
	}
	
	/**
	 * Starts one details lookup per channel and records started handles by index; replies are
	 * gathered in MessageNotify until the started count is reached.
	 */
	private void getAllDeviceDetailsForPlay(List<PT_Device> channels) {
		if(user == null){
			return;
		}
		if (channels == null || channels.size() < 1) {
			return;
		}
		
		channelsDetailsWaitForPlay.clear();
		queryAllDetailsFdCount = 0;
		int startedCount = 0;
		for (int i = 0; i < channels.size(); i++) {
			PT_Device entity = channels.get(i);
			
			if (queryAllDetailsFds.get(entity.getId()) != null && queryAllDetailsFds.get(entity.getId()) != -1) {
				BusinessController.getInstance().stopTaskEx(queryAllDetailsFds.get(entity.getId()));
				queryAllDetailsFds.put(i, -1);
			}
			
			// An entity without objId falls back to its id, so the lookup always has a key.
			if (entity.getObjId() == null || "".equals(entity.getObjId())) {
				entity.setObjId(entity.getId());
			}
			int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), entity.getObjId(), messageCallBack);
			if (fd == -1) {
				continue;
			}
			if(0 == BusinessController.getInstance().startTask(fd)){
				queryAllDetailsFds.put(i, fd);
				startedCount++;
			}
		}
		queryAllDetailsFdCountFinal = startedCount;
	}
}
