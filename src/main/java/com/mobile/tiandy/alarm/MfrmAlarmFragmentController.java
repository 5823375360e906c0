/*
 * Loads and pages the alarm list for the alarm tab from an HTTP server whose host and port come
 * from the logged-in user. Creating the view requests the alarm types. A successful answer sends
 * the parsed types, led by an "all" entry with id 0, to the view and then fetches the first page
 * of alarms. getAlarmList builds its query from the view's dates and chosen type, and the
 * isLoadMore flag picks the request code. onSucceed uses that code to either replace the list or
 * append to it. page_no and lastCount carry paging state from one response to the next, and the
 * NoHttp callbacks onStart and onFinish show and hide progress.
 */
package com.mobile.tiandy.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiandy.base.BaseFragmentController;
import com.mobile.tiandy.po.Alarm;
import com.mobile.tiandy.po.PTUser;
import com.mobile.tiandy.po.PublishAlarmType;
import com.mobile.tiandy.po.VideoInfo;
import com.mobile.tiandy.util.CommonUtil;
import com.mobile.tiandy.util.PT_LoginUtils;
import com.mobile.tiandy.util.T;
import com.mobile.tiandy.watersite.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmAlarmFragmentController extends BaseFragmentController
		implements OnResponseListener<String>, MfrmAlarmFragmentView.MfrmAlarmDelegate {
	private MfrmAlarmFragmentView mfrmAlarmFragmentView;
	private RequestQueue queue;
	private PTUser ptUser;
	/**
	 * Request codes passed to queue.add and handed back as "what" in every NoHttp callback.
	 */
	private static final int GET_ALARM_TYPE = 0;
	private static final int GET_ALARM_LIST = 1;
	private static final int GET_ALARM_LIST_MORE = 2;
	/**
	 * isLoadMore selects the append path. Either flag being set keeps the centre progress bar
	 * hidden in onStart.
	 */
	private boolean isLoadMore, isRefersh;
	private static final int PAGE_SIZE = 10;
	/**
	 * One-based page number sent as pageNum. It moves forward only when a response holds exactly
	 * PAGE_SIZE entries, and refresh and search reset it to 1.
	 */
	private int page_no = 1;
	/**
	 * Size of the whole alarms list after the last list response that was added to it.
	 */
	private int lastCount = 0;
	/**
	 * Alarms shown in the view. The first-page path clears it, and the load-more path appends to
	 * it.
	 */
	private List<Alarm> alarms = new ArrayList<>();
	/**
	 * After a successful parse, index 0 holds the synthetic "all" entry and the server's types
	 * follow it.
	 */
	private List<PublishAlarmType> alarmTypesList = new ArrayList<>();
	/**
	 * Static sign object attached to the requests.
	 */
	private static Object cancelObject = new Object();

	@Override
	protected void getBundleData() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onClickRefersh();
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alarm_controller, null);
		mfrmAlarmFragmentView = (MfrmAlarmFragmentView) view.findViewById(R.id.fragment_alarm);
		mfrmAlarmFragmentView.setDelegate(this);
		// The queue is created here, and onDestroy cancels and stops it.
		queue = NoHttp.newRequestQueue();
		ptUser = PT_LoginUtils.getUserInfo(getActivity());
		// Starts the chain: the list request is issued from the success handler of this types
		// request.
		getAlarmType();
		return view;
	}

	private void getAlarmType() {
		// Without a stored user there is no server address, so nothing is requested.
		if (ptUser == null)
			return;
		String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/linkAlarmType/getAlarmTypeInfo";
		Request<String> request = NoHttp.createStringRequest(url);
		request.cancelBySign(cancelObject);
		queue.add(GET_ALARM_TYPE, request, this);
	}

	public void getAlarmList() {
		if (ptUser == null)
			return;
		String startTime = mfrmAlarmFragmentView.alarmStartTime.getText().toString();
		String endTime = mfrmAlarmFragmentView.alarmEndTime.getText().toString();
		try {
			// Both date strings are parsed to comparable numbers. A start after the end shows a
			// warning, ends the refresh and sends no request. A ParseException is only printed,
			// and the request still goes out.
			if (CommonUtil.dateToString(startTime) > CommonUtil.dateToString(endTime)) {

				T.showShort(context, R.string.company_alarm_date_check);
				mfrmAlarmFragmentView.endRefersh();
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		PublishAlarmType alarmType = mfrmAlarmFragmentView.getPublishAlarmType();

		String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/waterAlarm/getSiteAlarmData";
		Request<String> request = NoHttp.createStringRequest(url);
		request.add("currentUserId", ptUser.getUserId());
		request.add("pageSize", PAGE_SIZE);
		request.add("pageNum", page_no);
		request.add("countsFlag", true);
		request.add("flag", false);
		request.add("startTime", startTime);
		request.add("endTime", endTime);
		request.add("areaId", "25387a42-d3d1-478e-9df2-fe40cfa8aca5");

		// A chosen type with a non-zero id is sent alone. Otherwise every parsed type except index
		// 0 is joined with commas. For example, types [all, 3, 5, 7] give "3,5,7", [all, 3] gives
		// "3", and an empty list or [all] alone gives "".
		if (alarmType != null && alarmType.getSiteAlarmId() != 0) {
			request.add("alarmTypes", "" + alarmType.getSiteAlarmId());
		} else {
			String alarmTypes = "";
			if (alarmTypesList.size() == 2) {
				alarmTypes += alarmTypesList.get(1).getSiteAlarmId();
			} else {
				for (int i = 1; i < alarmTypesList.size(); i++) {
					int alarmId = alarmTypesList.get(i).getSiteAlarmId();
					if (i != alarmTypesList.size() - 1){
						alarmTypes += alarmId + ",";
					}
					else{
						alarmTypes += alarmId;
					}
						
				}
			}
			request.add("alarmTypes", alarmTypes);
		}
		request.setCancelSign(cancelObject);
		// The request code decides whether onSucceed replaces the list or appends to it.
		if (isLoadMore) {

			queue.add(GET_ALARM_LIST_MORE, request, this);
		} else {
			queue.add(GET_ALARM_LIST, request, this);
		}

	}

	@Override
	public void onStart(int what) {
		// The centre progress bar shows only when neither flag is set, which covers the first
		// types and list requests and a search.
		if (!isLoadMore && !isRefersh) {

			mfrmAlarmFragmentView.circleProgressBarView.showProgressBar();
		}
	}

	private void analyzePublishAlarmType(String responseStr) {
		if (responseStr == null)
			return;
		// The list is cleared before parsing. If the parse fails the list stays empty, and the
		// failure toast at the end is shown.
		alarmTypesList.clear();
		try {
			JSONObject root = new JSONObject(responseStr);
			if (root.has("ret")) {
				int status = root.optInt("ret");
				if (status == 0) {
					JSONArray jsonArray = root.optJSONArray("content");

					// Synthetic first entry with id 0, which getAlarmList treats as "no type
					// filter".
					PublishAlarmType alarmType = new PublishAlarmType();
					alarmType.setSiteAlarmCaption("全部");
					alarmType.setSiteAlarmId(0);
					alarmType.setChoose(true);
					alarmTypesList.add(alarmType);
					for (int i = 0; i < jsonArray.length(); i++) {
						alarmType = new PublishAlarmType();
						alarmType.setId(jsonArray.optJSONObject(i).optString("id"));
						alarmType.setDevAlarmId(jsonArray.optJSONObject(i).optInt("devAlarmId"));
						alarmType.setSiteAlarmCaption(jsonArray.optJSONObject(i).optString("siteAlarmCaption"));
						alarmType.setDevAlarmCaption(jsonArray.optJSONObject(i).optString("devAlarmCaption"));
						alarmType.setSiteAlarmId(jsonArray.optJSONObject(i).optInt("siteAlarmId"));
						alarmTypesList.add(alarmType);
					}
					mfrmAlarmFragmentView.showAlarmTypeView(alarmTypesList);
					return;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when "ret" is missing or non-zero, or when the JSON cannot be parsed.
		T.showShort(getActivity(), getResources().getString(R.string.publish_query_alarm_failed));
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
			case GET_ALARM_TYPE:
				if (response.isSucceed()) {
					analyzePublishAlarmType(response.get());
					// The list is requested right after parsing, whatever the parse result, so
					// alarmTypes may be sent as an empty string.
					getAlarmList();
				} else {
					T.showShort(getActivity(), getResources().getString(R.string.publish_query_alarm_failed));
				}
				break;
			case GET_ALARM_LIST:
				if (response.isSucceed()) {
					try {
						JSONObject root = new JSONObject(response.get());
						if (root.has("ret")) {
							int status = root.optInt("ret");
							if (status == 0) {
								JSONArray jsonArray = root.optJSONArray("content");
								// A first-page response replaces the whole list.
								alarms.clear();
								if (jsonArray.length() == 0) {
									mfrmAlarmFragmentView.setTxtNoData(true);
									// An empty page leaves lastCount at 0 and passes an empty list
									// to the view, together with the no-data hint.
									lastCount = alarms.size();
									mfrmAlarmFragmentView.updateAlarmList(alarms);
									return;
								}
								// The page advances only on a full page. For example, 10 entries
								// move page_no from 1 to 2. With 7 entries page_no stays, and
								// onClickLoadMore later refuses because 7 % 10 is not 0.
								if (jsonArray.length() == PAGE_SIZE) {
									page_no++;
								}
								mfrmAlarmFragmentView.setTxtNoData(false);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject alarmObject = jsonArray.optJSONObject(i);
									Alarm alarm = new Alarm();
									alarm.setAreaCaption(alarmObject.optString("areaCaption"));
									alarm.setAlarmTime(alarmObject.optString("alarmTime"));
									alarm.setAlarmCaption(alarmObject.optString("alarmCaption"));
									alarm.setDescription(alarmObject.optString("alarmDesc"));
									alarm.setSiteId(alarmObject.optString("siteId"));
									alarm.setObjCaption(alarmObject.optString("siteCaption"));
									alarm.setRiverCaption(alarmObject.optString("riverCaption"));
									// Only the first entry of videoInfo is kept for each alarm.
									JSONArray videoInfos = alarmObject.optJSONArray("videoInfo");
									if (videoInfos != null && videoInfos.length() > 0) {
										List<VideoInfo> list = new ArrayList<VideoInfo>();
										VideoInfo video = new VideoInfo();
										video.setCameraId(videoInfos.optJSONObject(0).optString("cameraId"));
										video.setFileName(videoInfos.optJSONObject(0).optString("filename"));
										video.setRecordTime(videoInfos.optJSONObject(0).optLong("recordTime"));
										video.setHostId(videoInfos.optJSONObject(0).optString("hostId"));
										video.setStartTime(videoInfos.optJSONObject(0).optString("startTime"));
										video.setEndTime(videoInfos.optJSONObject(0).optString("endTime"));
										video.setNvrId(videoInfos.optJSONObject(0).optString("nvrId"));
										list.add(video);
										alarm.setVideoInfoList(list);
									}

									alarms.add(alarm);
								}
								lastCount = alarms.size();
								mfrmAlarmFragmentView.updateAlarmList(alarms);
								return;
							}

						}
						T.showShort(getActivity(), getResources().getString(R.string.get_alarm_list_failed));
					} catch (JSONException e) {
						T.showShort(getActivity(), getResources().getString(R.string.get_alarm_list_failed));
						e.printStackTrace();
					}
				} else {
					T.showShort(getActivity(), getResources().getString(R.string.get_alarm_list_failed));
				}
				break;
			case GET_ALARM_LIST_MORE:
				if (response.isSucceed()) {
					try {
						JSONObject root = new JSONObject(response.get());
						if (root.has("ret")) {
							int status = root.optInt("ret");
							if (status == 0) {
								JSONArray jsonArray = root.optJSONArray("content");
								// An empty load-more page leaves the list and page_no unchanged.
								if (jsonArray.length() == 0) {
									// 当jsonArray的长度为0时，表明后台没有数据了
									T.showShort(getActivity(), R.string.no_more_data);
									return;
								} else if (jsonArray.length() == PAGE_SIZE) {
									// 当jsonArray的长度等于默认每页所显示的数量时，页号累加
									page_no++;
								} else if (lastCount < PAGE_SIZE && jsonArray.length() > 0) {
									// 上次加载的数量不足一页时，先移除当前页起始位置之后的旧数据，避免重复
									int start = (page_no - 1) * PAGE_SIZE;
									// Removes the entry at index start at most lastCount times. A
									// removal happens only for loop indices below the response
									// length, and only while start is still inside alarms.
									for (int i = start; i < jsonArray.length(); i++) {
										if (i >= start && i < start + lastCount) {
											if (start < alarms.size())
												alarms.remove(start);
										}
									}
								}
								// New entries are appended after the entries already in the list.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject alarmObject = jsonArray.optJSONObject(i);
									Alarm alarm = new Alarm();
									alarm.setAreaCaption(alarmObject.optString("areaCaption"));
									alarm.setAlarmTime(alarmObject.optString("alarmTime"));
									alarm.setAlarmCaption(alarmObject.optString("alarmCaption"));
									alarm.setDescription(alarmObject.optString("alarmDesc"));
									alarm.setSiteId(alarmObject.optString("siteId"));
									alarm.setObjCaption(alarmObject.optString("siteCaption"));
									alarm.setRiverCaption(alarmObject.optString("riverCaption"));
									JSONArray videoInfos = alarmObject.optJSONArray("videoInfo");
									if (videoInfos != null && videoInfos.length() > 0) {
										List<VideoInfo> list = new ArrayList<VideoInfo>();
										VideoInfo video = new VideoInfo();
										video.setCameraId(videoInfos.optJSONObject(0).optString("cameraId"));
										video.setFileName(videoInfos.optJSONObject(0).optString("filename"));
										video.setRecordTime(videoInfos.optJSONObject(0).optLong("recordTime"));
										video.setHostId(videoInfos.optJSONObject(0).optString("hostId"));
										video.setStartTime(videoInfos.optJSONObject(0).optString("startTime"));
										video.setEndTime(videoInfos.optJSONObject(0).optString("endTime"));
										video.setNvrId(videoInfos.optJSONObject(0).optString("nvrId"));
										list.add(video);
										alarm.setVideoInfoList(list);
									}

									alarms.add(alarm);

								}
								// lastCount becomes the total list size, not the size of this
								// page.
								lastCount = alarms.size();
								mfrmAlarmFragmentView.updateAlarmList(alarms);
								return;
							}

						}
						T.showShort(getActivity(), getResources().getString(R.string.get_alarm_list_failed));
					} catch (JSONException e) {
						T.showShort(getActivity(), getResources().getString(R.string.get_alarm_list_failed));
						e.printStackTrace();
					}
				} else {
					T.showShort(getActivity(), getResources().getString(R.string.get_alarm_list_failed));
				}
				break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// The failure is mapped to a toast by exception type. Any other exception gets the generic
		// list-failure message, and this holds for the types request too.
		Exception exception = response.getException();

		if (exception instanceof NetworkError) {// 网络不好
			T.showShort(context, R.string.network_error);
		} else if (exception instanceof SocketTimeoutException || exception instanceof TimeoutError) {// 请求超时
			T.showShort(context, R.string.network_socket_timeout_error);

		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			T.showShort(context, R.string.network_unknown_host_error);
		} else if (exception instanceof ConnectException) {// 请求异常、连接失败
			T.showShort(context, R.string.network_error);
		} else {
			T.showShort(getActivity(), getResources().getString(R.string.get_alarm_list_failed));
		}
	}

	@Override
	public void onFinish(int what) {

		// NoHttp calls onFinish after every request, whether it succeeded or failed, so the
		// progress bar and the refresh indicator are cleared each time.
		mfrmAlarmFragmentView.circleProgressBarView.hideProgressBar();
		mfrmAlarmFragmentView.endRefersh();
	}

	@Override
	public void onClickRefersh() {
		page_no = 1;
		isRefersh = true;
		isLoadMore = false;
		getAlarmList();
	}

	@Override
	public boolean onClickLoadMore() {
		// Load more is allowed only when the list size is a multiple of PAGE_SIZE. For example, 20
		// alarms request the next page, while 23 show "no more data" and return false. An empty
		// list passes this check.
		if (alarms.size() % PAGE_SIZE != 0) {
			T.showShort(getActivity(), R.string.no_more_data);
			return false;
		}
		isRefersh = false;
		isLoadMore = true;
		getAlarmList();
		return true;

	}

	@Override
	public void onClickSearch() {
		isRefersh = false;
		isLoadMore = false;
		page_no = 1;
		getAlarmList();
	}

	@Override
	public void onClickToDetail(Alarm alarm) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarm", alarm);
		// The detail screen receives the alarm as a Serializable extra together with type 2.
		bundle.putInt("type", 2);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), MfrmAlarmDetailCotroller.class);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled and the queue is stopped when the fragment is destroyed.
		queue.cancelAll();
		queue.stop();
		
	}
}
